package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.net.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selmebex.app.activities.ChatActivity;
import com.selmebex.app.activities.MoreServiceActivity;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.adapters.HomeRecommendAdapter;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.fragments.HomeFragment;
import com.selmebex.app.fragments.MyFragment;
import com.selmebex.app.fragments.ServicePatentFragment;
import com.selmebex.app.manager.UserInfoManager;
import com.zhouwei.mzbanner.MZBannerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Jobs J19-J27: the Home tab (and the My-tab consult and hotline entries). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String SELLER = "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~";
    private static final String BAD_PHONE = "请输入正确的手机号";
    private final List<ActivityController<?>> built = new ArrayList<>();
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.returningUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
    }

    /** J19: the banners of appCode 6 show (sized on refresh), auto-play every 6 s and open what their type names. */
    @Test
    public void j19_bannersShowAndLeadWhereTheirTypeSays() {
        openHome();
        View bannerLayout = view(R.id.banner_layout);
        MZBannerView<?> banner = view(R.id.mz_banner);
        until(() -> banner.getIndicatorContainer().getChildCount() == 3);
        assertEquals(View.VISIBLE, bannerLayout.getVisibility());
        ((SmartRefreshLayout) view(R.id.smartRefreshLayout)).autoRefresh();
        until(() -> bannerLayout.getLayoutParams().height == (int) (banner.getWidth() * 0.554) && banner.getWidth() > 0);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = TestSupport.started(main)) != null; ) {
            opened.add(next.getComponent().getClassName() + " " + next.getIntExtra("selectIndex", -1)
                    + " " + next.getStringExtra("url_key"));
        }
        assertTrue(opened.toString(), opened.contains(SearchMainActivity.class.getName() + " 0 null"));
        assertTrue(opened.toString(), opened.contains(MzwWebViewActivity.class.getName()
                + " -1 https://h5.service.example/index.html#/BrandRegisterv2?type=0"));
        assertEquals(2, opened.size());
        assertTrue(main.findViewById(R.id.tv_tab_three).isSelected());
        int first = pager.getCurrentItem();
        idle(6000);
        assertEquals(first + 1, pager.getCurrentItem());
    }

    /** J19: with no banner for the app the carousel is hidden. */
    @Test
    public void j19_noBannersHidesTheCarousel() {
        StubServer.data().getAsJsonArray("banners").forEach(b -> b.getAsJsonObject().addProperty("appCode", "9"));
        openHome();
        until(() -> view(R.id.banner_layout).getVisibility() == View.GONE);
    }

    /** J20: 30 recommended marks a page, two a row, the next page on scrolling, refreshed on pull. */
    @Test
    public void j20_recommendedTrademarksPagedAndRefreshed() {
        JsonArray tms = StubServer.data().getAsJsonArray("trademarks");
        JsonObject top = null;
        int rec = 0;
        for (JsonElement e : tms) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("rec") && t.has("price")) {
                rec++;
                if (top == null || t.get("clicks").getAsInt() > top.get("clicks").getAsInt()) top = t;
            }
        }
        for (int i = 0; rec < 36; i++, rec++) {
            JsonObject copy = top.deepCopy();
            copy.addProperty("registrationNum", "3990" + (1000 + i));
            copy.addProperty("tid", "TX" + i);
            copy.addProperty("clicks", 0);
            tms.add(copy);
        }
        openHome();
        HomeRecommendAdapter adapter = adapter();
        assertEquals(15, adapter.getData().size());
        View row = row(1);
        assertEquals(top.get("trademarkName").getAsString(), text(row, R.id.product_name));
        assertEquals("查询价格", text(row, R.id.buy_left));
        assertFalse(text(row, R.id.price_left).startsWith("¥"));

        row.findViewById(R.id.left_layout).performClick();
        Intent detail = TestSupport.started(main);
        assertEquals(MzwWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url_key").contains("reg_no=" + top.get("registrationNum").getAsString()));

        RecyclerView rv = view(R.id.recyclerView);
        until(() -> {
            rv.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 18;
        });
        top.addProperty("trademarkName", "星光新");
        ((SmartRefreshLayout) view(R.id.smartRefreshLayout)).autoRefresh();
        until(() -> adapter.getData().size() == 15);
        assertEquals("星光新", adapter.getData().get(0).getLeft().getName());
    }

    /** J21: the unread count shows on the message icon, 99+ above 99, hidden once read. */
    @Test
    public void j21_unreadBadge() {
        TestSupport.loggedIn();
        openHome();
        TextView badge = view(R.id.message_num);
        until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        EventBus.getDefault().post(new ReadMsgEvent());
        assertEquals(View.GONE, badge.getVisibility());

        JsonArray msgs = StubServer.data().getAsJsonArray("messages");
        for (int i = 0; i < 100; i++) {
            JsonObject m = msgs.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "GX" + i);
            m.addProperty("read", false);
            msgs.add(m);
        }
        EventBus.getDefault().post(new LoginSuccess());
        until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
    }

    /** J22: logged out, "联系卖家" asks for a phone; logged in, "立即砍价" sends the stored one. */
    @Test
    public void j22_contactSellerAndBargainLeaveLeads() {
        openHome();
        HomeRecommendAdapter adapter = adapter();
        String name = adapter.getData().get(0).getLeft().getName();
        String regNo = adapter.getData().get(0).getLeft().getReg_no();
        row(1).findViewById(R.id.left_contact).performClick();
        sheetSure("13912345678");
        until(() -> SELLER.equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = lead(0);
        assertEquals("13912345678", lead.get("mobile").getAsString());
        assertEquals("1.00", lead.get("info_type").getAsString());
        assertTrue(lead.get("need").getAsString().contains("商标名称:" + name + ",注册号:" + regNo));
        assertEquals("7", lead.get("visit_type").getAsString());

        TestSupport.loggedIn();
        EventBus.getDefault().post(new LoginSuccess());
        View row = row(1);
        assertEquals("立即砍价", text(row, R.id.buy_left));
        assertTrue(text(row, R.id.price_left).startsWith("¥"));
        ShadowToast.reset();
        row.findViewById(R.id.buy_left).performClick();
        until(() -> SELLER.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800138000", lead(1).get("mobile").getAsString());
    }

    /** J23: the header "在线报价" sheet asks whether a mark can be registered. */
    @Test
    public void j23_freeConsultationFromHomeHeader() {
        openHome();
        view(R.id.on_line_quotation_rl).performClick();
        Dialog sheet = TestSupport.latestDialog();
        assertEquals("免费查询能否注册商标", ((TextView) sheet.findViewById(R.id.title_tv)).getText().toString());
        sheetSure("13712345678");
        until(() -> SELLER.equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = lead(0);
        assertEquals("13712345678", lead.get("mobile").getAsString());
        assertEquals("1.00", lead.get("info_type").getAsString());
        assertEquals("星禾商标注册申请APP，用户查询能否注册商标！", lead.get("need").getAsString());
    }

    /** J24: My tab -> customer service -> a topic sheet leaves a lead of that topic; hotline dials. */
    @Test
    public void j24_consultByTopic() {
        openHome();
        main.findViewById(R.id.llContainerFive).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.service_chat).performClick();
        Intent chat = TestSupport.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity chatActivity = build(ChatActivity.class, chat);
        chatActivity.findViewById(R.id.dlkq).performClick();
        sheetSure("13612345678");
        until(() -> "信息已提交，专利顾问稍后与您联系~".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = lead(0);
        assertEquals("4.00", lead.get("info_type").getAsString());
        assertEquals("13612345678", lead.get("mobile").getAsString());
        assertFalse(lead.has("need"));

        shadowOf(chatActivity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        chatActivity.findViewById(R.id.lxkf).performClick();
        TestSupport.latestDialog().findViewById(R.id.hotline_tv).performClick();
        Intent call = TestSupport.started(chatActivity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());

        ActivityController<ChatActivity> turned = Robolectric.buildActivity(ChatActivity.class, chat).setup().recreate();
        built.add(turned);
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    /** J25: More services -> trademark tab "维权服务" tile -> buying demand with the typed need. */
    @Test
    public void j25_postBuyingDemand() {
        openHome();
        view(R.id.home_item7).performClick();
        Intent more = TestSupport.started(main);
        assertEquals(MoreServiceActivity.class.getName(), more.getComponent().getClassName());
        MoreServiceActivity services = build(MoreServiceActivity.class, more);
        services.findViewById(R.id.rights_protection_ll).performClick();
        Dialog sheet = TestSupport.latestDialog();
        assertEquals("商标求购服务", ((TextView) sheet.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) sheet.findViewById(R.id.need_et)).setText("化妆品商标");
        sheetSure("13512345678");
        until(() -> "信息已提交，专家顾问将尽快与您取得联系~".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = lead(0);
        assertEquals("1.00", lead.get("info_type").getAsString());
        assertEquals("化妆品商标", lead.get("need").getAsString());
    }

    /** J26: My tab "客服电话" with the call permission -> sheet -> dials the hotline. */
    @Test
    public void j26_callTheHotline() {
        openHome();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.llContainerFive).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.ll_call).performClick();
        TestSupport.latestDialog().findViewById(R.id.call_tv).performClick();
        Intent call = TestSupport.started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    /** J27: header and service tiles open their H5 service pages; "更多服务" lists the rest. */
    @Test
    public void j27_serviceTilesOpenServicePages() {
        openHome();
        view(R.id.agent_rl).performClick();
        Intent page = TestSupport.started(main);
        assertEquals("保障注册", page.getStringExtra("title_key"));
        assertEquals("https://h5.service.example/index.html#/BrandRegisterv2?type=5", page.getStringExtra("url_key"));
        MzwWebViewActivity web = build(MzwWebViewActivity.class, page);
        assertEquals(page.getStringExtra("url_key"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.bridgeWebView)).getLastLoadedUrl());

        view(R.id.home_item5).performClick();
        assertEquals("https://h5.service.example/index.html#/CopyRightRegisterv2?type=0",
                TestSupport.started(main).getStringExtra("url_key"));
        view(R.id.home_item7).performClick();
        MoreServiceActivity services = build(MoreServiceActivity.class, TestSupport.started(main));
        fragment(services, ServicePatentFragment.class).getView().findViewById(R.id.ll_1).performClick();
        assertEquals("https://h5.service.example/index.html#/patentApply?type=0&isLogin=0",
                TestSupport.started(services).getStringExtra("url_key"));
        view(R.id.home_item4).performClick();
        assertTrue(main.findViewById(R.id.tv_tab_three).isSelected());
    }

    /** Error: a malformed phone in a sheet is refused before any request. */
    @Test
    public void malformedPhoneInSheetIsRefused() {
        openHome();
        row(1).findViewById(R.id.left_contact).performClick();
        Dialog sheet = TestSupport.latestDialog();
        sheetSure("1380013");
        assertEquals(BAD_PHONE, ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        idle(500);
        assertEquals(0, StubServer.data().getAsJsonArray("leads").size());
    }

    /** Error: a logged-in user without a phone (WeChat only) gets the server's refusal. */
    @Test
    public void emptyStoredPhoneIsRefusedByTheServer() {
        UserInfo wx = new UserInfo();
        wx.setMember_id("10002");
        wx.setMember_name("wx_lisi");
        wx.setMember_mobile("");
        UserInfoManager.getInstance().saveUserInfo(wx);
        openHome();
        row(1).findViewById(R.id.buy_left).performClick();
        until(() -> BAD_PHONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubServer.data().getAsJsonArray("leads").size());
    }

    /** Error: an empty buying demand is refused with the trademark wording. */
    @Test
    public void emptyNeedIsRefused() {
        MoreServiceActivity services = build(MoreServiceActivity.class, new Intent());
        services.findViewById(R.id.rights_protection_ll).performClick();
        sheetSure("13512345678");
        assertEquals("请输入您对商标的要求", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.data().getAsJsonArray("leads").size());
    }

    /** Error: the server out of reach -> the network toast, no lead. */
    @Test
    public void serverFailureShowsTheNetworkToast() {
        openHome();
        view(R.id.on_line_quotation_rl).performClick();
        // The stand-in stops only after the answer it is giving, and that answer waits for the stop: none may be in flight.
        until(() -> RetrofitHelper.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        StubServer.stop();
        sheetSure("13712345678");
        until(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Error: the call permission refused -> the settings toast, no call. */
    @Test
    public void hotlineWithoutPermission() {
        openHome();
        main.findViewById(R.id.llContainerFive).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.ll_call).performClick();
        ShadowActivity.PermissionsRequest rq = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(rq.requestCode, rq.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals("拨打电话权限被禁止，请去应用设置打开权限", ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = TestSupport.started(main)) != null; ) assertFalse(Intent.ACTION_CALL.equals(i.getAction()));
    }

    // ------------------------------------------------------------------ helpers

    private void openHome() {
        main = build(MainActivity.class, new Intent());
        home = fragment(main, HomeFragment.class);
        until(() -> adapter().getData().size() > 0);
    }

    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(c);
        idle(100);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        T v = home.getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    private HomeRecommendAdapter adapter() {
        return (HomeRecommendAdapter) ((RecyclerView) view(R.id.recyclerView)).getAdapter();
    }

    private View row(int position) {
        RecyclerView rv = view(R.id.recyclerView);
        rv.scrollToPosition(position);
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void sheetSure(String phone) {
        Dialog sheet = TestSupport.latestDialog();
        ((EditText) sheet.findViewById(R.id.phone_et)).setText(phone);
        sheet.findViewById(R.id.sure_tv).performClick();
    }

    private static JsonObject lead(int i) {
        JsonArray leads = StubServer.data().getAsJsonArray("leads");
        assertTrue("leads: " + leads, leads.size() > i);
        return leads.get(i).getAsJsonObject();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Like TestSupport.waitFor, but lets the main clock run (delayed posts, refresh animations). */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
