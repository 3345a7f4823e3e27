/*
 * Robolectric tests for the brand and patent malls, the H5 detail page and the calls its bridge
 * makes into the app, collections, the message center and WeChat sharing. Screens are built with
 * Robolectric, driven by tapping views found by their text, and observed through adapter data and
 * rendered text. Waiting goes through await(), which advances the main looper clock 200 ms at a
 * time and polls a condition for up to 15 seconds of real time, since server calls answer on other
 * threads. Failures are made by editing StubServer's JSON data, and ShadowWxApi collects the
 * requests handed to the WeChat SDK in a static list that setUp clears.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.activities.CollectionActivity;
import com.selmebex.app.activities.MallPatentActivity;
import com.selmebex.app.activities.MessageCenterActivity;
import com.selmebex.app.activities.MoreServiceActivity;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.activities.PatentDetailActivity;
import com.selmebex.app.bean.BrandsBean;
import com.selmebex.app.bean.MallBrandItem;
import com.selmebex.app.bean.MallPatentItem;
import com.selmebex.app.bean.PatentsBean;
import com.selmebex.app.fragments.MallBrandFragment;
import com.selmebex.app.fragments.MallPatentFragment;
import com.selmebex.app.fragments.MyFragment;
import com.selmebex.app.view.BottomShareDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

/** J54-J61: brand and patent malls, mall detail page and its bridge, collections, messages, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MallJobsTest {

    /** The WeChat app is not installed here: records the request the app hands to the SDK (every test has it: robolectric.properties). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class ShadowWxApi {
        /**
         * Static because Robolectric creates the shadow instances itself; setUp clears it so each
         * test sees only its own requests.
         */
        static final List<BaseReq> sent = new ArrayList<>();

        @Implementation
        protected boolean sendReq(BaseReq req) {
            // Recording and returning true makes the app behave as if WeChat accepted the request.
            sent.add(req);
            return true;
        }
    }

    /**
     * Counts ReadMsgEvent posts; j60_readMessages registers one around the message screen and
     * unregisters it afterwards.
     */
    public static class ReadListener {
        int count;

        @Subscribe
        public void onRead(ReadMsgEvent e) {
            count++;
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        // Cleared before any screen exists, so nothing from an earlier test can satisfy a share
        // assertion.
        ShadowWxApi.sent.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** J54: slot 3, then keyword, price, chip removal, sort, length, clear all, type and class. */
    @Test
    public void j54_brandMallFilters() {
        TestSupport.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // llContainerThree is the brand mall slot; the fragment is looked up only after the tap.
        main.findViewById(R.id.llContainerThree).performClick();
        View v = fragment(main, MallBrandFragment.class).getView();
        // brands() flattens two-per-row items into names, so 17 counts brands, not rows.
        await(() -> brands(v).size() == 17);
        assertEquals("8848", brands(v).get(0));
        String shown = TestSupport.texts(v);
        // Logged in, the cards show the price and the bargain button; compare the logged-out test,
        // where the price line is replaced.
        assertTrue(shown, shown.contains("¥25") && shown.contains("第9类 科学仪器") && shown.contains("立即砍价"));
        assertTrue(shown.contains("蓝海") && shown.contains("山野"));

        // The search runs through the keyboard's search action, and its result keeps the server's
        // order.
        search(v, R.id.et_keyword, "星光");
        awaitList(() -> brands(v), "星光", "星光之家", "晨星光");
        // Adding a price range narrows the keyword results to one brand.
        menu(v, "价格", "3-6万");
        awaitList(() -> brands(v), "星光");
        // Tapping a chip in history_rv removes that filter, so the three keyword results return.
        click(v.findViewById(R.id.history_rv), "3-6万");
        awaitList(() -> brands(v), "星光", "星光之家", "晨星光");
        menu(v, "排序", "价格从高到低排序");
        awaitList(() -> brands(v), "星光之家", "星光", "晨星光");
        menu(v, "字数", "3个字商标");
        awaitList(() -> brands(v), "晨星光");
        // The chips list the active filters in order: keyword, length, sort; the removed price
        // chip is gone.
        assertEquals("星光\n3个字商标\n价格从高到低排序\n", TestSupport.texts(v.findViewById(R.id.history_rv)));

        // Lets the previous tap's debounce time pass before the clear-all button is tapped.
        idle();
        v.findViewById(R.id.delete_iv).performClick();
        View dialog = TestSupport.latestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(dialog).contains("确定清空历史记录？"));
        dialog.findViewById(R.id.sure_tv).performClick();
        // Confirming clear-all drops every filter: all 17 brands, the chip row hidden and the
        // keyword box empty.
        await(() -> brands(v).size() == 17);
        assertEquals(View.GONE, v.findViewById(R.id.history_ll).getVisibility());
        assertEquals("", ((EditText) v.findViewById(R.id.et_keyword)).getText().toString());

        click(v, "类别");
        v.findViewById(R.id.mul_but).performClick();
        RecyclerView classes = v.findViewById(R.id.mul_category_rv);
        // RecyclerViews only attach laid-out rows and find() only walks attached views; classes 25
        // and 43 sit at zero-based positions 24 and 42, so each is scrolled into view before its
        // tap.
        classes.scrollToPosition(24);
        click(v, "25服装鞋帽");
        classes.scrollToPosition(42);
        click(v, "43餐饮住宿");
        v.findViewById(R.id.mul_sure).performClick();
        awaitList(() -> brands(v), "STAR", "星光之家", "蓝海", "山野", "岚海", "AB");
        // Removing the class-43 chip keeps the class-25 filter, so only class-25 brands remain.
        click(v.findViewById(R.id.history_rv), "43餐饮住宿");
        awaitList(() -> brands(v), "STAR", "山野", "AB");
        assertEquals("25服装鞋帽\n价格从高到低排序\n", TestSupport.texts(v.findViewById(R.id.history_rv)));
        click(v.findViewById(R.id.history_rv), "25服装鞋帽");
        // Removing the last class chip brings back all 17 brands; the sort chip stays active.
        await(() -> brands(v).size() == 17);

        menu(v, "类型", "纯数字商标");
        awaitList(() -> brands(v), "8848", "365");
        click(v, "类别");
        // Single-class mode takes one class and one subgroup (0907), instead of the multi-class
        // list used above.
        v.findViewById(R.id.sig_but).performClick();
        ((RecyclerView) v.findViewById(R.id.category_rv)).scrollToPosition(9);
        click(v, "09科学仪器");
        click(v, "0907");
        v.findViewById(R.id.sig_sure).performClick();
        awaitList(() -> brands(v), "8848");
        // Only the leading chips are checked; the sort chip may still follow them.
        assertTrue(TestSupport.texts(v.findViewById(R.id.history_rv)).startsWith("09科学仪器\n纯数字商标\n"));

        menu(v, "价格", "1-3万");
        // Reopening the price tab shows the chosen range in price_tv; clear_price_layout resets it
        // to "价格不限".
        click(v, "价格");
        TextView price = v.findViewById(R.id.price_tv);
        assertEquals("1 - 3万", price.getText().toString());
        v.findViewById(R.id.clear_price_layout).performClick();
        assertEquals("价格不限", price.getText().toString());
    }

    /** J54: logged out the cards show the class and "查询价格", which asks for a login. */
    @Test
    public void j54_loggedOutPriceAsksForLogin() {
        TestSupport.returningUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContainerThree).performClick();
        View v = fragment(main, MallBrandFragment.class).getView();
        await(() -> brands(v).size() == 17);
        String shown = TestSupport.texts(v);
        // Logged out, no prices are shown; each card's class line is followed by "查询价格".
        assertFalse(shown.contains("¥25"));
        assertTrue(shown.contains("第9类 科学仪器\n查询价格"));
        // Takes the intent already started, so assertLoginGate reads only what the tap starts.
        TestSupport.started(main);
        click(v, "查询价格");
        assertLoginGate(main);
        // No lead reaches the server while logged out.
        assertEquals(0, StubServer.data().getAsJsonArray("leads").size());
    }

    /** J54 and J55: a server failure shows its message and the empty view. */
    @Test
    public void j54_j55_serverFailureShowsMessage() {
        TestSupport.returningUser();
        // Without this key the stub server fails the trademark request, which gives the error
        // toast and an empty list.
        StubServer.data().remove("trademarks");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContainerThree).performClick();
        await(() -> "服务器开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(brands(fragment(main, MallBrandFragment.class).getView()).isEmpty());

        // Reset so the patent half waits for its own toast rather than the brand one.
        ShadowToast.reset();
        StubServer.data().remove("patents");
        FragmentActivity mall = Robolectric.buildActivity(MallPatentActivity.class).setup().get();
        await(() -> "服务器开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(patents(fragment(mall, MallPatentFragment.class).getView()).isEmpty());
    }

    /** J54/J55: a next page of either mall that fails can be asked for again from the load-more row. */
    @Test
    public void j54_j55_failedPageRetries() {
        TestSupport.returningUser();
        // TestSupport.copies enlarges the stub lists so each mall has a next page to fail and
        // retry.
        TestSupport.copies("trademarks", "price", 14, "tid", "registrationNum");
        TestSupport.copies("patents", "price", 32, "id", "shenqinghao");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContainerThree).performClick();
        View v = fragment(main, MallBrandFragment.class).getView();
        // 30 brands shown once the first load completes.
        await(() -> brands(v).size() == 30);
        TestSupport.failedPageRetries(v.findViewById(R.id.recy_view), "trademarks", 16);
        FragmentActivity mall = Robolectric.buildActivity(MallPatentActivity.class).setup().get();
        View p = fragment(mall, MallPatentFragment.class).getView();
        await(() -> patents(p).size() == 40);
        TestSupport.failedPageRetries(p.findViewById(R.id.mRecyclerView), "patents", 21);
    }

    /** J55: the patent mall, once even after recreation, with type, industry, chip removal, on-sale, clear all, keyword and price. */
    @Test
    public void j55_patentMallFilters() {
        TestSupport.returningUser();
        // Recreating the activity must not add a second fragment, checked by the count of one on
        // the next line.
        FragmentActivity mall = Robolectric.buildActivity(MallPatentActivity.class).setup().recreate().get();
        assertEquals(1, mall.getSupportFragmentManager().getFragments().size());
        View v = fragment(mall, MallPatentFragment.class).getView();
        // 9 patents unfiltered; each menu below narrows from the current filter set.
        await(() -> patents(v).size() == 9);
        menu(v, "类别", "实用新型专利");
        await(() -> patents(v).size() == 4);
        menu(v, "行业", "电子信息");
        awaitList(() -> patents(v), "一种智能手机散热装置");
        // Removing the industry chip restores the four utility-model patents.
        click(v.findViewById(R.id.history_rv), "电子信息");
        await(() -> patents(v).size() == 4);
        menu(v, "筛选", "已售");
        awaitList(() -> patents(v), "一种茶叶烘干机");
        String shown = TestSupport.texts(v);
        // The price and type lines and the bargain button are rendered for patent cards too.
        assertTrue(shown, shown.contains("¥1.5\n实用新型") && shown.contains("立即砍价"));
        assertEquals("实用新型专利\n已售\n", TestSupport.texts(v.findViewById(R.id.history_rv)));

        // Lets debounce time pass before clear-all, as in the brand test.
        idle();
        v.findViewById(R.id.delete_iv).performClick();
        TestSupport.latestDialog().findViewById(R.id.sure_tv).performClick();
        await(() -> patents(v).size() == 9);
        search(v, R.id.et_keyword, "包装");
        awaitList(() -> patents(v), "饼干包装盒");
        menu(v, "状态", "授权下证");
        // The keyword search left the same row: wait for this filter's own answer before the next.
        await(() -> TestSupport.atRest(v.findViewById(R.id.refreshLayout)));
        awaitList(() -> patents(v), "饼干包装盒");
        menu(v, "价格", "1-3万");
        // A price range that matches nothing gives an empty list.
        await(() -> patents(v).isEmpty());
    }

    /** J56: a brand card opens its H5 detail; the page's bridge calls open pages, the mall and leave a lead. */
    @Test
    public void j56_detailPageAndItsBridge() {
        TestSupport.loggedIn();
        // The controller is kept so TestSupport.deliver can later hand this same MainActivity a
        // new intent.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.llContainerThree).performClick();
        View v = fragment(main, MallBrandFragment.class).getView();
        await(() -> brands(v).size() == 17);
        // Takes any earlier intent, so the next read is the detail page the card tap starts.
        TestSupport.started(main);
        click(v, "8848");
        Intent detail = TestSupport.started(main);
        assertEquals(MzwWebViewActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url_key");
        // The detail URL carries the registration number, the login flag and the user id, so the
        // page knows who is viewing.
        assertTrue(url, url.startsWith("https://mall.example/index.html#/BrandDetailv2?") && url.contains("reg_no=30110010")
                && url.contains("isLogin=1") && url.contains("userId=10001"));
        MzwWebViewActivity web = Robolectric.buildActivity(MzwWebViewActivity.class, detail).setup().get();
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        // The web screen loads exactly the URL it was given.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // page.send is given a handler name, a JSON argument and a callback id, as a call from the
        // page; jumpToWebPage opens another web screen with a title and a URL built from pageName
        // and param.
        page.send("jumpToWebPage", "{\"pageName\":\"PatentDetail\",\"param\":{\"patent_id\":\"P2002\"}}", "js1");
        idle();
        Intent other = TestSupport.started(web);
        assertEquals("专利详情", other.getStringExtra("title_key"));
        assertTrue(other.getStringExtra("url_key").contains("#/PatentDetail?") && other.getStringExtra("url_key").contains("patent_id=P2002"));

        // jumpToNativePage with pageName toMoreService opens a native screen; needLogin false
        // skips the login check.
        page.send("jumpToNativePage", "{\"pageName\":\"toMoreService\",\"needLogin\":false}", "");
        idle();
        assertEquals(MoreServiceActivity.class.getName(), TestSupport.started(web).getComponent().getClassName());

        // A login-only call made while logged in goes straight through: the lead is posted with
        // the user's stored mobile and the need text from param.
        page.send("jumpToNativePage", "{\"pageName\":\"requestForLeavePhone\",\"needLogin\":true,\"param\":{\"type\":\"1.00\",\"need\":\"咨询8848\"}}", "");
        await(() -> "信息已提交，专家顾问将尽快与您取得联系~".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = StubServer.data().getAsJsonArray("leads").get(0).getAsJsonObject();
        assertEquals("13800138000", lead.get("mobile").getAsString());
        assertEquals("咨询8848", lead.get("need").getAsString());

        // toStore starts MainActivity with index 2, the zero-based third tab, carrying the
        // keyword; delivered to the existing activity it selects the brand mall and searches.
        page.send("jumpToNativePage", "{\"pageName\":\"toStore\",\"needLogin\":false,\"param\":{\"keyString\":\"蓝海\"}}", "");
        idle();
        Intent store = TestSupport.started(web);
        assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("index", 0));
        MainActivity shown = TestSupport.deliver(home, store);
        View mall = fragment(shown, MallBrandFragment.class).getView();
        assertTrue(shown.findViewById(R.id.tv_tab_three).isSelected());
        awaitList(() -> brands(mall), "蓝海");
        assertEquals("蓝海", ((EditText) mall.findViewById(R.id.et_keyword)).getText().toString());
    }

    /** J56: bad data gets "参数异常"; a login-only call asks for a login, after which the page is told who logged in. */
    @Test
    public void j56_badCallAndLoginGate() {
        TestSupport.returningUser();
        MzwWebViewActivity web = web("https://mall.example/index.html#/BrandDetailv2?reg_no=30110001&isLogin=0");
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        // The literal JSON null is rejected with the "参数异常" toast instead of being dispatched.
        page.send("jumpToNativePage", "null", "");
        idle();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());

        // needLogin true while logged out starts a login screen instead of the target page.
        page.send("jumpToNativePage", "{\"pageName\":\"toMoreService\",\"needLogin\":true}", "");
        idle();
        assertLoginGate(web);
        TestSupport.loggedIn();
        // When LoginSuccess is posted, the web screen evaluates JavaScript that passes
        // loginSuccess with the user's mobile and id to the page.
        EventBus.getDefault().post(new LoginSuccess());
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("loginSuccess") && js.contains("13800138000") && js.contains("10001"));
    }

    /** J57: from a brand card's detail page the user collects the item; the page and My's counter show it. */
    @Test
    public void j57_collectFromDetailPage() {
        TestSupport.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContainerFive).performClick();
        // My's collection counter starts at 3 from the stub data and must reach 4 after the
        // collect below.
        TextView count = fragment(main, MyFragment.class).getView().findViewById(R.id.collection);
        await(() -> count.getText().toString().equals("3"));
        // right_text in the detail page's title bar is the collect button; it reads "收藏" until
        // collected.
        TextView collect = detailPage(main, "8848").findViewById(R.id.right_text);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        await(() -> collect.getText().toString().equals("已收藏"));
        // The server stores the collection keyed by user id and registration number.
        assertTrue(StubServer.data().get("collections").toString().contains("\"userId\":\"10001\",\"regNo\":\"30110010\""));
        await(() -> count.getText().toString().equals("4"));
    }

    /** J57: an item already collected shows so and a second collect toasts the server's message; logged out, the tap asks for a login. */
    @Test
    public void j57_errors_alreadyCollectedAndLoggedOut() {
        TestSupport.returningUser();
        // Logged out, the collect tap starts a login screen.
        MzwWebViewActivity web = detailPage(Robolectric.buildActivity(MainActivity.class).setup().get(), "8848");
        web.findViewById(R.id.right_text).performClick();
        assertLoginGate(web);

        TestSupport.loggedIn();
        // This brand is already in the stub collections, so the button shows "已收藏" on load.
        TextView collect = detailPage(Robolectric.buildActivity(MainActivity.class).setup().get(), "星光").findViewById(R.id.right_text);
        await(() -> collect.getText().toString().equals("已收藏"));
        collect.performClick();
        await(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
        // A repeated collect leaves the server's three collections unchanged.
        assertEquals(3, StubServer.data().getAsJsonArray("collections").size());
    }

    /** J58: My → collection: groups with their items; with none, the hot recommendations and "more" → brand mall. */
    @Test
    public void j58_collectionGroupedAndRecommendations() {
        TestSupport.loggedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // fromMy taps the collection entry on My and returns the intent it starts; the same home
        // controller is reused later for the "more" link.
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class, fromMy(home, R.id.collection)).setup().get();
        View rv = list.findViewById(R.id.collect_rv);
        await(() -> TestSupport.texts(rv).contains("星光"));
        String shown = TestSupport.texts(rv);
        // Items are grouped under class headers, each group followed by its brands and prices.
        assertTrue(shown, shown.startsWith("第25类 服装鞋帽\nSTAR\n¥12\n"));
        assertTrue(shown, shown.contains("山野") && shown.contains("第9类 科学仪器\n星光\n¥3.5\n"));
        // With collections present, the recommendation block stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.my_recommend_layout).getVisibility());
        TestSupport.started(list);
        click(rv, "星光");
        assertTrue(TestSupport.started(list).getStringExtra("url_key").contains("reg_no=30110001"));

        // Removing all three stub collections leaves the list empty, which shows the
        // recommendations instead.
        StubServer.data().getAsJsonArray("collections").remove(0);
        StubServer.data().getAsJsonArray("collections").remove(0);
        StubServer.data().getAsJsonArray("collections").remove(0);
        list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View recommend = list.findViewById(R.id.my_recommend_layout);
        await(() -> recommend.getVisibility() == View.VISIBLE && TestSupport.texts(recommend).contains("8848"));
        list.findViewById(R.id.more_tv).performClick();
        // "more" starts MainActivity; delivering it to the existing home selects the brand mall
        // tab.
        MainActivity main = TestSupport.deliver(home, TestSupport.started(list));
        assertTrue(main.findViewById(R.id.tv_tab_three).isSelected());
        View mall = fragment(main, MallBrandFragment.class).getView();
        await(() -> brands(mall).size() == 17);
    }

    /** J59: manage → nothing chosen, select all, a group, delete; the list reloads without them. */
    @Test
    public void j59_uncollectBatch() {
        TestSupport.loggedIn();
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View rv = list.findViewById(R.id.collect_rv);
        await(() -> TestSupport.texts(rv).contains("星光"));
        // right_text toggles manage mode, which shows the bottom delete bar.
        list.findViewById(R.id.right_text).performClick();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_delete_layout).getVisibility());
        // Deleting with nothing chosen only toasts.
        list.findViewById(R.id.delete_text).performClick();
        assertEquals("请选择要取消收藏的商标", ShadowToast.getTextOfLatestToast());
        // The select-all control toggles: first tap selects all 3, second clears to 0.
        list.findViewById(R.id.all_check_iv).performClick();
        assertEquals("全部(3)", text(list, R.id.check_num_tv));
        list.findViewById(R.id.all_check_iv).performClick();
        assertEquals("全部(0)", text(list, R.id.check_num_tv));
        idle();
        // Tapping a group header selects every item in it: the class-25 group holds 2.
        click(rv, "第25类 服装鞋帽");
        assertEquals("全部(2)", text(list, R.id.check_num_tv));
        // The server removes the two selected items, the list reloads without them and manage mode
        // ends with the button back to "管理".
        list.findViewById(R.id.delete_text).performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !TestSupport.texts(rv).contains("STAR"));
        assertTrue(TestSupport.texts(rv).contains("星光"));
        assertEquals("管理", text(list, R.id.right_text));
        assertEquals(1, StubServer.data().getAsJsonArray("collections").size());
    }

    /** J59: an item already gone on the server gets the server's message and stays listed. */
    @Test
    public void j59_uncollectServerFailure() {
        TestSupport.loggedIn();
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View rv = list.findViewById(R.id.collect_rv);
        await(() -> TestSupport.texts(rv).contains("星光"));
        list.findViewById(R.id.right_text).performClick();
        idle();
        click(rv, "第9类 科学仪器");
        // The item is removed from the stub data after being selected, so the server answers that
        // it does not exist.
        StubServer.data().getAsJsonArray("collections").remove(0);
        list.findViewById(R.id.delete_text).performClick();
        await(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays in manage mode, its button still reading "取消".
        assertEquals("取消", text(list, R.id.right_text));
    }

    /** J60: My → messages, newest first, marked read (badge event); a row opens its patent or trademark. */
    @Test
    public void j60_readMessages() {
        TestSupport.loggedIn();
        ReadListener read = new ReadListener();
        // Registered before the screen opens, so the read event posted while loading is counted.
        EventBus.getDefault().register(read);
        MessageCenterActivity msgs = Robolectric.buildActivity(MessageCenterActivity.class, fromMy(R.id.message)).setup().get();
        RecyclerView rv = msgs.findViewById(R.id.recyclerView);
        await(() -> TestSupport.texts(rv).contains("散热装置"));
        String shown = TestSupport.texts(rv);
        assertTrue(shown, shown.startsWith("2024-06-03 10:00:00\n您监测的专利「一种智能手机散热装置」(申请号 CN202020000001.2)状态为：有效\n"));
        // Rows are newest first: the later trademark message comes before the earlier one.
        assertTrue(shown.indexOf("「蓝海」") < shown.indexOf("「星光」"));
        await(() -> read.count > 0);
        EventBus.getDefault().unregister(read);
        // Opening the list marks every message read on the server.
        for (JsonElement m : StubServer.data().getAsJsonArray("messages")) {
            assertTrue(m.getAsJsonObject().get("read").getAsBoolean());
        }
        // Rows are found by their time text; a patent message opens PatentDetailActivity and a
        // trademark message opens BrandDetailActivity, each given the item id as key_id.
        click(rv, "2024-06-03 10:00:00");
        Intent patent = TestSupport.started(msgs);
        assertEquals(PatentDetailActivity.class.getName(), patent.getComponent().getClassName());
        assertEquals("P2001", patent.getStringExtra("key_id"));
        click(rv, "2024-06-02 10:00:00");
        Intent brand = TestSupport.started(msgs);
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("T1011", brand.getStringExtra("key_id"));
    }

    /** J60: a next page that fails can be asked for again from the load-more row. */
    @Test
    public void j60_failedPageRetries() {
        TestSupport.loggedIn();
        // TestSupport.copies enlarges the stub messages so there is a next page to fail.
        TestSupport.copies("messages", "userId", 39, "id", "updateTime");
        MessageCenterActivity msgs = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rv = msgs.findViewById(R.id.recyclerView);
        // A first page holds at least 20 rows before the retry check begins.
        await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() >= 20);
        TestSupport.failedPageRetries(rv, "messages", 42);
    }

    /** J60: a server failure shows "网络开小差了，请稍后再试" and the empty view. */
    @Test
    public void j60_serverFailure() {
        TestSupport.loggedIn();
        // Without this key the message request fails; the message center's toast text differs from
        // the malls' failure text.
        StubServer.data().remove("messages");
        MessageCenterActivity msgs = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.texts(msgs.findViewById(R.id.recyclerView)).contains("您监测的"));
    }

    /** J58 and J60 logged out: My's collection and message entries ask for a login. */
    @Test
    public void j58_j60_loggedOutAskForLogin() {
        TestSupport.returningUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContainerFive).performClick();
        idle();
        View my = fragment(main, MyFragment.class).getView();
        // Takes any intent started while building, so each assertLoginGate reads only the tap's
        // intent.
        TestSupport.started(main);
        my.findViewById(R.id.collection).performClick();
        assertLoginGate(main);
        my.findViewById(R.id.message).performClick();
        assertLoginGate(main);
    }

    /** J61: the page's toShare opens the sheet; 微信 and 朋友圈 hand a web-page request to WeChat. */
    @Test
    public void j61_shareToWeChat() {
        TestSupport.returningUser();
        String url = "https://mall.example/index.html#/BrandDetailv2?reg_no=30110010&isLogin=0";
        MzwWebViewActivity web = web(url);
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        // imageUrl is empty, yet the request below still carries a thumbnail.
        String share = "{\"pageName\":\"toShare\",\"needLogin\":false,\"param\":{\"title\":\"8848\",\"content\":\"第9类 智能手机\",\"imageUrl\":\"\"}}";
        page.send("jumpToNativePage", share, "");
        idle();
        // The share sheet is reached through BottomShareDialog's static field.
        assertTrue(BottomShareDialog.mBottomSheetDialog.isShowing());
        BottomShareDialog.mBottomSheetDialog.findViewById(R.id.rv_wx).performClick();
        // The WeChat entry sends a session-scene request; its page URL is the current one with
        // "&isShare=1" appended.
        await(() -> ShadowWxApi.sent.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWxApi.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("8848", req.message.title);
        assertEquals("第9类 智能手机", req.message.description);
        assertEquals(url + "&isShare=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        // The sheet is opened again for the second share; the friends-circle entry sends a
        // timeline-scene request.
        page.send("jumpToNativePage", share, "");
        idle();
        BottomShareDialog.mBottomSheetDialog.findViewById(R.id.rv_friends).performClick();
        await(() -> ShadowWxApi.sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) ShadowWxApi.sent.get(1)).scene);
    }

    /** J61: a thumbnail that cannot be fetched gives "分享的内容为空" and nothing goes to WeChat. */
    @Test
    public void j61_thumbnailFailureSharesNothing() {
        TestSupport.returningUser();
        MzwWebViewActivity web = web("https://mall.example/index.html#/PatentDetail?patent_id=P2001&isLogin=0");
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        // The thumbnail URL points at a path the stub server cannot serve, so the share stops with
        // "分享的内容为空" before any request reaches WeChat.
        page.send("jumpToNativePage", "{\"pageName\":\"toShare\",\"param\":{\"title\":\"散热\",\"content\":\"c\",\"imageUrl\":\""
                + System.getProperty("api.server") + "/thumb/none.png\"}}", "");
        idle();
        BottomShareDialog.mBottomSheetDialog.findViewById(R.id.rv_wx).performClick();
        await(() -> "分享的内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowWxApi.sent.isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private static MzwWebViewActivity web(String url) {
        // Opens the web screen straight on a URL, with no mall or card involved.
        return Robolectric.buildActivity(MzwWebViewActivity.class, new Intent().putExtra("url_key", url)).setup().get();
    }

    /** Brand mall tab: taps the card and opens the detail page it starts. */
    private static MzwWebViewActivity detailPage(MainActivity main, String brand) {
        main.findViewById(R.id.llContainerThree).performClick();
        View v = fragment(main, MallBrandFragment.class).getView();
        // Waits until the brand is listed, since the tap below needs its card laid out.
        await(() -> brands(v).contains(brand));
        // Takes earlier intents, so the next read is the one the card tap starts.
        TestSupport.started(main);
        // The search is limited to the brand list so another view with the same text cannot be
        // tapped instead.
        click(v.findViewById(R.id.recy_view), brand);
        return Robolectric.buildActivity(MzwWebViewActivity.class, TestSupport.started(main)).setup().get();
    }

    /** Logged-in My tab: taps the entry and returns the screen it starts. */
    private static Intent fromMy(int entry) {
        // Builds a new MainActivity for callers that need no controller afterwards.
        return fromMy(Robolectric.buildActivity(MainActivity.class).setup(), entry);
    }

    private static Intent fromMy(ActivityController<MainActivity> home, int entry) {
        MainActivity main = home.get();
        main.findViewById(R.id.llContainerFive).performClick();
        // Lets the My tab attach before its entry is looked up.
        idle();
        // Takes intents started so far, so the next read is the entry's own.
        TestSupport.started(main);
        fragment(main, MyFragment.class).getView().findViewById(entry).performClick();
        Intent next = TestSupport.started(main);
        assertNotNull(next);
        return next;
    }

    private static void assertLoginGate(Activity from) {
        idle();
        Intent gate = TestSupport.started(from);
        assertNotNull("no login screen", gate);
        // Any started activity whose class name contains "Login" counts as the login gate.
        assertTrue(gate.getComponent().getClassName(), gate.getComponent().getClassName().contains("Login"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Idling first lets pending fragment transactions commit before the list is read; a
        // missing fragment fails the test instead of returning null.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> brands(View v) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = v.findViewById(R.id.recy_view);
        // Each adapter item holds a left and a right card; a row with one side empty adds only one
        // name.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            MallBrandItem item = (MallBrandItem) o;
            for (BrandsBean b : Arrays.asList(item.getLeft(), item.getRight())) if (b != null) out.add(b.getName());
        }
        return out;
    }

    private static List<String> patents(View v) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = v.findViewById(R.id.mRecyclerView);
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            MallPatentItem item = (MallPatentItem) o;
            for (PatentsBean b : Arrays.asList(item.getLeft(), item.getRight())) if (b != null) out.add(b.getTitle());
        }
        return out;
    }

    private static void search(View root, int field, String word) {
        idle();
        EditText et = root.findViewById(field);
        et.setText(word);
        // Runs the field's editor-action handling as the keyboard's search key would, with idles
        // before and after to let debounce time pass.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Opens the drop-down tab and taps the option. */
    private static void menu(View root, String tab, String option) {
        // The first tap opens the drop-down, the second picks the option within it.
        click(root, tab);
        click(root, option);
    }

    /** Taps the shown view with this text (or its nearest clickable parent). */
    private static void click(View root, String text) {
        // Each click idles before and after, so debounced handlers accept the tap and the result
        // is laid out.
        idle();
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // A view that is not visible hides its whole subtree, so closed menus and other hidden
        // views are never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Exact equality on the rendered string, unlike the contains checks on whole-screen texts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with the clock moving (animations, debounced clicks, layout). */
    private static void idle() {
        // 1100 ms of looper time covers the animations, debounced clicks and layout this file
        // waits on.
        idle(1100);
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier cond) {
        // The deadline is in real time: server answers arrive on other threads, so looper time
        // alone cannot bring them.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check means the condition sees work posted by the last answer; a
            // pass that succeeds at the deadline still counts, as the timeout is checked after it.
            idle(200);
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void awaitList(Supplier<List<String>> actual, String... expected) {
        // On timeout the comparison is repeated with assertEquals, so the failure shows expected
        // and actual lists; if the list matches at that moment the call passes.
        try {
            await(() -> Arrays.asList(expected).equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), actual.get());
        }
    }
}
