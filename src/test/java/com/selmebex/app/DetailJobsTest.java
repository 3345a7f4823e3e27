/*
 * Drives the trademark and patent detail screens, the notice picture preview, the all-by-applicant
 * lists and the trademark class screens under Robolectric. Assertions are made on shown texts,
 * toasts, started Intents and the JSON tables in StubServer.data(). Each test opens a screen with
 * open(), waits for its data with TestSupport.waitFor or settle(), acts with click() or
 * performClick(), and reads the next Intent with TestSupport.started. Error tests edit or remove
 * StubServer.data() tables and must do so before open(), since the screens show what the tables
 * hold when they load.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.activities.LookOverAllBrandActivity;
import com.selmebex.app.activities.LookOverAllPatentActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.activities.PatentDetailActivity;
import com.selmebex.app.activities.PhoneLoginActivity;
import com.selmebex.app.activities.PicturePreviewActivityActivity;
import com.selmebex.app.bean.PicInfo;
import com.selmebex.app.category.BrandCategoryActivity;
import com.selmebex.app.category.BrandCategoryDetailActivity;
import com.selmebex.app.category.BrandCategorySearchActivity;
import com.selmebex.app.category.CategorySearchDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J37-J45: trademark and patent details, notice image, LookOverAll lists, the trademark classes. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Runs before every test: the server is started and a returning user is set, but nobody is
     * logged in until a test calls TestSupport.loggedIn.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.returningUser();
    }

    /**
     * kv alternates extra name and value: an Integer value becomes an int extra and any other
     * value is cast to String. So open(X, "searchText", "a", "searchType", 0) puts one String and
     * one int extra, and an odd count fails on kv[i + 1]. setup() takes the Activity through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls, Object... kv) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) intent.putExtra((String) kv[i], (Integer) kv[i + 1]);
            else intent.putExtra((String) kv[i], (String) kv[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks after the click guard's second has passed. */
    private static void click(View v) {
        // Moving the main looper clock 1100 ms first puts the click past OnMultiClickListener's
        // one-second window, so clicks made one after another in a test are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Waits until a toast with exactly this text has been shown at any point, not only as the
     * latest one.
     */
    private static void toast(String text) {
        settle(() -> ShadowToast.showedToast(text));
    }

    /** Runs the main looper with its clock moving (the refresh layout animates) until cond holds. */
    private static void settle(BooleanSupplier cond) {
        TestSupport.waitFor(() -> {
            // Each poll moves time on by 50 ms, so a condition that needs time to pass is
            // eventually met.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    /**
     * The view must be a TextView, else the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks the class of the next Activity started from a; if nothing was started, getComponent
     * on null throws.
     */
    private static void next(Activity a, Class<?> cls) {
        Intent i = TestSupport.started(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    private static View row(RecyclerView rv, int pos) {
        // A row out of view has no holder until the list scrolls to it and lays it out, so the
        // wait comes before the lookup.
        rv.scrollToPosition(pos);
        settle(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Grants at application level, so permission checks made by the screens find the permissions
     * held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Returns the first row of the table whose key field equals value, or null. The object is the
     * one held in StubServer.data(), so addProperty on it changes what is served afterwards; a row
     * lacking the key throws.
     */
    private static JsonObject seed(String table, String key, String value) {
        for (JsonElement e : StubServer.data().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * True only if the monitors table holds this pk under userId "10001", the member id the
     * password login returns in BaseLibraryTest.
     */
    private static boolean monitored(String pk) {
        for (JsonElement e : StubServer.data().getAsJsonArray("monitors")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("pk").getAsString().equals(pk) && m.get("userId").getAsString().equals("10001")) return true;
        }
        return false;
    }

    private static BrandDetailActivity brand(String id) {
        BrandDetailActivity a = open(BrandDetailActivity.class, "key_id", id);
        RecyclerView rv = a.findViewById(R.id.rcView);
        // Ready once the list is visible and its first row is bound.
        TestSupport.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.findViewHolderForAdapterPosition(0) != null);
        return a;
    }

    @Test
    public void j37_trademarkDetailShowsSectionsAndLeadsOn() {
        // Logged in, and T1001 is already monitored, so the monitor button offers to cancel.
        TestSupport.loggedIn();
        BrandDetailActivity a = brand("T1001");
        RecyclerView rv = a.findViewById(R.id.rcView);
        String head = TestSupport.texts(row(rv, 0));
        assertTrue(head, head.contains("星光") && head.contains("商标已注册") && head.contains("注  册  号 ：30110001")
                && head.contains("杭州星光科技有限公司") && head.contains("北京示例知识产权代理有限公司"));
        assertTrue(TestSupport.texts(row(rv, 1)).contains("智能手机"));
        // Row 5 is the notice section, reached because row() scrolls the list to it.
        assertTrue(TestSupport.texts(row(rv, 5)).contains("注册公告"));
        assertEquals("取消智能监测", text(a, R.id.monitor));
        rv.scrollToPosition(0);
        // The first look link in the header searches by the applicant name with searchType 0.
        click(row(rv, 0).findViewById(R.id.look_view_1));
        Intent all = TestSupport.started(a);
        assertEquals(LookOverAllBrandActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("杭州星光科技有限公司", all.getStringExtra("searchText"));
        assertEquals(0, all.getIntExtra("searchType", -1));
        // Managing monitors opens MonitorActivity with selectIndex 0.
        click(a.findViewById(R.id.monitor_manage));
        Intent manage = TestSupport.started(a);
        assertEquals(MonitorActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(0, manage.getIntExtra("selectIndex", -1));

        View tabs = a.findViewById(R.id.magic_indicator);
        // Scrolling 2000 px down makes the tab strip fully opaque; back-to-top brings its alpha
        // back to 0.
        rv.scrollBy(0, 2000);
        assertEquals(1f, tabs.getAlpha(), 0f);
        click(a.findViewById(R.id.back_top_iv));
        assertEquals(0f, tabs.getAlpha(), 0f);
    }

    @Test
    public void j37_errors_fetchFailureNoDataLoginGateAndEmptyNames() {
        // T9999 is not in the data, so the load fails with the network toast, and the monitor
        // button, with no record loaded, answers with the fetch-error toast.
        BrandDetailActivity none = open(BrandDetailActivity.class, "key_id", "T9999");
        toast("网络开小差了，请稍后再试");
        click(none.findViewById(R.id.monitor));
        assertEquals("获取数据异常，请关闭页面重试", ShadowToast.getTextOfLatestToast());

        // Both names of T1002 are blanked in the data before its screen opens.
        seed("trademarks", "tid", "T1002").addProperty("applyChineseName", "");
        seed("trademarks", "tid", "T1002").addProperty("agencyName", "");
        grant(Manifest.permission.READ_PHONE_STATE);
        // Not logged in here, so the button shows the add label and its click leads to
        // PhoneLoginActivity; the phone-state permission is granted before that.
        BrandDetailActivity a = brand("T1002");
        assertEquals("加入智能监测", text(a, R.id.monitor));
        click(a.findViewById(R.id.monitor));
        next(a, PhoneLoginActivity.class);
        View head = row(a.findViewById(R.id.rcView), 0);
        click(head.findViewById(R.id.look_view_1));
        assertEquals("申请人名称为空", ShadowToast.getTextOfLatestToast());
        click(head.findViewById(R.id.look_view_2));
        assertEquals("代理机构名称为空", ShadowToast.getTextOfLatestToast());
        // next() has already taken the login Intent, so null shows that neither look click started
        // a screen.
        assertNull(TestSupport.started(a));
    }

    @Test
    public void j38_legalNoticeImageOpensAndSaves() throws Exception {
        BrandDetailActivity a = brand("T1001");
        // Row 5's picture link opens the preview with a list whose first path is built from
        // api.server, the notice image path and the registration number.
        View notices = row(a.findViewById(R.id.rcView), 5);
        assertTrue(TestSupport.texts(notices).contains("初审公告"));
        click(notices.findViewById(R.id.look_notice));
        Intent i = TestSupport.started(a);
        assertEquals(PicturePreviewActivityActivity.class.getName(), i.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<PicInfo> list = (ArrayList<PicInfo>) i.getSerializableExtra("url_list");
        assertEquals(System.getProperty("api.server") + "/img/notice/30110001_1.png", list.get(0).getFilePath());

        // The preview is reopened on a local temp file holding a few bytes, so the image comes
        // from disk.
        File png = File.createTempFile("notice", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        list.get(0).setFilePath(png.getAbsolutePath());
        i.putExtra("url_list", list);
        // Storage permissions are granted before the preview opens, so a long press goes straight
        // to saving.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicturePreviewActivityActivity p = Robolectric.buildActivity(PicturePreviewActivityActivity.class, i).setup().get();
        ViewPager pager = p.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> pager.getChildCount() == 1);
        assertEquals("1/1", text(p, R.id.tv_index));
        pager.getChildAt(0).performLongClick();
        toast("图片保存到相册成功");

        // Replacing the album directory with a plain file of the same name makes the next save
        // fail with the failure toast.
        File album = new File(Environment.getExternalStorageDirectory(), "mzw");
        for (File f : album.listFiles()) {
            assertTrue(f.delete());
        }
        assertTrue(album.delete() && album.createNewFile());
        pager.getChildAt(0).performLongClick();
        toast("图片保存到相册失败");
    }

    @Test
    public void j38_errors_downloadFailsAndPermissionDenied() {
        // The file does not exist and no storage permission is held.
        ArrayList<PicInfo> list = new ArrayList<>();
        PicInfo pic = new PicInfo();
        pic.setFilePath(new File("missing-notice.png").getAbsolutePath());
        list.add(pic);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivityActivity.class);
        i.putExtra("url_list", list);
        PicturePreviewActivityActivity p = Robolectric.buildActivity(PicturePreviewActivityActivity.class, i).setup().get();
        ViewPager pager = p.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> pager.getChildCount() == 1);
        pager.getChildAt(0).performLongClick();
        TestSupport.waitFor(() -> true);
        // The first long press asks for permissions; the test answers the request itself with two
        // denials.
        ShadowActivity.PermissionsRequest rq = shadowOf(p).getLastRequestedPermission();
        p.onRequestPermissionsResult(rq.requestCode, rq.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        toast("读写文件权限被禁止，请去应用设置打开权限");

        // Once permissions are granted, the save goes ahead and the missing file gives the
        // download-failed toast.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.getChildAt(0).performLongClick();
        toast("下载失败");
    }

    @Test
    public void j39_patentDetailShowsFieldsAndLeadsOn() {
        TestSupport.loggedIn();
        PatentDetailActivity a = open(PatentDetailActivity.class, "key_id", "P2001");
        // The title changing to the patent name marks the load as done.
        TestSupport.waitFor(() -> text(a, R.id.mingcheng).equals("一种智能手机散热装置"));
        assertEquals("申  请  号：CN202020000001.2", text(a, R.id.shenqinghao));
        assertEquals("张伟;李娜", text(a, R.id.famingren));
        assertEquals("杭州星光科技有限公司", text(a, R.id.sqr_name));
        assertEquals("IPC分类：H05K7/20", text(a, R.id.fenleihao));
        assertEquals("取消智能监测", text(a, R.id.monitor));
        // These links are clicked directly, without click()'s wait, and each starts a patent
        // search: inventors with searchType 1, agency with 3.
        a.findViewById(R.id.lookOver_famingren).performClick();
        Intent i = TestSupport.started(a);
        assertEquals(LookOverAllPatentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("张伟;李娜", i.getStringExtra("searchText"));
        assertEquals(1, i.getIntExtra("searchType", -1));
        a.findViewById(R.id.lookOver_dailijigoumingcheng).performClick();
        assertEquals(3, TestSupport.started(a).getIntExtra("searchType", -1));
    }

    @Test
    public void j39_errors_fetchFailureNoDataLoginGateAndEmptyNames() {
        // P9999 is missing, so the not-found toast shows, and buying, with no record loaded, gives
        // the fetch-error toast.
        PatentDetailActivity none = open(PatentDetailActivity.class, "key_id", "P9999");
        toast("专利信息不存在");
        none.findViewById(R.id.buy_patent).performClick();
        assertEquals("获取数据异常，请关闭页面重试", ShadowToast.getTextOfLatestToast());

        JsonObject p = seed("patents", "id", "P2003");
        // The four name fields are blanked before opening; each look link below then toasts its
        // own message, paired by index in ids and msgs.
        for (String k : new String[]{"famingren", "sqrName", "diyidailiren", "dailijigoumingcheng"}) p.addProperty(k, "");
        grant(Manifest.permission.READ_PHONE_STATE);
        PatentDetailActivity a = open(PatentDetailActivity.class, "key_id", "P2003");
        TestSupport.waitFor(() -> text(a, R.id.mingcheng).equals("一种茶叶烘干机"));
        a.findViewById(R.id.buy_patent).performClick();
        next(a, PhoneLoginActivity.class);
        int[] ids = {R.id.lookOver_famingren, R.id.sqr_name_lookover, R.id.diyidailiren_lookover, R.id.lookOver_dailijigoumingcheng};
        String[] msgs = {"发明人名称为空", "申请人名称为空", "代理人名称为空", "代理机构名称为空"};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            assertEquals(msgs[k], ShadowToast.getTextOfLatestToast());
        }
        assertNull(TestSupport.started(a));
    }

    @Test
    public void j40_allTrademarksOfApplicantAddMonitorAndOpenRow() {
        TestSupport.loggedIn();
        // The list is ready when the count reads 3 and the refresh layout has stopped moving.
        LookOverAllBrandActivity a = open(LookOverAllBrandActivity.class, "searchText", "杭州星光科技有限公司", "searchType", 0, "key_id", "T1001");
        RecyclerView rv = a.findViewById(R.id.content_list);
        settle(() -> text(a, R.id.query_num).equals("3") && TestSupport.atRest(a.findViewById(R.id.refreshLayout)));
        assertTrue(TestSupport.texts(a.findViewById(R.id.toolbar)).contains("该申请人的全部商标"));
        View second = row(rv, 1);
        assertTrue(TestSupport.texts(second).contains("新光"));
        // T1006 starts unmonitored; tv_add must add it under user 10001 and show both success
        // toasts.
        assertTrue(!monitored("T1006"));
        click(second.findViewById(R.id.tv_add));
        toast("添加监测成功");
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertTrue(monitored("T1006"));
        click(row(rv, 1));
        Intent i = TestSupport.started(a);
        assertEquals(BrandDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("T1006", i.getStringExtra("key_id"));
        // A broad search must give at least ten hits so that row 9 and its ad image exist for
        // TestSupport.consult; failedPageRetries then works on the same list with the trademarks
        // table.
        LookOverAllBrandActivity all = open(LookOverAllBrandActivity.class, "searchText", "有限公司", "searchType", 0);
        settle(() -> !text(all, R.id.query_num).isEmpty() && Integer.parseInt(text(all, R.id.query_num)) >= 10 && TestSupport.atRest(all.findViewById(R.id.refreshLayout)));
        TestSupport.consult(row(all.findViewById(R.id.content_list), 9).findViewById(R.id.iv_ad));
        TestSupport.failedPageRetries(all.findViewById(R.id.content_list), "trademarks", 24);
    }

    @Test
    public void j41_allPatentsOfApplicantAddMonitorAndOpenRow() {
        TestSupport.loggedIn();
        LookOverAllPatentActivity a = open(LookOverAllPatentActivity.class, "searchText", "杭州星光科技有限公司", "searchType", 0, "key_id", "P2001");
        RecyclerView rv = a.findViewById(R.id.recycle);
        // Two patents belong to this applicant; the consult button carries the patent wording.
        settle(() -> text(a, R.id.query_num).equals("2") && TestSupport.atRest(a.findViewById(R.id.smartRefreshLayout)));
        assertTrue(TestSupport.texts(a.findViewById(R.id.toolbar)).contains("该申请人的全部专利"));
        assertEquals("免费查询能否申请专利", text(a, R.id.btn_consult));
        View second = row(rv, 1);
        assertTrue(TestSupport.texts(second).contains("一种耳机降噪电路"));
        // On an unmonitored row this button adds the monitor, here for P2009.
        click(second.findViewById(R.id.monitor_cancle));
        toast("添加监测成功");
        assertTrue(monitored("P2009"));
        click(row(rv, 1));
        Intent i = TestSupport.started(a);
        assertEquals(PatentDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("P2009", i.getStringExtra("key_id"));
        // Runs before the broad search below, which waits for at least ten hits so that row 9
        // exists.
        TestSupport.copies("patents", "sqrName", 9, "id");
        LookOverAllPatentActivity all = open(LookOverAllPatentActivity.class, "searchText", "有限公司", "searchType", 0);
        settle(() -> !text(all, R.id.query_num).isEmpty() && Integer.parseInt(text(all, R.id.query_num)) >= 10 && TestSupport.atRest(all.findViewById(R.id.smartRefreshLayout)));
        TestSupport.consult(row(all.findViewById(R.id.recycle), 9).findViewById(R.id.img_ad));
        TestSupport.failedPageRetries(all.findViewById(R.id.recycle), "patents", 21);
    }

    @Test
    public void j40_j41_errors_searchFailureToasts() {
        // With both tables removed, every search fails and shows both the network and the server
        // toast.
        StubServer.data().remove("trademarks");
        StubServer.data().remove("patents");
        open(LookOverAllBrandActivity.class, "searchText", "X", "searchType", 1);
        toast("网络开小差了，请稍后再试");
        assertTrue(ShadowToast.showedToast("服务器开小差了，请稍后再试"));
        for (int type = 0; type < 4; type++) {
            // Reset, so each searchType from 0 to 3 must show its own toasts; the refresh layout
            // must also come to rest after the failure.
            ShadowToast.reset();
            LookOverAllPatentActivity a = open(LookOverAllPatentActivity.class, "searchText", "X", "searchType", type);
            toast("网络开小差了，请稍后再试");
            assertTrue(ShadowToast.showedToast("服务器开小差了，请稍后再试"));
            settle(() -> TestSupport.atRest(a.findViewById(R.id.smartRefreshLayout)));
        }
    }

    /** J42: a failed load shows the server's message. */
    @Test
    public void j42_errors_failureToasts() {
        // With the classes table removed, the class list load fails.
        StubServer.data().remove("classes");
        open(BrandCategoryActivity.class);
        toast("服务器开小差了，请稍后再试");
    }

    @Test
    public void j42_classesListOpensDetailAndSearch() {
        BrandCategoryActivity a = open(BrandCategoryActivity.class);
        RecyclerView rv = a.findViewById(R.id.my_recycler_view);
        // Position n shows class n + 1: row 0 is class 01, row 8 class 09 and row 44 class 45.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() >= 45);
        assertTrue(TestSupport.texts(row(rv, 0)).contains("第01类"));
        View ninth = row(rv, 8);
        assertTrue(TestSupport.texts(ninth).contains("第09类"));
        assertTrue(TestSupport.texts(ninth).contains("科学仪器"));
        assertTrue(TestSupport.texts(row(rv, 44)).contains("第45类"));
        // Row 8 passes intClass 9 and a name made of the two-digit class number followed by the
        // class name.
        click(row(rv, 8));
        Intent i = TestSupport.started(a);
        assertEquals(BrandCategoryDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(9, i.getIntExtra("intClass", 0));
        assertEquals("09科学仪器", i.getStringExtra("intClassName"));
        // The keyword box acts as a button that opens the search screen.
        a.findViewById(R.id.et_keyword).performClick();
        next(a, BrandCategorySearchActivity.class);
    }

    @Test
    public void j43_classDetailGroupsJumpToMallAndLeavePhone() {
        BrandCategoryDetailActivity a = open(BrandCategoryDetailActivity.class, "intClass", 9, "intClassName", "09科学仪器");
        ExpandableListView lv = a.findViewById(R.id.expandable_list);
        TestSupport.waitFor(() -> TestSupport.texts(lv).contains("第09类"));
        assertTrue(TestSupport.texts(lv).contains("科学仪器"));
        // Class 9 has four groups, the first being 0901; it is expanded so its child views,
        // including scan, get bound.
        assertEquals(4, lv.getExpandableListAdapter().getGroupCount());
        assertTrue(TestSupport.texts(lv).contains("0901"));
        lv.expandGroup(0);
        TestSupport.waitFor(() -> lv.findViewById(R.id.scan) != null);
        assertTrue(TestSupport.texts(lv).contains("计算机"));
        // Scan opens MainActivity at index 2 with from "category" and the group code as similar;
        // rl_empire sends an empty similar.
        click(lv.findViewById(R.id.scan));
        Intent group = TestSupport.started(a);
        assertEquals(MainActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(2, group.getIntExtra("index", -1));
        assertEquals("category", group.getStringExtra("from"));
        assertEquals("0901", group.getStringExtra("similar"));
        click(lv.findViewById(R.id.rl_empire));
        assertEquals("", TestSupport.started(a).getStringExtra("similar"));
        ((EditText) lv.findViewById(R.id.et_phone)).setText("13700137000");
        // The number typed above must be stored in the leads table once the success toast shows.
        lv.findViewById(R.id.tv_leave).performClick();
        toast("信息已提交，客服将尽快与您取得联系~");
        assertTrue(StubServer.data().getAsJsonArray("leads").toString().contains("13700137000"));
    }

    @Test
    public void j44_classSearchOpensResultPageAndKeepsHistory() {
        BrandCategorySearchActivity a = open(BrandCategorySearchActivity.class);
        EditText et = a.findViewById(R.id.et_keyword);
        // A keyword of spaces starts nothing.
        et.setText("  ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(TestSupport.started(a));
        et.setText("服装");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result page gets the keyword URL-encoded as UTF-8 in its keyString query, plus a
        // fixed title.
        Intent i = TestSupport.started(a);
        assertEquals(MzwWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://tmsearch.example/index.html#/BrandSearchClassDetail?keyString=%E6%9C%8D%E8%A3%85", i.getStringExtra("url_key"));
        assertEquals("商标类别查询结果", i.getStringExtra("title_key"));
        // A fresh search screen lists the earlier keyword as history, and clearing it removes
        // every history view.
        BrandCategorySearchActivity again = open(BrandCategorySearchActivity.class);
        assertTrue(TestSupport.texts(again.findViewById(R.id.flex_box_view)).contains("服装"));
        again.findViewById(R.id.iv_clear_all).performClick();
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.flex_box_view)).getChildCount());
    }

    @Test
    public void j45_classKeywordSearchShowsMatchesAndLeavesPhone() {
        CategorySearchDetailActivity a = open(CategorySearchDetailActivity.class, "searchText", "茶");
        ExpandableListView lv = a.findViewById(R.id.lv_content);
        // The count shows 2 matching classes, 30 and 43; expanding the first group shows its 3002
        // entry.
        TestSupport.waitFor(() -> a.findViewById(R.id.num_tv).getVisibility() == View.VISIBLE && "2".equals(text(a, R.id.num_tv)));
        TestSupport.waitFor(() -> TestSupport.texts(lv).contains("第30类"));
        assertTrue(TestSupport.texts(lv).contains("第43类"));
        lv.expandGroup(0);
        TestSupport.waitFor(() -> TestSupport.texts(lv).contains("3002"));
        ((EditText) lv.findViewById(R.id.et_content)).setText("13700137000");
        // As in the class detail, a valid number ends up in leads.
        lv.findViewById(R.id.action_tv).performClick();
        toast("信息已提交，客服将尽快与您取得联系~");
        assertTrue(StubServer.data().getAsJsonArray("leads").toString().contains("13700137000"));
    }

    @Test
    public void j43_j45_errors_noMatchesAndInvalidPhone() {
        // A word with no matches shows the empty view and hides the count.
        CategorySearchDetailActivity none = open(CategorySearchDetailActivity.class, "searchText", "不存在的词");
        TestSupport.waitFor(() -> none.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.num_tv).getVisibility());

        CategorySearchDetailActivity s = open(CategorySearchDetailActivity.class, "searchText", "茶");
        ExpandableListView lv = s.findViewById(R.id.lv_content);
        TestSupport.waitFor(() -> lv.findViewById(R.id.action_tv) != null);
        ((EditText) lv.findViewById(R.id.et_content)).setText("12345");
        // A five-digit number is rejected with the phone toast.
        lv.findViewById(R.id.action_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        BrandCategoryDetailActivity d = open(BrandCategoryDetailActivity.class, "intClass", 25, "intClassName", "25服装鞋帽");
        ExpandableListView dl = d.findViewById(R.id.expandable_list);
        ((EditText) dl.findViewById(R.id.et_phone)).setText("1380013800");
        // A ten-digit number is rejected too, and leads must stay empty, so neither rejected form
        // was stored.
        dl.findViewById(R.id.tv_leave).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.data().getAsJsonArray("leads").size());
    }
}
