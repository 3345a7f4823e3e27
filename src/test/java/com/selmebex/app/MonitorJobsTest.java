/*
 * Robolectric tests for the monitored-trademark and monitored-patent screens, their add and search
 * screens, and adding and cancelling monitors, all run against StubServer. Each test seeds or
 * edits StubServer.data(), launches activities through build, which records every controller in
 * built for tearDown, then pumps the main looper with idle and await until adapters, started
 * intents, toasts or recorded EventBus events match. The events subscriber is registered in setUp
 * after the server is prepared and unregistered in tearDown, so its seen list only holds events
 * from the current test. Most checks read the stub's JSON directly, so the tests see what the
 * server stored as well as what the screen shows.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.selmebex.app.activities.AddBrandSearchActivity;
import com.selmebex.app.activities.AddMonitorActivity;
import com.selmebex.app.activities.AddPatentSearchActivity;
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.activities.LookOverAllBrandActivity;
import com.selmebex.app.activities.LookOverAllPatentActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.PatentDetailActivity;
import com.selmebex.app.bean.ESPatentBean;
import com.selmebex.app.fragments.AddBrandMonitorFragment;
import com.selmebex.app.fragments.AddBrandSearchFragment;
import com.selmebex.app.fragments.AddPatentMonitorFragment;
import com.selmebex.app.fragments.AddPatentSearchFragment;
import com.selmebex.app.fragments.BrandMonitorFragment;
import com.selmebex.app.fragments.PatentMonitorFragment;
import com.selmebex.app.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J46-J53: monitored trademarks and patents, finding, adding and cancelling monitors. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    /**
     * Toast text expected when the stub server has no table to answer from, as in
     * j46_j49_serverFailure.
     */
    private static final String NET = "网络开小差了，请稍后再试";
    /**
     * Every controller made by build, kept so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * JUnit makes a new test instance per test, so this subscriber and its seen list start empty
     * each time.
     */
    private final Events events = new Events();

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MonitorBrandChangeEvent e) {
            // Example: registration number 30110002 with status 1 is recorded as "brand 30110002
            // 1", the string j50 looks for.
            seen.add("brand " + e.getRegNum() + " " + e.getMonitorStatus());
        }

        @Subscribe
        public void on(MonitorPatentChangeEvent e) {
            // Example: application number CN202110000009.4 with status 1 becomes "patent
            // CN202110000009.4 1", checked in j51_addPatentToMonitoring.
            seen.add("patent " + e.getApplicationNo() + " " + e.getMonitorStatus());
        }
    }

    @Before
    public void setUp() {
        // The stub server is set up before any activity is built, since every screen in these
        // tests requests data on creation.
        TestSupport.server();
        // The default bus is one shared instance for the whole process, so registering here and
        // unregistering in tearDown keeps an earlier test's subscriber from collecting this test's
        // events.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Each recorded activity is driven to destroyed so its requests and subscriptions do not
        // outlive the test.
        for (ActivityController<?> c : built) {
            try {
                // A controller whose activity already finished can throw on these transitions;
                // that is ignored so the rest are still torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    @Test
    public void j46_monitoredTrademarks() {
        TestSupport.loggedIn();
        for (JsonElement t : StubServer.data().getAsJsonArray("trademarks")) {
            // T1011 gets an empty image URL so the logo check below covers a row with nothing to
            // load.
            if (t.getAsJsonObject().get("tid").getAsString().equals("T1011")) t.getAsJsonObject().addProperty("imgUrl", "");
        }
        MonitorActivity a = monitor(0);
        BrandMonitorFragment f = fragment(a, BrandMonitorFragment.class);
        RecyclerView rv = f.getView().findViewById(R.id.mRecyclerView);
        // Waits for both the list and the count in UserInfoManager to reach the seed user's two
        // trademarks, since they arrive separately.
        await(() -> data(rv).size() == 2 && UserInfoManager.getInstance().getMonitorBrandNum() == 2);
        // Both rows are joined because the test does not fix which trademark comes first.
        String all = TestSupport.texts(row(rv, 0)) + TestSupport.texts(row(rv, 1));
        assertTrue(all, all.contains("星光") && all.contains("注册号：30110001") && all.contains("蓝海")
                && all.contains("申请人：苏州蓝海餐饮管理有限公司"));
        // indexOf finds the row by its exact name line, so the test holds whatever order the
        // server returns.
        int pos = indexOf(rv, "蓝海");
        // Even with the empty URL the logo view must hold a drawable.
        assertNotNull(((ImageView) row(rv, pos).findViewById(R.id.iv_logo)).getDrawable());
        row(rv, pos).performClick();
        Intent detail = TestSupport.started(a);
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T1011", detail.getStringExtra("key_id"));
        // The applicant field on a row opens a trademark search for that applicant, not the detail
        // screen.
        click(row(rv, pos).findViewById(R.id.tv_applicant));
        Intent applicant = TestSupport.started(a);
        assertEquals(LookOverAllBrandActivity.class.getName(), applicant.getComponent().getClassName());
        assertEquals("苏州蓝海餐饮管理有限公司", applicant.getStringExtra("searchText"));
    }

    @Test
    public void j47_monitoredPatents() {
        TestSupport.loggedIn();
        MonitorActivity a = monitor(1);
        // monitor(1) passes selectIndex 1, which must open the pager on the patent page.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rv = fragment(a, PatentMonitorFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> data(rv).size() == 1);
        String text = TestSupport.texts(row(rv, 0));
        assertTrue(text, text.contains("一种智能手机散热装置") && text.contains("申请号：CN202020000001.2"));
        row(rv, 0).performClick();
        Intent detail = TestSupport.started(a);
        assertEquals(PatentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P2001", detail.getStringExtra("key_id"));
        // The patent count in UserInfoManager is filled by its own response, so it is awaited
        // separately from the list.
        await(() -> UserInfoManager.getInstance().getMonitorPatentNum() == 1);
        click(row(rv, 0).findViewById(R.id.applicantName));
        Intent byApplicant = TestSupport.started(a);
        assertEquals(LookOverAllPatentActivity.class.getName(), byApplicant.getComponent().getClassName());
        assertEquals("杭州星光科技有限公司", byApplicant.getStringExtra("searchText"));
        // searchType tells the opened search what to match: 0 for the applicant, 1 for the
        // inventor below.
        assertEquals(0, byApplicant.getIntExtra("searchType", -1));
        click(row(rv, 0).findViewById(R.id.inventor));
        Intent byInventor = TestSupport.started(a);
        // Several inventors are passed as one string, separator included.
        assertEquals("张伟;李娜", byInventor.getStringExtra("searchText"));
        assertEquals(1, byInventor.getIntExtra("searchType", -1));
    }

    /** J48: from the monitor screen's add button to the three trademark searches. */
    @Test
    public void j48_findTrademarksToMonitor() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(0);
        // The add button on the trademark page passes selectIndex 0 on to the add screen.
        click(m.findViewById(R.id.add_monitor));
        Intent add = TestSupport.started(m);
        assertEquals(AddMonitorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("selectIndex", -1));
        AddMonitorActivity am = build(add);
        View form = fragment(am, AddBrandMonitorFragment.class).getView();
        // Each field's button opens AddBrandSearchActivity with the typed text and its own tab:
        // registration number is tab 1 and applicant tab 2.
        Intent byNo = fill(am, form, R.id.registration_num_et, "30110011", R.id.add2);
        assertEquals(1, byNo.getIntExtra("selectIndex", -1));
        assertEquals("星光", fill(am, form, R.id.name_et, "星光", R.id.add1).getStringExtra("searchText"));
        assertEquals(2, fill(am, form, R.id.applyName_et, "苏州蓝海", R.id.add3).getIntExtra("selectIndex", -1));

        // The registration-number search is launched from the intent the add form produced, so its
        // tab must already be selected.
        AddBrandSearchActivity s = build(byNo);
        assertEquals(1, ((ViewPager) s.findViewById(R.id.content_pager)).getCurrentItem());
        View regTab = brandTab(s, 1);
        // count reads empty while the total is hidden, so polling continues until the total is
        // shown with exactly one hit.
        await(() -> "为您查询到1条数据".equals(count(regTab, R.id.queryNumTv)));
        RecyclerView rv = regTab.findViewById(R.id.rv);
        View row = row(rv, 0);
        assertTrue(TestSupport.texts(row).contains("蓝海"));
        // T1011 is already monitored by the seed user, so its row shows the monitored marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_monitor).getVisibility());
        row.performClick();
        assertEquals("T1011", TestSupport.started(s).getStringExtra("key_id"));

        // Searching again from the same screen lands in a different tab each time; each await
        // reads the tab whose searchType fits the text.
        imeSearch(s, "苏州蓝海");
        await(() -> "为您查询到3条数据".equals(count(brandTab(s, 2), R.id.queryNumTv)));
        imeSearch(s, "星光");
        await(() -> "为您查询到4条数据".equals(count(brandTab(s, 0), R.id.queryNumTv)));
        // A broad applicant search gives at least ten rows, so a tenth row with its ad view exists
        // to hand to TestSupport.consult.
        RecyclerView all = brandTab(build(search(AddBrandSearchActivity.class, "有限公司", 2)), 2).findViewById(R.id.rv);
        await(() -> data(all).size() >= 10);
        TestSupport.consult(row(all, 9).findViewById(R.id.iv_ad));
    }

    /** J49: the patent tab of the add screen and the four patent searches. */
    @Test
    public void j49_findPatentsToMonitor() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(1);
        click(m.findViewById(R.id.add_monitor));
        Intent add = TestSupport.started(m);
        assertEquals(1, add.getIntExtra("selectIndex", -1));
        AddMonitorActivity am = build(add);
        // The patent add screen must also open on its patent page when given selectIndex 1.
        assertEquals(1, ((ViewPager) am.findViewById(R.id.view_pager)).getCurrentItem());
        View form = fragment(am, AddPatentMonitorFragment.class).getView();
        // Patent fields map to tabs 0 name, 1 application number, 2 applicant and 3 inventor, one
        // more than the trademark form.
        assertEquals(0, fill(am, form, R.id.name_et, "散热", R.id.add1).getIntExtra("selectIndex", -1));
        assertEquals(1, fill(am, form, R.id.registration_num_et, "CN201910000002.5", R.id.add2).getIntExtra("selectIndex", -1));
        assertEquals(3, fill(am, form, R.id.fmr_et, "赵敏", R.id.add4).getIntExtra("selectIndex", -1));
        Intent byApplicant = fill(am, form, R.id.applyName_et, "杭州星光科技有限公司", R.id.add3);
        assertEquals(2, byApplicant.getIntExtra("selectIndex", -1));

        AddPatentSearchActivity s = build(byApplicant);
        View appTab = patentTab(s, 2);
        // The patent tabs show their total in a differently named view from the trademark tabs.
        await(() -> "为您查询到2条数据".equals(count(appTab, R.id.purchase_intro_asked_tv)));
        RecyclerView rv = appTab.findViewById(R.id.recycler_view_content);
        // Looked up by name because the order of the applicant's two patents is not fixed.
        int pos = indexOf(rv, "一种耳机降噪电路");
        row(rv, pos).performClick();
        Intent detail = TestSupport.started(s);
        assertEquals(PatentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P2009", detail.getStringExtra("key_id"));

        imeSearch(s, "CN201910000002.5");
        await(() -> "为您查询到1条数据".equals(count(patentTab(s, 1), R.id.purchase_intro_asked_tv)));
        imeSearch(s, "赵敏");
        await(() -> "为您查询到3条数据".equals(count(patentTab(s, 3), R.id.purchase_intro_asked_tv)));
        imeSearch(s, "散热");
        await(() -> "为您查询到1条数据".equals(count(patentTab(s, 0), R.id.purchase_intro_asked_tv)));
        // Same ten-row check as the trademark search, on the patent applicant tab and its ad view.
        RecyclerView all = patentTab(build(search(AddPatentSearchActivity.class, "有限公司", 2)), 2)
                .findViewById(R.id.recycler_view_content);
        await(() -> data(all).size() >= 10);
        TestSupport.consult(row(all, 9).findViewById(R.id.img_ad));
    }

    /** J46/J47: a next page of monitored trademarks or patents that fails can be asked for again. */
    @Test
    public void j46_j47_failedPageRetries() {
        TestSupport.loggedIn();
        // The loop below needs about 20 patents the seed user does not yet monitor to reach 21
        // patent monitors, more than the seeded patents alone give.
        TestSupport.copies("patents", "sqrName", 9, "id", "shenqinghao");
        JsonArray monitors = StubServer.data().getAsJsonArray("monitors");
        for (String table : new String[]{"trademarks", "patents"}) {
            // type is the value stored in a monitor record; key is the field holding each table's
            // primary key.
            String type = table.equals("patents") ? "patent" : "trademark", key = table.equals("patents") ? "id" : "tid";
            // the seed user monitors two trademarks and one patent; 21 makes a second page
            int mine = table.equals("patents") ? 1 : 2;
            for (JsonElement e : StubServer.data().getAsJsonArray(table)) {
                String pk = e.getAsJsonObject().get(key).getAsString();
                // Already monitored rows are skipped so no pk is monitored twice; for trademarks
                // mine starts at 2, so 19 new records bring it to 21.
                if (mine < 21 && !monitored(pk)) {
                    // The record carries the pk and userId 10001 that monitored reads, so new
                    // monitors count as the seed user's.
                    monitors.add(JsonParser.parseString("{\"id\":\"MX" + pk + "\",\"userId\":\"10001\",\"type\":\"" + type
                            + "\",\"pk\":\"" + pk + "\",\"at\":\"2024-05-01 10:00:00\"}"));
                    mine++;
                }
            }
        }
        MonitorActivity m = monitor(0);
        RecyclerView brands = fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The first page shows 20 of the 21 monitors, leaving one for the next page.
        await(() -> data(brands).size() == 20);
        // TestSupport.failedPageRetries gets the list, the table the page is read from and the
        // full total of 21.
        TestSupport.failedPageRetries(brands, "monitors", 21);
        // A second MonitorActivity opened on tab 1 repeats the check for patents.
        MonitorActivity p = monitor(1);
        RecyclerView patents = fragment(p, PatentMonitorFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> data(patents).size() == 20);
        TestSupport.failedPageRetries(patents, "monitors", 21);
    }

    /** J51: a row added while its tab reloads a shorter list: the tapped patent is monitored and announced, no other row marked. */
    @Test
    public void j51_addWhileTheListReloads() {
        TestSupport.loggedIn();
        // The search opens on tab 0, but the test reads the applicant tab, which holds 12 rows for
        // this text.
        AddPatentSearchActivity s = build(search(AddPatentSearchActivity.class, "有限公司", 0));
        RecyclerView rv = patentTab(s, 2).findViewById(R.id.recycler_view_content);
        await(() -> data(rv).size() == 12);
        // The sixth row's view and bean are captured before the reload, so the tap below hits a
        // row the new results replace.
        View sixth = row(rv, 5);
        ESPatentBean tapped = (ESPatentBean) data(rv).get(5);
        EditText et = s.findViewById(R.id.et_keyword);
        et.setText("杭州星光");
        // Unlike imeSearch, no idle follows, so the new search is still loading when the row is
        // tapped.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((ViewPager) s.findViewById(R.id.table_vp)).setCurrentItem(2, false);
        sixth.findViewById(R.id.monitor_cancle).performClick();
        // Passes only once the stub stores the tapped patent and the tab has reloaded to its two
        // rows.
        await(() -> monitored(tapped.getId()) && data(rv).size() == 2);
        // The announced application number must be the tapped patent's, not that of a row from the
        // new results.
        assertTrue(events.seen.toString(), events.seen.contains("patent " + tapped.getShenqinghao() + " 1"));
        // The new second row must still read 0, so the status set by the tap was not written into
        // the new data.
        assertEquals(0, ((ESPatentBean) data(rv).get(1)).getMonitorStatus());
    }

    /** J50: adding from the search marks the row, stores the monitor and refreshes the monitor list and count. */
    @Test
    public void j50_addTrademarkToMonitoring() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(0);
        RecyclerView list = fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The list is loaded first, so later growth to three shows a refresh rather than the first
        // load.
        await(() -> data(list).size() == 2);
        AddBrandSearchActivity s = build(search(AddBrandSearchActivity.class, "星光灿烂", 0));
        View tab = brandTab(s, 0);
        RecyclerView rv = tab.findViewById(R.id.rv);
        await(() -> data(rv).size() == 1);
        click(row(rv, 0).findViewById(R.id.tv_add));
        toast("添加成功");
        // The stub itself must now store the monitor, not only the screen showing it.
        assertTrue(monitored("T1002"));
        // After adding, the row swaps its add button for the monitored marker.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_monitor).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_add).getVisibility());
        assertTrue(events.seen.toString(), events.seen.contains("brand 30110002 1"));
        // The MonitorActivity built earlier is still alive and must reload its list and count
        // after the change event.
        await(() -> data(list).size() == 3 && UserInfoManager.getInstance().getMonitorBrandNum() == 3);
    }

    @Test
    public void j51_addPatentToMonitoring() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(1);
        RecyclerView list = fragment(m, PatentMonitorFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> data(list).size() == 1);
        AddPatentSearchActivity s = build(search(AddPatentSearchActivity.class, "耳机降噪", 0));
        RecyclerView rv = patentTab(s, 0).findViewById(R.id.recycler_view_content);
        await(() -> data(rv).size() == 1);
        click(row(rv, 0).findViewById(R.id.monitor_cancle));
        toast("添加成功");
        assertTrue(monitored("P2009"));
        // On patent rows the monitored marker is a separate view from the button that was tapped.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.monitor).getVisibility());
        assertTrue(events.seen.toString(), events.seen.contains("patent CN202110000009.4 1"));
        await(() -> data(list).size() == 2 && UserInfoManager.getInstance().getMonitorPatentNum() == 2);
    }

    @Test
    public void j52_cancelTrademarkMonitoring() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(0);
        RecyclerView rv = fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView);
        await(() -> data(rv).size() == 2);
        // The row is found by exact name, since another trademark's name starts with the same
        // characters.
        confirmCancel(row(rv, indexOf(rv, "星光")), R.id.tv_quite, "确定取消该商标监测服务？");
        toast("取消监测成功");
        assertFalse(monitored("T1001"));
        // The cancelled row is removed locally, leaving the other trademark as row 0.
        assertEquals(1, data(rv).size());
        assertTrue(TestSupport.texts(row(rv, 0)).contains("蓝海"));
    }

    /** J53: the last patent cancelled leaves the empty view, whose button opens the patent tab of the add screen. */
    @Test
    public void j53_cancelPatentMonitoring() {
        TestSupport.loggedIn();
        MonitorActivity m = monitor(1);
        RecyclerView rv = fragment(m, PatentMonitorFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> data(rv).size() == 1);
        confirmCancel(row(rv, 0), R.id.cancel_monitor, "确定取消该专利监测服务？");
        toast("取消监测成功");
        assertFalse(monitored("P2001"));
        // The adapter has no data left, so row 0 is the empty view it shows in its place.
        assertTrue(data(rv).isEmpty());
        View empty = row(rv, 0);
        assertTrue(TestSupport.texts(empty).contains("暂无监控的专利"));
        click(empty.findViewById(R.id.tv_patent_monitor));
        Intent add = TestSupport.started(m);
        assertEquals(AddMonitorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("selectIndex", -1));
    }

    /** J46/J47/J48 logged out: empty lists without a request; the add buttons ask for a login. */
    @Test
    public void j46_j47_notLoggedInAsksForLogin() {
        // A known but logged-out user, so the screens request nothing and show their empty views.
        TestSupport.returningUser();
        // The phone-state permission is granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        MonitorActivity m = monitor(0);
        RecyclerView brands = fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView);
        // No await is needed: with no request the empty view is there right after build.
        View empty = row(brands, 0);
        assertTrue(TestSupport.texts(empty).contains("暂无监控的商标"));
        click(empty.findViewById(R.id.btn_add));
        assertLoginGate(m);
        click(m.findViewById(R.id.add_monitor));
        // The toolbar add button is gated the same way as the empty view's button.
        assertLoginGate(m);
        RecyclerView patents = fragment(m, PatentMonitorFragment.class).getView().findViewById(R.id.recycler_view);
        click(row(patents, 0).findViewById(R.id.tv_patent_monitor));
        assertLoginGate(m);
        // Both lists stay empty after all three taps, so no load happened.
        assertTrue(data(brands).isEmpty() && data(patents).isEmpty());
    }

    /** J48/J49: empty inputs and a blank re-search ask for input; nothing found shows the empty view. */
    @Test
    public void j48_j49_emptyInputsAndNothingFound() {
        TestSupport.loggedIn();
        // Opened without selectIndex, so both forms are read from one activity.
        AddMonitorActivity am = build(new Intent(RuntimeEnvironment.getApplication(), AddMonitorActivity.class));
        View brand = fragment(am, AddBrandMonitorFragment.class).getView();
        int[] brandButtons = {R.id.add1, R.id.add2, R.id.add3};
        String[] brandAsks = {"请输入商标名称", "请输入商标注册号", "请输入商标申请人"};
        // Buttons and expected toasts are paired by index, so the two arrays must stay in the same
        // order.
        for (int i = 0; i < 3; i++) {
            click(brand.findViewById(brandButtons[i]));
            assertEquals(brandAsks[i], ShadowToast.getTextOfLatestToast());
        }
        View patent = fragment(am, AddPatentMonitorFragment.class).getView();
        int[] patentButtons = {R.id.add1, R.id.add2, R.id.add3, R.id.add4};
        String[] patentAsks = {"请输入专利名称", "请输入专利申请号", "请输入专利申请人", "请输入专利发明人"};
        for (int i = 0; i < 4; i++) {
            click(patent.findViewById(patentButtons[i]));
            assertEquals(patentAsks[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the seven blank taps may open a search screen.
        assertEquals(null, TestSupport.started(am));

        AddBrandSearchActivity s = build(search(AddBrandSearchActivity.class, "不存在的商标", 0));
        View tab = brandTab(s, 0);
        RecyclerView rv = tab.findViewById(R.id.rv);
        // With no hits the total is hidden, the data is empty and row 0 is the empty view.
        await(() -> tab.findViewById(R.id.queryNumTv).getVisibility() == View.GONE && data(rv).isEmpty()
                && TestSupport.texts(row(rv, 0)).contains("暂无数据"));
        // Whitespace alone counts as no input.
        imeSearch(s, "  ");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());

        AddPatentSearchActivity p = build(search(AddPatentSearchActivity.class, "不存在的专利", 0));
        RecyclerView prv = patentTab(p, 0).findViewById(R.id.recycler_view_content);
        await(() -> data(prv).isEmpty() && TestSupport.texts(row(prv, 0)).contains("暂无数据"));
        imeSearch(p, "");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
    }

    /** J46-J49 server failure: the lists and searches show "网络开小差了，请稍后再试". */
    @Test
    public void j46_j49_serverFailure() {
        TestSupport.loggedIn();
        // Removing the monitors table makes the stub fail the list request.
        StubServer.data().remove("monitors");
        MonitorActivity m = monitor(0);
        toast(NET);
        assertTrue(data(fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView)).isEmpty());
        // Cleared so the next toast check cannot pass on the toast shown earlier.
        ShadowToast.reset();
        StubServer.data().remove("trademarks");
        build(search(AddBrandSearchActivity.class, "星光", 0));
        toast(NET);
        ShadowToast.reset();
        StubServer.data().remove("patents");
        build(search(AddPatentSearchActivity.class, "散热", 0));
        toast(NET);
    }

    /** J50/J52 server refusal: the server's message is shown and the row stays as it was. */
    @Test
    public void j50_j52_serverRefusalShowsItsMessage() {
        TestSupport.loggedIn();
        AddBrandSearchActivity s = build(search(AddBrandSearchActivity.class, "星光灿烂", 0));
        RecyclerView rv = brandTab(s, 0).findViewById(R.id.rv);
        await(() -> data(rv).size() == 1);
        JsonObject other = new JsonObject();
        other.addProperty("id", "M9");
        other.addProperty("userId", "10001");
        other.addProperty("type", "trademark");
        other.addProperty("pk", "T1002");
        other.addProperty("at", "2024-06-09 10:00:00");
        // The monitor is stored after the row loaded, so the row still offers add while the server
        // already holds the record and refuses.
        StubServer.data().getAsJsonArray("monitors").add(other);
        click(row(rv, 0).findViewById(R.id.tv_add));
        toast("已在监测中，无需重复添加");
        // On refusal the row keeps its add button.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_add).getVisibility());

        MonitorActivity m = monitor(0);
        RecyclerView list = fragment(m, BrandMonitorFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The record added above makes three monitored trademarks.
        await(() -> data(list).size() == 3);
        // Removing the record makes the cancel below point at a monitor the server no longer has.
        StubServer.data().getAsJsonArray("monitors").remove(other);
        confirmCancel(row(list, indexOf(list, "星光灿烂")), R.id.tv_quite, "确定取消该商标监测服务？");
        toast("监测记录不存在");
        // A refused cancel must leave the row in the list.
        assertEquals(3, data(list).size());
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T build(Intent intent) {
        // Unchecked because the class is read by name from the intent.
        @SuppressWarnings("unchecked")
        Class<T> cls;
        try {
            // The activity class is taken from the intent's component, so any intent read back
            // from a screen can be launched as is.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup drives the new activity through creation to a resumed, visible state.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        // Lets pending fragment transactions and the screen's first requests run before the
        // activity is returned.
        idle();
        return c.get();
    }

    private MonitorActivity monitor(int tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        // selectIndex picks the starting page: 0 for trademarks, 1 for patents.
        i.putExtra("selectIndex", tab);
        return build(i);
    }

    /**
     * Builds the intent each search screen expects: the text in searchText and the starting tab in
     * selectIndex.
     */
    private static Intent search(Class<?> cls, String text, int tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("searchText", text);
        i.putExtra("selectIndex", tab);
        return i;
    }

    /** Types into a field of the add form, taps its button and returns the search it opens. */
    private static Intent fill(Activity a, View form, int field, String text, int button) {
        ((EditText) form.findViewById(field)).setText(text);
        click(form.findViewById(button));
        Intent next = TestSupport.started(a);
        // The button must have started a screen, and that screen must receive exactly the typed
        // text.
        assertNotNull(next);
        assertEquals(text, next.getStringExtra("searchText"));
        return next;
    }

    private static void imeSearch(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_keyword);
        et.setText(text);
        // Fires the keyboard search action on the keyword field, as the enter key on a soft
        // keyboard would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the looper so the search the action starts is under way before the caller waits on
        // it.
        idle();
    }

    private static void confirmCancel(View row, int button, String question) {
        click(row.findViewById(button));
        // TestSupport.latestDialog supplies the confirmation sheet the cancel button opened.
        Dialog sheet = TestSupport.latestDialog();
        assertTrue(sheet.isShowing());
        // Checks that the sheet asks the question for the right kind of monitor before confirming.
        assertEquals(question, ((TextView) sheet.findViewById(R.id.tips_tv)).getText().toString());
        click(sheet.findViewById(R.id.sure_tv));
    }

    private static View brandTab(FragmentActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their searchType argument rather than pager position, so each
            // tab fragment must have arguments.
            if (f instanceof AddBrandSearchFragment && f.getArguments().getInt("searchType") == type) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Same lookup as brandTab for the patent search fragments.
     */
    private static View patentTab(FragmentActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddPatentSearchFragment && f.getArguments().getInt("searchType") == type) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Idling first lets pending fragment transactions attach the pager's fragments.
        idle();
        T f = find(a.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName());
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first through each fragment's child manager, returning the first instance found,
        // which finds fragments nested in pagers.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static List<?> data(RecyclerView rv) {
        // Every list here uses a BaseQuickAdapter, whose getData is the list behind the rows.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static int indexOf(RecyclerView rv, String name) {
        for (int i = 0; i < data(rv).size(); i++) {
            // Matches the name only as a whole line, at the start or between line breaks, so
            // searching "星光" does not hit "星光灿烂"; example: "星光灿烂\n注册号…" fails startsWith("星光\n").
            if (TestSupport.texts(row(rv, i)).startsWith(name + "\n") || TestSupport.texts(row(rv, i)).contains("\n" + name + "\n")) return i;
        }
        throw new AssertionError("no row " + name);
    }

    private static View row(RecyclerView rv, int pos) {
        // Scrolls first because only laid-out positions have a view holder; the await lets the
        // scroll lay the row out.
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String count(View tab, int id) {
        TextView tv = tab.findViewById(id);
        // A hidden total reads as empty, so awaits on a count keep polling until it is shown.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private static boolean monitored(String pk) {
        for (JsonElement e : StubServer.data().getAsJsonArray("monitors")) {
            JsonObject m = e.getAsJsonObject();
            // Counts only records of user 10001, the seed user loggedIn signs in as in these
            // tests.
            if (m.get("pk").getAsString().equals(pk) && m.get("userId").getAsString().equals("10001")) return true;
        }
        return false;
    }

    private static void assertLoginGate(Activity from) {
        idle();
        Intent gate = TestSupport.started(from);
        assertNotNull("no login screen", gate);
        // Only checks that the started screen's class name contains Login, not the exact class.
        assertTrue(gate.getComponent().getClassName(), gate.getComponent().getClassName().contains("Login"));
    }

    private static void toast(String text) {
        // showedToast looks at every toast shown since the last reset, not only the latest.
        await(() -> ShadowToast.showedToast(text));
    }

    /** Clicks after the click guard's second has passed. */
    private static void click(View v) {
        // Idling before the click lets the click guard's second pass since any earlier click;
        // idling after runs what the click posted.
        idle();
        v.performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 1100 ms and runs everything due, a little over the
        // click guard's one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void await(BooleanSupplier cond) {
        // 15 seconds of wall-clock time, since stub responses arrive from outside the looper's
        // fake clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round idles first so responses that have arrived are delivered to the screen
            // before the condition is read.
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A short real sleep lets the stub's threads answer between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
