/*
 * Robolectric tests for app-wide behaviour: push alias and badge, deep links, update checks, login
 * state spreading to open screens, the web page bridge, and search history. setUp clears the push
 * alias, its injected error, the verification number and the toast record before each test, so
 * earlier tests leave no push or toast state behind. Each test changes the StubServer data or
 * login state, drives real activities, and then reads views, started intents, dialogs, preferences
 * and the push alias.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.raldevan.base.app.utils.SpUtils;
import com.selmebex.app.activities.AccountLoginActivity;
import com.selmebex.app.activities.BrandSearchResultActivity;
import com.selmebex.app.activities.IntentParseActivity;
import com.selmebex.app.activities.MoreServiceActivity;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.activities.PhoneLoginActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.activities.SettingActivity;
import com.selmebex.app.activities.SplashActivity;
import com.selmebex.app.fragments.BrandSearchFragment;
import com.selmebex.app.jpush.OpenClickActivity;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.view.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Jobs N1-N6: push, deep links, update, login state, the page bridge, search history. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() {
        TestSupport.server();
        // Error 0 lets alias binds succeed unless a test sets an error.
        JPushInterface.setStandInAliasError(0);
        // Drops any alias left over from an earlier test, so getAlias starts as null.
        JPushInterface.deleteAlias(RuntimeEnvironment.getApplication(), 0);
        JVerificationInterface.setStandInNumber(null);
        ShadowToast.reset();
    }

    @Test
    public void n1_pushAliasMessageBadgeAndNotificationTap() {
        TestSupport.returningUser();
        SplashActivity splash = open(SplashActivity.class, null);
        // The splash screen starts push.
        assertTrue(JPushInterface.isInited());
        TestSupport.loggedIn();
        // Logging in binds the push alias to the member's phone.
        assertEquals(MOBILE, JPushInterface.getAlias());
        // Opens main with the intent splash started, as a real launch would.
        MainActivity main = open(MainActivity.class, TestSupport.started(splash));
        // Lets four seconds of timers run before reading the badge.
        idle(4000);
        // The stub data starts with two unread messages.
        TestSupport.waitFor(() -> "2".equals(text(main, R.id.message_num)));

        JsonObject msg = new JsonObject();
        msg.addProperty("id", "G99");
        msg.addProperty("userId", "10001");
        msg.addProperty("monitorType", "patent");
        msg.addProperty("monitorPk", "P2001");
        msg.addProperty("msgContent", "您监测的专利有新状态");
        msg.addProperty("updateTime", "2024-07-01 10:00:00");
        msg.addProperty("read", false);
        // Adds a third unread message on the server before the push arrives, so the refresh the
        // push causes counts it.
        StubServer.data().getAsJsonArray("messages").add(msg);
        // A push for this alias makes the open main screen reload its unread count, from 2 to 3.
        JPushInterface.standInPush(main, MOBILE, "您监测的专利有新状态");
        TestSupport.waitFor(() -> "3".equals(text(main, R.id.message_num)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_num).getVisibility());

        Intent tap = new Intent(main, OpenClickActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"1\"}");
        // A view intent limited to this package resolves to OpenClickActivity, so notification
        // taps land there.
        assertEquals(OpenClickActivity.class.getName(),
                main.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW).setPackage(main.getPackageName()), 0).activityInfo.name);
        OpenClickActivity click = open(OpenClickActivity.class, tap);
        assertFalse(click.isFinishing());
        // For this payload the screen stays open and starts nothing.
        assertNull(TestSupport.started(click));
    }

    /** N1: a failed alias bind is retried 30 s later with the mobile stored then. */
    @Test
    public void n1_aliasFailureRetriesAfter30Seconds() {
        // Makes every alias bind fail from here until the error is cleared.
        JPushInterface.setStandInAliasError(6002);
        TestSupport.loggedIn();
        TestSupport.waitFor(() -> true);
        assertNull(JPushInterface.getAlias());
        JPushInterface.setStandInAliasError(0);
        // Changes the stored phone before the retry, to show the retry reads the phone stored at
        // that moment.
        SpUtils.getInstance().setValue("member_mobile", "13900139000");
        // At 29 s the retry has not run yet.
        idle(29000);
        assertNull(JPushInterface.getAlias());
        // 1.5 s more passes the 30 s mark, and the retry binds the new phone.
        idle(1500);
        assertEquals("13900139000", JPushInterface.getAlias());
    }

    @Test
    public void n2_linkOpensParserThenLauncher() {
        TestSupport.returningUser();
        // A brand link with a registration number, limited to this app's package.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selmebex://brand?reg_no=30110001"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(IntentParseActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        IntentParseActivity parse = open(IntentParseActivity.class, link);
        // The parser finishes at once and hands off to splash.
        assertTrue(parse.isFinishing());
        Intent toSplash = TestSupport.started(parse);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = open(SplashActivity.class, toSplash);
        // Splash then goes on to the main screen.
        assertEquals(MainActivity.class.getName(), TestSupport.started(splash).getComponent().getClassName());
    }

    @Test
    public void n3_forcedUpdateOnHome() {
        TestSupport.returningUser();
        // Latest 1.2 and minimum 1.1 against the installed 1.0, as the about screen shows, so the
        // update is forced.
        version("1.2", "1.1");
        MainActivity main = open(MainActivity.class, null);
        TestSupport.waitFor(() -> shown(AppUpdateDialog.class) != null);
        Dialog d = shown(AppUpdateDialog.class);
        assertEquals("V1.2", ((TextView) d.findViewById(R.id.mVersionName)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.mUpdateDesc)).getText().toString().contains("商标检索更快更准"));
        // A forced update hides the later button.
        assertEquals(View.GONE, d.findViewById(R.id.mLeftTv).getVisibility());
        d.findViewById(R.id.mRightTv).performClick();
        Intent market = TestSupport.started(main);
        // The update button opens the store listing for this app in a fixed store package.
        assertEquals("market://details?id=com.selmebex.app", market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
        // The dialog stays after the store opens, so a forced update cannot be dismissed.
        assertTrue(d.isShowing());
    }

    /** N3: an optional update can be put off; none when up to date; a failed check toasts. */
    @Test
    public void n3_optionalUpToDateAndFailure() {
        TestSupport.returningUser();
        // A minimum of 1.0 equals the installed version, so this update is optional and can be put
        // off.
        version("1.2", "1.0");
        open(MainActivity.class, null);
        TestSupport.waitFor(() -> shown(AppUpdateDialog.class) != null);
        Dialog d = shown(AppUpdateDialog.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.mLeftTv).getVisibility());
        d.findViewById(R.id.mLeftTv).performClick();
        assertFalse(d.isShowing());

        // Clears the record of shown dialogs so the earlier dialog cannot be found below.
        ShadowDialog.reset();
        version("1.0", "1.0");
        open(MainActivity.class, null);
        // Gives the check two seconds; with latest equal to installed no dialog should appear.
        idle(2000);
        assertNull(shown(AppUpdateDialog.class));

        // Replaces the version data with a string so the next check fails and toasts.
        StubServer.data().addProperty("version", "broken");
        open(MainActivity.class, null);
        TestSupport.waitFor(() -> "服务器开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(AppUpdateDialog.class));
    }

    @Test
    public void n4_loginStateAndCountersSpreadByEvents() {
        TestSupport.returningUser();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.llContainerFive);
        assertEquals("请登录～", text(main, R.id.nick_name));
        // Counters stay zero while logged out.
        assertEquals(0, UserInfoManager.getInstance().getMonitorBrandNum());

        AccountLoginActivity login = open(AccountLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.input_tv)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.input_password)).setText("abc12345");
        // Ticks select_iv before login, as each password login in these tests does.
        click(login, R.id.select_iv);
        click(login, R.id.login_tv);
        TestSupport.waitFor(login::isFinishing);
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("10001", UserInfoManager.getInstance().getMemberId());
        assertEquals(MOBILE, JPushInterface.getAlias());
        // The main screen, opened before login and not touched since, updates its counters and
        // badge.
        TestSupport.waitFor(() -> "2".equals(text(main, R.id.trademark)) && "2".equals(text(main, R.id.message_num)));
        assertEquals("138****8000", text(main, R.id.phone));
        assertEquals(2, UserInfoManager.getInstance().getMonitorBrandNum());
        assertEquals(1, UserInfoManager.getInstance().getMonitorPatentNum());
        assertEquals(3, UserInfoManager.getInstance().getCollectionNum());

        click(main, R.id.setting);
        // Opens settings from the intent main started.
        SettingActivity set = open(SettingActivity.class, TestSupport.started(main));
        click(set, R.id.login_out);
        TestSupport.latestDialog().findViewById(R.id.sure_tv).performClick();
        // After log-out the counters empty, the badge hides and the cached counts reset.
        TestSupport.waitFor(() -> "".equals(text(main, R.id.collection)));
        assertEquals(View.GONE, main.findViewById(R.id.message_num).getVisibility());
        assertEquals(0, UserInfoManager.getInstance().getCollectionNum());
        // The stored phone is cleared to an empty string.
        assertEquals("", UserInfoManager.getInstance().getUserInfo().getMember_mobile());
    }

    @Test
    public void n5_pageBridgeNativePageWebPageAndLoginCallback() {
        TestSupport.returningUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // The activity loads the url_key extra into its bridge view.
        MzwWebViewActivity web = open(MzwWebViewActivity.class, new Intent().putExtra("url_key", "https://mall.example/index.html#/service"));
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        assertEquals("https://mall.example/index.html#/service", shadowOf(page).getLastLoadedUrl());

        // Acts as a page call with handler name, JSON payload and callback id.
        page.send("jumpToNativePage", "{\"pageName\":\"toMoreService\",\"needLogin\":false}", "js1");
        Intent more = awaitStart(web);
        assertEquals(MoreServiceActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(0, more.getIntExtra("selectIndex", -1));
        // The page gets a reply for callback js1 through the bridge's reply function.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._reply(\"js1\""));

        // An empty callback id asks for no reply.
        page.send("jumpToWebPage", "{\"pageName\":\"BrandDetailv2\",\"param\":{\"reg_no\":\"30110001\",\"shareTitle\":\"星光\"}}", "");
        Intent detail = awaitStart(web);
        assertEquals(MzwWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The web page is opened in a new web activity, with pageName in the path and param fields
        // as query pairs.
        assertTrue(detail.getStringExtra("url_key").contains("BrandDetailv2?"));
        assertTrue(detail.getStringExtra("url_key").contains("reg_no=30110001"));

        // needLogin true while logged out sends the user to phone login instead of the page.
        page.send("jumpToNativePage", "{\"pageName\":\"toMoreService\",\"needLogin\":true}", "");
        assertEquals(PhoneLoginActivity.class.getName(), awaitStart(web).getComponent().getClassName());
        AccountLoginActivity login = open(AccountLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.input_tv)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.input_password)).setText("abc12345");
        click(login, R.id.select_iv);
        click(login, R.id.login_tv);
        // After login the page is told through JavaScript, with the member's phone and id.
        TestSupport.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript().contains("loginSuccess"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(MOBILE));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("10001"));
    }

    /** N5: a payload that is no object toasts "参数异常"; an empty one only answers the page. */
    @Test
    public void n5_badPayloads() {
        MzwWebViewActivity web = open(MzwWebViewActivity.class, new Intent().putExtra("url_key", "https://mall.example/index.html#/service"));
        BridgeWebView page = web.findViewById(R.id.bridgeWebView);
        // "null" parses but is no JSON object, so it toasts and sends no reply for js2.
        page.send("jumpToWebPage", "null", "js2");
        TestSupport.waitFor(() -> "参数异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("js2"));
        // An empty payload only answers callback js3 and starts no screen.
        page.send("jumpToNativePage", "", "js3");
        TestSupport.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("js3"));
        assertNull(TestSupport.started(web));
        TestSupport.webViewRules(page);
    }

    @Test
    public void n6_searchHistoryKeptNewestFirstAndCapped() {
        TestSupport.returningUser();
        ActivityController<SearchMainActivity> c = Robolectric.buildActivity(SearchMainActivity.class).setup();
        // Searching 星光 again moves it to the front without a duplicate entry.
        search(c, "星光");
        search(c, "灿烂");
        search(c, "星光");
        // Pausing and resuming redraws the chips from stored history.
        c.pause().resume();
        // Newest first: the repeated 星光 leads, then 灿烂.
        assertEquals(List.of("星光", "灿烂"), chips(c));
        ((ViewGroup) brandSearch(c).getView().findViewById(R.id.flowLayout)).getChildAt(1).performClick();
        // Tapping a chip starts a search result screen for its text.
        Intent result = TestSupport.started(c.get());
        assertEquals(BrandSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("灿烂", result.getStringExtra("searchText"));
        // Ten new words make 12 entries; the cap keeps the ten newest, 词10 to 词1, and drops both
        // older words.
        for (int i = 1; i <= 10; i++) search(c, "词" + i);
        c.pause().resume();
        List<String> chips = chips(c);
        assertEquals(10, chips.size());
        assertEquals("词10", chips.get(0));
        assertFalse(chips.contains("星光"));
    }

    /** N6: a blank keyword is neither searched nor kept; clearing empties the history. */
    @Test
    public void n6_blankKeywordAndClear() {
        TestSupport.returningUser();
        ActivityController<SearchMainActivity> c = Robolectric.buildActivity(SearchMainActivity.class).setup();
        // Whitespace only is treated as blank: no search starts and no chip is added.
        search(c, "   ");
        assertNull(TestSupport.started(c.get()));
        assertEquals(List.of(), chips(c));
        search(c, "星光");
        c.pause().resume();
        assertEquals(List.of("星光"), chips(c));
        brandSearch(c).getView().findViewById(R.id.iv_clear_history).performClick();
        assertEquals(List.of(), chips(c));
        // Clearing also empties the stored history string.
        assertEquals("", SpUtils.getInstance().getStringValue("brand_history", ""));
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs create, start and resume, and the always-true waitFor follows as it does
        // after every action.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitFor(() -> true);
        return a;
    }

    private static void idle(long ms) {
        // Moves the main looper clock forward so delayed work due in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestSupport.waitFor(() -> true);
    }

    private static Intent awaitStart(Activity a) {
        Intent[] i = new Intent[1];
        TestSupport.waitFor(() -> (i[0] = TestSupport.started(a)) != null);
        return i[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks after a pause, past the app's double-click guard. */
    private static void click(Activity a, int id) {
        // Moves the clock 1.1 s before each click.
        idle(1100);
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static void version(String latest, String min) {
        // Sets the stub's latest and minimum versions, which the app compares with the installed
        // one.
        JsonObject v = StubServer.data().getAsJsonObject("version");
        v.addProperty("latest", latest);
        v.addProperty("min", min);
    }

    private static Dialog shown(Class<?> c) {
        // Only a dialog of the given type that is still showing counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (c.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    private static Fragment brandSearch(ActivityController<SearchMainActivity> c) {
        // The search page is held in a fragment, so its views are reached through the fragment.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BrandSearchFragment) return f;
        }
        // Throws instead of returning null, so a missing fragment fails with a clear message.
        throw new AssertionError("no BrandSearchFragment");
    }

    private static void search(ActivityController<SearchMainActivity> c, String keyword) {
        EditText et = brandSearch(c).getView().findViewById(R.id.et_keyword);
        et.setText(keyword);
        // Fires the keyboard search action, which is how a search starts here.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> true);
    }

    private static List<String> chips(ActivityController<SearchMainActivity> c) {
        ViewGroup flow = brandSearch(c).getView().findViewById(R.id.flowLayout);
        List<String> out = new ArrayList<>();
        // Reads each child of the flow layout as a chip label, in display order.
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }
}
