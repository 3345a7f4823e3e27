/*
 * Robolectric tests that drive the account, settings, about and My screens the way a user would.
 * They type into fields, click, and read toasts, started intents, SpUtils preferences and the
 * StubServer member records. Each step that starts a screen is followed by next or awaitStart,
 * which waits for the started intent and checks its target before the next screen is built from
 * that same intent. The login state comes from TestSupport.loggedIn or returningUser, and SMS
 * codes are read back from StubServer.lastSmsCode, so no test hard-codes a code.
 */
package com.selmebex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.SpUtils;
import com.selmebex.app.activities.AboutActivity;
import com.selmebex.app.activities.AccountLoginActivity;
import com.selmebex.app.activities.CancelAccountActivity;
import com.selmebex.app.activities.CollectionActivity;
import com.selmebex.app.activities.EditCompanyActivity;
import com.selmebex.app.activities.EditPhoneActivity;
import com.selmebex.app.activities.FindPasswordOneActivity;
import com.selmebex.app.activities.FindPasswordTwoActivity;
import com.selmebex.app.activities.MessageCenterActivity;
import com.selmebex.app.activities.ModifyPassWordActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.PhoneLoginActivity;
import com.selmebex.app.activities.SettingActivity;
import com.selmebex.app.activities.UserInfoEditActivity;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.view.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Jobs J09-J18: password, phone, profile, account, settings, about, My page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Phone number of member 10001 in the stub data; j09 shows that entering it leads to member_id
     * 10001.
     */
    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() {
        // Runs before every test so each one talks to the stub server set up by TestSupport.
        TestSupport.server();
    }

    @Test
    public void j09_findForgottenPassword() {
        // Starts from the password login screen and finds the link by its visible text because the
        // test has no view id for it.
        AccountLoginActivity login = open(AccountLoginActivity.class, null);
        byText(login.getWindow().getDecorView(), "忘记密码").performClick();
        FindPasswordOneActivity one = next(login, FindPasswordOneActivity.class);
        type(one, R.id.et_phone, MOBILE);
        send(one, R.id.tv_send_msg);
        // Uses the code the stub server recorded for this phone, so the test depends on no fixed
        // value.
        type(one, R.id.et_code, StubServer.lastSmsCode(MOBILE));
        click(one, R.id.tv_next);
        // awaitStart is used instead of next because the intent's extras are checked before step
        // two is built from it.
        Intent toTwo = awaitStart(one);
        assertEquals(FindPasswordTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        assertEquals("10001", toTwo.getStringExtra("member_id"));
        FindPasswordTwoActivity two = open(FindPasswordTwoActivity.class, toTwo);
        assertEquals(MOBILE, text(two, R.id.tv_phone));
        type(two, R.id.et_pass_one, "newpass123");
        type(two, R.id.et_pass_two, "newpass123");
        // The success toast appears before the screen finishes, so clickToast's wait also covers
        // the finish that is checked next.
        clickToast(two, R.id.tv_login, "找回成功");
        assertTrue(two.isFinishing());
        // Step two hands result code 300 back to step one.
        assertEquals(300, shadowOf(two).getResultCode());
        // Feeds the 300 result into step one by hand, and step one then closes as well.
        shadowOf(one).receiveResult(toTwo, 300, null);
        assertTrue(one.isFinishing());
        // The stored password is the lowercase MD5 of the new password, not the plain text.
        assertEquals(Md5Utils.encode("newpass123").toLowerCase(), member("10001").get("pwd").getAsString());
    }

    /** J09 checks: phone, missing send, unknown phone, empty and wrong code, step-2 fields. */
    @Test
    public void j09_errors() {
        // No intent, so the screen starts with empty fields and no code sent.
        FindPasswordOneActivity one = open(FindPasswordOneActivity.class, null);
        type(one, R.id.et_phone, "12345");
        clickToast(one, R.id.tv_send_msg, "请输入正确的手机号");
        // Clicking next before any code was sent is refused on the device, with no server check.
        clickToast(one, R.id.tv_next, "请先获取验证码");
        type(one, R.id.et_phone, "13700000000");
        // 13700000000 has no member in the stub data, so the send is refused.
        clickToast(one, R.id.tv_send_msg, "该手机号未注册");
        type(one, R.id.et_phone, MOBILE);
        send(one, R.id.tv_send_msg);
        clickToast(one, R.id.tv_next, "请输入验证码");
        // wrong returns a code that differs from the one just sent.
        type(one, R.id.et_code, wrong(MOBILE));
        clickToast(one, R.id.tv_next, "验证码错误");
        // No screen started after all these refusals.
        assertNull(TestSupport.started(one));

        // Builds the step-two intent by hand with a wrong code, so every local check can pass and
        // only the server's check fails at the end.
        Intent i = new Intent().putExtra("code", wrong(MOBILE)).putExtra("member_id", "10001").putExtra("mobile", MOBILE);
        FindPasswordTwoActivity two = open(FindPasswordTwoActivity.class, i);
        clickToast(two, R.id.tv_login, "请输入您的新密码");
        type(two, R.id.et_pass_one, "abc");
        clickToast(two, R.id.tv_login, "请再次确认您的新密码");
        type(two, R.id.et_pass_two, "abc");
        // "abc" now fills both fields and they match, but it fails the format check.
        clickToast(two, R.id.tv_login, "密码格式不正确");
        type(two, R.id.et_pass_one, "newpass123");
        // Fixing only the first field leaves the two entries different.
        clickToast(two, R.id.tv_login, "两次密码不一致");
        type(two, R.id.et_pass_two, "newpass123");
        // Both fields are now valid, and the wrong code from the intent is what the server
        // refuses.
        clickToast(two, R.id.tv_login, "验证码错误");
        assertFalse(two.isFinishing());
    }

    @Test
    public void j10_changePassword() {
        TestSupport.loggedIn();
        SettingActivity set = open(SettingActivity.class, null);
        click(set, R.id.modify_pwd);
        ModifyPassWordActivity m = next(set, ModifyPassWordActivity.class);
        // Sends the code to the logged-in member's phone, since this screen has no phone field.
        send(m, R.id.send_msg_tv);
        type(m, R.id.new_pw_et, "newpass99");
        // old_pw_et acts as the confirm field: j10_errors shows it is checked against new_pw_et.
        type(m, R.id.old_pw_et, "newpass99");
        type(m, R.id.code_et, StubServer.lastSmsCode(MOBILE));
        click(m, R.id.loginTv);
        // The screen closing is the sign that the server accepted the change.
        TestSupport.waitFor(m::isFinishing);
        assertEquals(Md5Utils.encode("newpass99").toLowerCase(), member("10001").get("pwd").getAsString());
    }

    /** J10 checks in the code's order, then a wrong code from the server. */
    @Test
    public void j10_errors() {
        TestSupport.loggedIn();
        ModifyPassWordActivity m = open(ModifyPassWordActivity.class, null);
        clickToast(m, R.id.loginTv, "请输入您的新密码");
        // A password of letters only is refused, while newpass99 is accepted below.
        type(m, R.id.new_pw_et, "abcdefgh");
        clickToast(m, R.id.loginTv, "密码格式不正确");
        type(m, R.id.new_pw_et, "newpass99");
        clickToast(m, R.id.loginTv, "请再次确认您的新密码");
        type(m, R.id.old_pw_et, "newpass98");
        clickToast(m, R.id.loginTv, "两次密码不一致");
        type(m, R.id.old_pw_et, "newpass99");
        // The code field is checked on the device before any code has been sent.
        clickToast(m, R.id.loginTv, "请输入验证码");
        send(m, R.id.send_msg_tv);
        type(m, R.id.code_et, wrong(MOBILE));
        // Only after a real send does a wrong code reach the server and get refused there.
        clickToast(m, R.id.loginTv, "验证码错误");
        assertFalse(m.isFinishing());
    }

    @Test
    public void j11_changeBoundPhone() {
        TestSupport.loggedIn();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
        // Goes to the phone editor from the profile screen so the test can later check that this
        // screen updates.
        click(edit, R.id.ll_phone);
        EditPhoneActivity p = next(edit, EditPhoneActivity.class);
        type(p, R.id.et_phone, "13700137000");
        send(p, R.id.tv_send_msg);
        type(p, R.id.et_code, StubServer.lastSmsCode("13700137000"));
        click(p, R.id.tv_login);
        TestSupport.waitFor(p::isFinishing);
        // The new number must be saved locally and on the server, and the profile shows it masked:
        // first three digits, four stars, last four.
        assertEquals("13700137000", SpUtils.getInstance().getStringValue("member_mobile", ""));
        assertEquals("13700137000", member("10001").get("member_mobile").getAsString());
        assertEquals("137****7000", text(edit, R.id.tv_phone));
    }

    /** J11 checks: bad phone on send and submit, a phone bound elsewhere, empty and wrong code. */
    @Test
    public void j11_errors() {
        TestSupport.loggedIn();
        EditPhoneActivity p = open(EditPhoneActivity.class, null);
        type(p, R.id.et_phone, "123");
        // The phone is checked both when sending and when submitting, so the two toasts are the
        // same.
        clickToast(p, R.id.tv_send_msg, "请输入正确的手机号");
        clickToast(p, R.id.tv_login, "请输入正确的手机号");
        type(p, R.id.et_phone, "13900139000");
        // 13900139000 already belongs to another member in the stub data.
        clickToast(p, R.id.tv_send_msg, "该手机号已被其他账号绑定");
        type(p, R.id.et_phone, "13700137000");
        // With a valid phone and no code sent, the empty code is caught first.
        clickToast(p, R.id.tv_login, "请输入验证码");
        send(p, R.id.tv_send_msg);
        type(p, R.id.et_code, wrong("13700137000"));
        clickToast(p, R.id.tv_login, "验证码错误");
        assertFalse(p.isFinishing());
        // A failed change leaves the stored phone at its old value.
        assertEquals(MOBILE, SpUtils.getInstance().getStringValue("member_mobile", ""));
    }

    @Test
    public void j12_editCompany() {
        TestSupport.loggedIn();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
        click(edit, R.id.ll_company);
        EditCompanyActivity c = next(edit, EditCompanyActivity.class);
        // Submitting an empty company name is refused before anything is typed.
        clickToast(c, R.id.tv_login, "请输入正确的公司名称");
        type(c, R.id.et_company, "星河知识产权有限公司");
        click(c, R.id.tv_login);
        TestSupport.waitFor(c::isFinishing);
        assertEquals("星河知识产权有限公司", SpUtils.getInstance().getStringValue("member_company", ""));
        assertEquals("星河知识产权有限公司", member("10001").get("member_company").getAsString());
        // The profile screen shows the new company name once the editor closes.
        assertEquals("星河知识产权有限公司", text(edit, R.id.tv_company));
    }

    @Test
    public void j13_editProfile() {
        TestSupport.loggedIn();
        MainActivity main = open(MainActivity.class, null);
        // Switches the main screen to its fifth tab, where my_edit is found.
        click(main, R.id.llContainerFive);
        click(main, R.id.my_edit);
        UserInfoEditActivity edit = next(main, UserInfoEditActivity.class);

        click(edit, R.id.ll_nickname);
        // latestDialog gives the most recently shown dialog, here the nickname prompt.
        AlertDialog d = (AlertDialog) TestSupport.latestDialog();
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText("星河");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name is saved through the server, so the test waits for the label instead of reading
        // it at once.
        TestSupport.waitFor(() -> "星河".equals(text(edit, R.id.tv_nickname)));

        click(edit, R.id.ll_sex);
        Dialog sex = TestSupport.latestDialog();
        sex.findViewById(R.id.woman_tv).performClick();
        // The choice takes effect only after confirming; stored as "2" on the server, as asserted
        // below.
        sex.findViewById(R.id.sure_tv).performClick();
        TestSupport.waitFor(() -> "女".equals(text(edit, R.id.tv_sex)));

        click(edit, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) TestSupport.latestDialog();
        // DatePicker months start at zero, so month 4 is May and the label reads 1992-05-06.
        date.updateDate(1992, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "1992-05-06".equals(text(edit, R.id.tv_birthday)));

        click(edit, R.id.ll_avatar);
        // The album option starts an ACTION_PICK intent, and the test answers it as if a gallery
        // had done so.
        TestSupport.latestDialog().findViewById(R.id.album_tv).performClick();
        Intent pick = TestSupport.started(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers three bytes as the image content, so the later download can be compared byte
        // for byte.
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The avatar URL is stored once the upload succeeds and starts with the server address,
        // /img/avatar/ and the member id.
        TestSupport.waitFor(() -> SpUtils.getInstance().getStringValue("member_avatar", "").startsWith(System.getProperty("api.server") + "/img/avatar/10001_"));

        JsonObject m = member("10001");
        assertEquals("星河", m.get("member_nickname").getAsString());
        assertEquals("2", m.get("member_sex").getAsString());
        assertEquals("1992-05-06", m.get("member_birthday").getAsString());
        assertEquals(SpUtils.getInstance().getStringValue("member_avatar", ""), m.get("member_avatar").getAsString());
        // The My page header on the main screen picks up the new nickname.
        assertTrue(text(main, R.id.nick_name).startsWith("HI! 星河"));
        // Downloads the uploaded avatar from the stub server to prove the picked bytes were stored
        // unchanged.
        try (InputStream photo = new URL(m.get("member_avatar").getAsString()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, photo.readAllBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** J13 check: an empty nickname is not sent. */
    @Test
    public void j13_emptyNickname() {
        TestSupport.loggedIn();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
        click(edit, R.id.ll_nickname);
        AlertDialog d = (AlertDialog) TestSupport.latestDialog();
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(" ");
        // Resets the toast record right before the click so an earlier toast cannot pass the
        // check.
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("请输入昵称");
        // The nickname is still the stub's original value, so nothing was sent.
        assertEquals("张三", member("10001").get("member_nickname").getAsString());
    }

    @Test
    public void j14_cancelAccount() {
        TestSupport.loggedIn();
        SettingActivity set = open(SettingActivity.class, null);
        click(set, R.id.cancel_account);
        CancelAccountActivity c = next(set, CancelAccountActivity.class);
        // The code is sent as soon as the screen opens, and the tip repeats the member's phone
        // with +86.
        assertEquals("您正在进行注销账户的操作，为保护账号安全，已将手机验证码发送至+86 " + MOBILE, text(c, R.id.tips_tv));
        // Waits for the resend countdown, which shows the automatic send went through.
        TestSupport.waitFor(() -> text(c, R.id.get_tv).startsWith("重新发送"));
        View cancel = c.findViewById(R.id.cancel_tv);
        // The cancel button stays disabled until a code has been typed.
        assertFalse(cancel.isEnabled());
        type(c, R.id.pwdEditText, StubServer.lastSmsCode(MOBILE));
        assertTrue(cancel.isEnabled());
        cancel.performClick();
        // A confirmation dialog comes first, and the account is deleted only after its sure
        // button.
        TestSupport.latestDialog().findViewById(R.id.sure_tv).performClick();
        Intent home = awaitStart(c);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Cancelling returns to the main screen on tab 0, with the user logged out and the member
        // removed from the stub data.
        assertEquals(0, home.getIntExtra("index", -1));
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(member("10001"));
    }

    /** J14 check: a wrong code is refused, the field cleared, the account kept. */
    @Test
    public void j14_wrongCode() {
        TestSupport.loggedIn();
        CancelAccountActivity c = open(CancelAccountActivity.class, null);
        // Waits for the automatic send so that wrong compares against the code that was actually
        // issued.
        TestSupport.waitFor(() -> StubServer.lastSmsCode(MOBILE) != null);
        type(c, R.id.pwdEditText, wrong(MOBILE));
        c.findViewById(R.id.cancel_tv).performClick();
        // Reset after the first click so the toast checked below can only come from the confirm
        // step.
        ShadowToast.reset();
        TestSupport.latestDialog().findViewById(R.id.sure_tv).performClick();
        toast("验证码错误");
        // A refused code empties the field, and so the cancel button is disabled again.
        assertEquals("", text(c, R.id.pwdEditText));
        assertFalse(c.findViewById(R.id.cancel_tv).isEnabled());
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertNotNull(member("10001"));
    }

    @Test
    public void j15_logOut() {
        TestSupport.loggedIn();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.llContainerFive);
        // The header greets a logged-in user before log-out.
        assertTrue(text(main, R.id.nick_name).startsWith("HI!"));
        click(main, R.id.setting);
        SettingActivity set = next(main, SettingActivity.class);
        click(set, R.id.login_out);
        Dialog d = TestSupport.latestDialog();
        // texts gathers the dialog's text, which must hold the log-out question.
        assertTrue(TestSupport.texts(d.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        d.findViewById(R.id.sure_tv).performClick();
        // Settings closes as soon as log-out is confirmed.
        assertTrue(set.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        // The main screen, still open behind, switches to the login prompt and empties its
        // counters.
        TestSupport.waitFor(() -> "请登录～".equals(text(main, R.id.nick_name)));
        assertEquals("", text(main, R.id.trademark));
        assertEquals(View.GONE, main.findViewById(R.id.my_edit).getVisibility());
    }

    @Test
    public void j16_notificationSettings() {
        TestSupport.loggedIn();
        SettingActivity set = open(SettingActivity.class, null);
        CompoundButton push = set.findViewById(R.id.switch_push), sms = set.findViewById(R.id.switch_sms);
        // Push starts on and SMS off for this member.
        assertTrue(push.isChecked());
        assertFalse(sms.isChecked());
        push.performClick();
        // Turning push off is stored locally and removes the push alias.
        assertFalse(SpUtils.getInstance().getBooleanValue("push_on_off", true));
        assertNull(JPushInterface.getAlias());
        ShadowToast.reset();
        // Reset first so the later toast check can only be met by the SMS change.
        sms.performClick();
        toast("设置成功");
        assertTrue(SpUtils.getInstance().getBooleanValue("message_on_off", false));
        // The SMS switch is saved on the server as "1" in the member's settings.
        assertEquals("1", member("10001").getAsJsonObject("settings").get("smsSwitch").getAsString());
        push.performClick();
        // Turning push back on binds the alias to the member's phone again.
        assertEquals("13800138000", JPushInterface.getAlias());
    }

    /** J16 logged out: no log-out row; the SMS switch and account rows go to login. */
    @Test
    public void j16_loggedOutGoesToLogin() {
        TestSupport.returningUser();
        // Grants the phone-state permission before any tap that leads to login, as j18_loggedOut
        // does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        SettingActivity set = open(SettingActivity.class, null);
        // Log-out is hidden when no one is logged in.
        assertEquals(View.GONE, set.findViewById(R.id.login_out).getVisibility());
        CompoundButton sms = set.findViewById(R.id.switch_sms);
        sms.performClick();
        // The switch does not turn on for a logged-out user; the login screen opens instead.
        assertFalse(sms.isChecked());
        assertEquals(PhoneLoginActivity.class.getName(), awaitStart(set).getComponent().getClassName());
        click(set, R.id.modify_pwd);
        // The password row is also gated behind login.
        assertEquals(PhoneLoginActivity.class.getName(), awaitStart(set).getComponent().getClassName());
    }

    @Test
    public void j17_aboutAndUpdateCheck() {
        // No login is set, so the about screen and the update check work while logged out.
        SettingActivity set = open(SettingActivity.class, null);
        click(set, R.id.about);
        AboutActivity a = next(set, AboutActivity.class);
        assertEquals("V:1.0", text(a, R.id.version_tv));
        // With the stub's own version data the app counts as up to date.
        clickToast(a, R.id.check_update, "已是最新版本");
        // Raises the latest version in the stub data so the next check offers an update.
        StubServer.data().getAsJsonObject("version").addProperty("latest", "1.2");
        click(a, R.id.check_update);
        TestSupport.waitFor(() -> shown(AppUpdateDialog.class) != null);
        String t = TestSupport.texts(shown(AppUpdateDialog.class).getWindow().getDecorView());
        // Passes the collected text as the failure message so a failed assertion shows what the
        // dialog held.
        assertTrue(t, t.contains("V1.2") && t.contains("修复已知问题"));
    }

    /** J17 check: a server failure shows the server's message. */
    @Test
    public void j17_serverFailure() {
        AboutActivity a = open(AboutActivity.class, null);
        // Replaces the version object with a plain string; the test expects this to end in a
        // server failure.
        StubServer.data().addProperty("version", "broken");
        clickToast(a, R.id.check_update, "服务器开小差了，请稍后再试");
        assertNull(shown(AppUpdateDialog.class));
    }

    @Test
    public void j18_myPageHeaderAndCounters() {
        TestSupport.loggedIn();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.llContainerFive);
        // The counters load after the tab opens, so the test waits for the message count before
        // reading the others.
        TestSupport.waitFor(() -> "2".equals(text(main, R.id.message)));
        assertEquals("2", text(main, R.id.trademark));
        assertEquals("1", text(main, R.id.patent));
        assertEquals("3", text(main, R.id.collection));
        // The phone is masked the same way as on the profile screen.
        assertEquals("138****8000", text(main, R.id.phone));
        assertEquals("HI! 欢迎来到星河商标注册申请！", text(main, R.id.nick_name));
        // The counts are also cached in preferences under these keys.
        assertEquals(2, SpUtils.getInstance().getIntValue("monitor_brand_num", 0));
        assertEquals(1, SpUtils.getInstance().getIntValue("monitor_patent_num", 0));
        assertEquals(3, SpUtils.getInstance().getIntValue("collection_num", 0));
        click(main, R.id.patent);
        Intent monitor = TestSupport.started(main);
        assertEquals(MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        // The patent counter opens the monitor screen on its second tab, index 1.
        assertEquals(1, monitor.getIntExtra("selectIndex", -1));
        click(main, R.id.collection);
        assertEquals(CollectionActivity.class.getName(), TestSupport.started(main).getComponent().getClassName());
        click(main, R.id.message);
        assertEquals(MessageCenterActivity.class.getName(), TestSupport.started(main).getComponent().getClassName());
    }

    /** J18 logged out: login prompt, no counters, gated taps go to login, settings stay open. */
    @Test
    public void j18_loggedOut() {
        TestSupport.returningUser();
        // Grants the phone-state permission before tapping a gated counter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.llContainerFive);
        assertEquals("请登录～", text(main, R.id.nick_name));
        // Counters are blank when logged out, not zero.
        assertEquals("", text(main, R.id.trademark));
        assertEquals(View.GONE, main.findViewById(R.id.my_edit).getVisibility());
        click(main, R.id.trademark);
        // Tapping a counter while logged out sends the user to phone login.
        assertEquals(PhoneLoginActivity.class.getName(), awaitStart(main).getComponent().getClassName());
        click(main, R.id.setting);
        // Settings opens directly without a login check, so started is read at once instead of
        // waiting.
        assertEquals(SettingActivity.class.getName(), TestSupport.started(main).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs create, start and resume. The waitFor on an always-true condition follows
        // every helper action in the same way.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitFor(() -> true);
        return a;
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // Asserts the target class before building it, so a wrong navigation fails here and not
        // deeper in the test.
        Intent i = awaitStart(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    private static Intent awaitStart(Activity a) {
        // A one-slot array lets the lambda keep the intent it found while waitFor polls.
        Intent[] i = new Intent[1];
        TestSupport.waitFor(() -> (i[0] = TestSupport.started(a)) != null);
        return i[0];
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks after a pause, past the app's double-click guard. */
    private static void click(Activity a, int id) {
        // Moves the main looper clock ahead 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static void clickToast(Activity a, int id, String toast) {
        // Clears earlier toasts so the wait below cannot be met by a leftover toast with the same
        // text.
        ShadowToast.reset();
        click(a, id);
        toast(toast);
    }

    private static void toast(String t) {
        // Polls until the newest toast has exactly this text; an older toast with the same text
        // does not count after a reset.
        TestSupport.waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the send button and waits for the countdown that follows a sent code. */
    private static void send(Activity a, int id) {
        click(a, id);
        // The button label turning into the resend countdown shows that a code was issued.
        TestSupport.waitFor(() -> text(a, id).startsWith("重新发送"));
    }

    private static String wrong(String mobile) {
        // Always differs from the real code: if the last code sent was 000000 it returns 111111,
        // and otherwise 000000.
        return "000000".equals(StubServer.lastSmsCode(mobile)) ? "111111" : "000000";
    }

    /**
     * Scans the stub's member list by id and returns null when there is none, which j14 uses to
     * prove deletion.
     */
    private static JsonObject member(String id) {
        for (com.google.gson.JsonElement e : StubServer.data().getAsJsonArray("members")) {
            if (id.equals(e.getAsJsonObject().get("member_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static Dialog shown(Class<?> c) {
        // Only a dialog of the given type that is still showing counts; dismissed ones in the list
        // are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (c.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    private static View byText(View v, String s) {
        // contentEquals also matches styled text that is not a String.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth first in child order, so the first matching view in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(View v, Class<?> c) {
        // Same depth-first search as byText, matching on view class.
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }
}
