/*
 * Robolectric tests that drive each login path: the agreement pages, one-click carrier login
 * through JVerificationInterface's test hooks, SMS code login, account password login, WeChat
 * login and binding a phone to a WeChat account. Every activity is made through build(), which
 * records its controller so tearDown can take it down, and navigation is followed by reading
 * started intents with next() and building the target screen from them. setUp prepares the stub
 * server and user state, grants READ_PHONE_STATE and registers a Logins counter on the default
 * EventBus, so successful tests can assert that exactly one LoginSuccess was posted. SMS codes are
 * read back from StubServer and typed in.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.utils.SpUtils;
import com.selmebex.app.activities.AccountLoginActivity;
import com.selmebex.app.activities.AgreementActivity;
import com.selmebex.app.activities.BindPhoneActivity;
import com.selmebex.app.activities.PhoneLoginActivity;
import com.selmebex.app.activities.SplashActivity;
import com.selmebex.app.jpush.TagAliasOperatorHelper;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import stubserver.StubServer;

/** J03-J08: agreement pages and the ways to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Toast text expected whenever a login is tried with the agreement unticked; the SMS, password
     * and WeChat checks all compare against it.
     */
    private static final String AGREE = "请先阅读并同意我们的用户协议和隐私政策";
    /**
     * Every controller made by build(), kept so tearDown can pause, stop and destroy each activity
     * after the test.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * JUnit makes a new test object per test method, so this counter starts at zero in each test;
     * setUp registers it and tearDown unregisters it.
     */
    private final Logins logins = new Logins();

    /**
     * EventBus calls on() once per posted LoginSuccess; tests assert count is 1 to show a login
     * posts the event exactly once, not zero or twice.
     */
    public static class Logins {
        int count;

        @Subscribe
        public void on(LoginSuccess e) {
            count++;
        }
    }

    @Before
    public void setUp() {
        // Server and user state come first because the helper created on the next lines and the
        // screens built later read them.
        TestSupport.server();
        TestSupport.returningUser();
        // MyApplication makes it at the start of a user who agreed (returningUser comes later).
        TagAliasOperatorHelper.getInstance();
        // No carrier number means one-click login is unavailable unless a test sets one;
        // j05_smsCodeLogin relies on this to reach the SMS login.
        JVerificationInterface.setStandInNumber(null);
        JVerificationInterface.setStandInLoginCode(6000);
        // Granted on the shadow application, so permission checks for it pass in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Registered before any screen is built, so a LoginSuccess posted during setup of a screen
        // is still counted.
        EventBus.getDefault().register(logins);
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide; unregistering leaves the next test's fresh Logins
        // as the only subscriber.
        EventBus.getDefault().unregister(logins);
        for (ActivityController<?> c : built) {
            try {
                // Each activity is taken through pause, stop and destroy in lifecycle order; a
                // controller whose activity is already finished may throw, which is swallowed so
                // the remaining controllers still get torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** J03: both agreement links of the login screens open the page; its button ticks the box. */
    @Test
    public void j03_agreementPagesTickTheBox() {
        PhoneLoginActivity phone = build(PhoneLoginActivity.class, new Intent());
        // The phone login shows the agreement as a CheckBox (cb_agree), while the account login
        // uses the selected state of select_iv, hence the two kinds of assertion.
        agree(phone, R.id.user_policy, "用户协议", "#/UserPolicy");
        assertTrue(((CheckBox) phone.findViewById(R.id.cb_agree)).isChecked());
        AccountLoginActivity account = build(AccountLoginActivity.class, new Intent());
        agree(account, R.id.privacy_policy, "隐私政策", "#/PrivacyPolicy");
        assertTrue(account.findViewById(R.id.select_iv).isSelected());
    }

    /** J04: My tab header, logged out: one-click login with the carrier number. */
    @Test
    public void j04_oneClickLogin() {
        // Setting a number makes the one-click page available for this test.
        JVerificationInterface.setStandInNumber("13900139000");
        MainActivity main = myTab();
        // Logged out, tapping the header opens the one-click page instead of a profile.
        main.findViewById(R.id.avatar_nick_name).performClick();
        // The one-click page opens asynchronously, so poll until it is shown; likewise the page
        // closes only after the server accepts the token.
        TestSupport.waitFor(JVerificationInterface::isStandInPageOpen);
        JVerificationInterface.standInTickPrivacy(true);
        JVerificationInterface.standInClickLogin();
        TestSupport.waitFor(() -> !JVerificationInterface.isStandInPageOpen());
        assertTrue(UserInfoManager.getInstance().isLogin());
        // The member id is whatever the stub server maps the carrier number to.
        assertEquals("10003", UserInfoManager.getInstance().getMemberId());
        assertEquals(1, logins.count);
        // the header refreshes on the main thread, as after the other logins
        TestSupport.waitFor(() -> ((TextView) main.findViewById(R.id.nick_name)).getText().toString()
                .equals("HI! 王五欢迎来到星河商标注册申请！"));
    }

    /** J04: unticked box, a token the server refuses, then "other ways" opens the SMS login. */
    @Test
    public void j04_uncheckedBoxFailedTokenAndOtherWays() {
        JVerificationInterface.setStandInNumber("no-number");
        MainActivity main = myTab();
        main.findViewById(R.id.avatar_nick_name).performClick();
        TestSupport.waitFor(JVerificationInterface::isStandInPageOpen);
        // Custom view 1 pressed before the privacy box is ticked only toasts; the page stays open
        // for the next steps.
        expectToast("请勾选认证服务条款", () -> JVerificationInterface.standInClickCustomView(1));
        JVerificationInterface.standInTickPrivacy(true);
        expectToast("登录失败，请使用其他方式登录", JVerificationInterface::standInClickLogin);
        assertFalse(UserInfoManager.getInstance().isLogin());
        // Custom view 0 is the "other ways" entry: it closes the one-click page and the main
        // screen starts PhoneLoginActivity.
        JVerificationInterface.standInClickCustomView(0);
        assertFalse(JVerificationInterface.isStandInPageOpen());
        assertNotNull(next(main, PhoneLoginActivity.class));
    }

    /** J05: without one-click the gate falls back to the SMS login; code sent, logged in. */
    @Test
    public void j05_smsCodeLogin() {
        MainActivity main = myTab();
        main.findViewById(R.id.avatar_nick_name).performClick();
        // An always-true condition: the call is made only to let the gate's pending work run
        // before next() reads the started intent.
        TestSupport.waitFor(() -> true);
        // setUp cleared the carrier number, so the gate goes straight to the SMS login screen.
        Intent intent = next(main, PhoneLoginActivity.class);
        PhoneLoginActivity p = build(PhoneLoginActivity.class, intent);
        type(p, R.id.et_phone, "13800138000");
        p.findViewById(R.id.tv_send_msg).performClick();
        // The stub server records each code it sends per phone; the test waits for it, then types
        // it as the user would.
        TestSupport.waitFor(() -> StubServer.lastSmsCode("13800138000") != null);
        type(p, R.id.et_code, StubServer.lastSmsCode("13800138000"));
        ((CheckBox) p.findViewById(R.id.cb_agree)).setChecked(true);
        p.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(p::isFinishing);
        // 200 is the result code the login screens set on success; j06 shows the same code passed
        // back through two screens.
        assertEquals(200, shadowOf(p).getResultCode());
        assertEquals("10001", UserInfoManager.getInstance().getMemberId());
        assertEquals(1, logins.count);
    }

    /** J05 checks: bad phone, empty code, unticked agreement, wrong code. */
    @Test
    public void j05_smsLoginChecks() {
        PhoneLoginActivity p = build(PhoneLoginActivity.class, new Intent());
        // Checks run in a fixed order: the phone is validated on send before anything else, an
        // empty code is caught before the agreement, and the agreement before any server call.
        expectToast("请输入正确的手机号", () -> p.findViewById(R.id.tv_send_msg).performClick());
        type(p, R.id.et_phone, "13800138000");
        expectToast("请输入验证码", () -> p.findViewById(R.id.tv_login).performClick());
        type(p, R.id.et_code, "000000");
        expectToast(AGREE, () -> p.findViewById(R.id.tv_login).performClick());
        ((CheckBox) p.findViewById(R.id.cb_agree)).setChecked(true);
        p.findViewById(R.id.tv_send_msg).performClick();
        TestSupport.waitFor(() -> StubServer.lastSmsCode("13800138000") != null);
        // wrong() always yields a code different from the real one, so only the server can reject
        // it.
        type(p, R.id.et_code, wrong(StubServer.lastSmsCode("13800138000")));
        expectToast("验证码错误", () -> p.findViewById(R.id.tv_login).performClick());
        assertFalse(p.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    /** J06: from the SMS login, "password login"; the 200 goes back through both screens. */
    @Test
    public void j06_accountPasswordLogin() {
        Intent start = new Intent().putExtra("type", "collect").putExtra("content", "T1001");
        PhoneLoginActivity p = build(PhoneLoginActivity.class, start);
        p.findViewById(R.id.tv_pwd_login).performClick();
        Intent intent = next(p, AccountLoginActivity.class);
        AccountLoginActivity a = build(AccountLoginActivity.class, intent);
        type(a, R.id.input_tv, "zhangsan");
        type(a, R.id.input_password, "abc12345");
        // Selecting select_iv ticks the agreement on the account screen.
        a.findViewById(R.id.select_iv).performClick();
        a.findViewById(R.id.login_tv).performClick();
        TestSupport.waitFor(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("collect", result.getStringExtra("type"));
        assertEquals("T1001", result.getStringExtra("content"));
        assertEquals("10001", UserInfoManager.getInstance().getMemberId());
        assertEquals(1, logins.count);
        // The password screen's result is delivered to the SMS screen, which then finishes with
        // 200 as well, passing the login to whoever opened it.
        shadowOf(p).receiveResult(intent, 200, result);
        assertTrue(p.isFinishing());
        assertEquals(200, shadowOf(p).getResultCode());
    }

    /** J06 checks: empty account, empty password, unticked agreement, wrong password. */
    @Test
    public void j06_passwordLoginChecks() {
        AccountLoginActivity a = build(AccountLoginActivity.class, new Intent());
        expectToast("请输入账号/手机号", () -> a.findViewById(R.id.login_tv).performClick());
        type(a, R.id.input_tv, "13800138000");
        expectToast("请输入密码", () -> a.findViewById(R.id.login_tv).performClick());
        type(a, R.id.input_password, "wrong999");
        expectToast(AGREE, () -> a.findViewById(R.id.login_tv).performClick());
        // After tapping R.id.on the login reaches the server, which answers with the
        // wrong-password message.
        a.findViewById(R.id.on).performClick();
        expectToast("账号或密码错误", () -> a.findViewById(R.id.login_tv).performClick());
        assertFalse(a.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    /** J07: WeChat login of an account that has a phone number. */
    @Test
    public void j07_wechatLogin() {
        // The code given here is one the stub server maps to an account that already has a phone,
        // so the login completes without binding.
        AccountLoginActivity a = wechatLogin("union-wangwu");
        TestSupport.waitFor(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("10003", UserInfoManager.getInstance().getMemberId());
        assertEquals(1, logins.count);
    }

    /** J07 checks: unticked agreement, WeChat not installed. */
    @Test
    public void j07_wechatLoginChecks() {
        AccountLoginActivity a = build(AccountLoginActivity.class, new Intent());
        expectToast(AGREE, () -> a.findViewById(R.id.wx_login).performClick());
        a.findViewById(R.id.select_iv).performClick();
        // Only wechatLogin installs the WeChat package, so here the install check fails once the
        // agreement is ticked.
        expectToast("请安装微信", () -> a.findViewById(R.id.wx_login).performClick());
    }

    /** J08: a WeChat account without a phone binds one, then is logged in. */
    @Test
    public void j08_bindPhoneAfterWechatLogin() {
        AccountLoginActivity a = wechatLogin("union-lisi");
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the found intent out.
        Intent[] found = new Intent[1];
        // BindPhoneActivity starts only after the server answers the WeChat code, so poll until
        // next() finds it.
        TestSupport.waitFor(() -> (found[0] = next(a, BindPhoneActivity.class)) != null);
        assertEquals("union-lisi", found[0].getStringExtra("wx_union_id"));
        // An account without a phone stays logged out until the bind succeeds.
        assertFalse(UserInfoManager.getInstance().isLogin());
        BindPhoneActivity bp = build(BindPhoneActivity.class, found[0]);
        type(bp, R.id.et_phone, "13700137000");
        bp.findViewById(R.id.tv_sendMsg).performClick();
        TestSupport.waitFor(() -> StubServer.lastSmsCode("13700137000") != null);
        type(bp, R.id.et_code, StubServer.lastSmsCode("13700137000"));
        // The bind button is found by its label "绑定" rather than by id.
        byText(bp.getWindow().getDecorView(), "绑定").performClick();
        TestSupport.waitFor(bp::isFinishing);
        assertEquals(200, shadowOf(bp).getResultCode());
        assertEquals("10002", UserInfoManager.getInstance().getMemberId());
        // The bound phone is stored in preferences under member_mobile as well as sent to the
        // server.
        assertEquals("13700137000", SpUtils.getInstance().getStringValue("member_mobile", ""));
        assertEquals(1, logins.count);
    }

    /** J08 checks: bad phone (both buttons), empty code, wrong code. */
    @Test
    public void j08_bindPhoneChecks() {
        Intent intent = new Intent().putExtra("wx_union_id", "union-lisi");
        BindPhoneActivity bp = build(BindPhoneActivity.class, intent);
        // The bind button is looked up once and reused for each check below.
        View bind = byText(bp.getWindow().getDecorView(), "绑定");
        // A seven-digit number is rejected by both the send button and the bind button.
        type(bp, R.id.et_phone, "1370013");
        expectToast("请输入正确的手机号", () -> bp.findViewById(R.id.tv_sendMsg).performClick());
        expectToast("请输入正确的手机号", bind::performClick);
        type(bp, R.id.et_phone, "13700137000");
        // With a valid phone, an empty code is the next thing rejected.
        expectToast("请输入验证码", bind::performClick);
        bp.findViewById(R.id.tv_sendMsg).performClick();
        TestSupport.waitFor(() -> StubServer.lastSmsCode("13700137000") != null);
        type(bp, R.id.et_code, wrong(StubServer.lastSmsCode("13700137000")));
        expectToast("验证码错误", bind::performClick);
        assertFalse(bp.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    // ---- helpers

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // Recorded before setup() so tearDown still reaches it if setup throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        built.add(c);
        // setup() moves the activity through create, start, post-create, resume and becomes
        // visible.
        T a = c.setup().get();
        // Lets work queued during startup run before the caller inspects the screen.
        TestSupport.waitFor(() -> true);
        return a;
    }

    /** From the launcher to the My tab of the main screen. */
    private MainActivity myTab() {
        SplashActivity splash = build(SplashActivity.class, new Intent());
        // The splash screen starts MainActivity; that intent is used to build it.
        MainActivity main = build(MainActivity.class, next(splash, MainActivity.class));
        // llContainerFive is the tab slot that shows the My tab.
        main.findViewById(R.id.llContainerFive).performClick();
        // The header view appears only once the My tab's content is attached, so wait for it.
        TestSupport.waitFor(() -> main.findViewById(R.id.avatar_nick_name) != null);
        return main;
    }

    /** Opens the agreement link, checks the page, confirms, and hands the 201 back. */
    private void agree(Activity from, int link, String title, String route) {
        from.findViewById(link).performClick();
        Intent intent = next(from, AgreementActivity.class);
        AgreementActivity page = build(AgreementActivity.class, intent);
        // The page title and the route fragment of the loaded URL both depend on which link was
        // tapped.
        assertEquals(title, ((TextView) page.findViewById(R.id.textView17)).getText().toString());
        assertEquals("https://agreements.example/index.html" + route,
                shadowOf((WebView) page.findViewById(R.id.bw_content)).getLastLoadedUrl());
        // The confirm button must be shown; the page is opened from a login screen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_ok).getVisibility());
        TestSupport.webViewRules(page.findViewById(R.id.bw_content));
        page.findViewById(R.id.tv_ok).performClick();
        assertTrue(page.isFinishing());
        // 201 is the result code the agreement page sets when confirmed; delivering it to the
        // opener on the next line is what ticks its agreement box.
        assertEquals(201, shadowOf(page).getResultCode());
        shadowOf(from).receiveResult(intent, 201, null);
    }

    /** Ticks the box, taps WeChat login (the WeChat app present), then WeChat answers with code. */
    private AccountLoginActivity wechatLogin(String code) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Installing a package under WeChat's package name lets the app's installed check pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        AccountLoginActivity a = build(AccountLoginActivity.class, new Intent());
        a.findViewById(R.id.select_iv).performClick();
        a.findViewById(R.id.wx_login).performClick();
        // The screen records under wx_login_from which page started the WeChat login, so the
        // answer can be routed back to it.
        assertEquals("account_page", SpUtils.getInstance().getStringValue("wx_login_from", ""));
        // Builds the intent WXEntryActivity receives from WeChat: the response bundle carrying the
        // code, plus the token, content, SDK version, package and CHECK_SUM extras the SDK reads
        // from such an intent.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int version = 0x28000000;
        Intent answer = new Intent().putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, wx.packageName)
                .putExtra(ConstantsAPI.CHECK_SUM, b.a(content, version, wx.packageName));
        WXEntryActivity entry = build(WXEntryActivity.class, answer);
        // WXEntryActivity finishes as soon as it has handled the answer; the login itself
        // continues in the account screen, which the caller waits on.
        assertTrue(entry.isFinishing());
        return a;
    }

    /** The next started intent for cls (others are skipped), or null. */
    private static Intent next(Activity from, Class<?> cls) {
        // Each TestSupport.started call takes the next started intent until none remain, so
        // intents for other classes are used up here and not seen by later reads.
        for (Intent i = TestSupport.started(from); i != null; i = TestSupport.started(from)) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, so any text watcher runs but no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means an earlier toast with the same text cannot satisfy the wait; the wait
     * then polls until the action's toast appears.
     */
    private static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Picks a code that cannot match: a real "000000" gives "111111", any other code gives
     * "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Depth-first search returning the first TextView whose text equals the label, in child order;
     * contentEquals compares styled text without converting it, and unlike the mall tests' find()
     * it also looks inside hidden views.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
