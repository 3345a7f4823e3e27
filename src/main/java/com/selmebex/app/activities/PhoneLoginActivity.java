/*
 * Runs SMS-code login and WeChat login through PhoneLoginPresent, whose callbacks drive the
 * screen. A WeChat request saves "wx_login_from" as "phone_page" in SpUtils. The WeChat result
 * comes back as an EventBus WxLoginEvent, which this page acts on only while that mark matches.
 * The page registers with EventBus in getLayoutId and unregisters in onDestroy. The "type" and
 * "content" read in initData go on to the password page and back in the result.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.PhoneLoginPresent;
import com.selmebex.app.mvp.view.PhoneLoginView;
import com.selmebex.app.util.KeyBoardUtils;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login by SMS code, the fallback of every one-click login. On success it returns result 200 with
 * the caller's "type" and "content" extras and posts LoginSuccess; 200 from a child login screen
 * is passed on the same way.
 */
public class PhoneLoginActivity extends MvpActivity<PhoneLoginView, PhoneLoginPresent>
        implements PhoneLoginView, View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendMsgTv;
    private CheckBox agreeCb;
    private CountdownTimerOfBtn countdownTimerOfBtn;
    private IWXAPI api;
    /**
     * Read from the starting intent and passed through unchanged to AccountLoginActivity and to
     * every result this page sets.
     */
    private String type;
    private String content;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        // Registers before the layout is applied, and onDestroy unregisters; without this,
        // wxLoginCode would never receive events.
        EventBus.getDefault().register(this);
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code);
        sendMsgTv = findViewById(R.id.tv_send_msg);
        agreeCb = findViewById(R.id.cb_agree);
        // A 60-second countdown ticking once per second on the send button; it is started only in
        // sendMessageSuccess.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000, 1000, sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            content = bundle.getString("content");
        }
    }

    @Override
    public void getNetData() {

    }

    @Override
    public PhoneLoginPresent createPresent() {
        return new PhoneLoginPresent();
    }

    @Override
    public void onClick(View v) {
        // The send button is matched by its reference, every other view by its id.
        if (v == sendMsgTv) {
            sendMsg();
        } else if (v.getId() == R.id.tv_login) {
            login();
            // The keyboard is hidden even when login() stops at a failed check.
            KeyBoardUtils.hideKeyboard(this);
        } else if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.tv_pwd_login) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("content", content);
            // Request code 200; a 200 result from the password page is relayed in
            // onActivityResult.
            IntentUtil.startActivityForResult(this, AccountLoginActivity.class, bundle, 200);
        } else if (v.getId() == R.id.wx_login) {
            wxLogin();
        }
    }

    private void sendMsg() {
        String phone = phoneEt.getText().toString().trim();
        // isMobile needs 11 digits starting with 13 to 19, so a badly formed number never reaches
        // the presenter.
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "7");
        map.put("mobile", phone);
        getPresent().setSendMsg(this, map);
    }

    /**
     * Checks run in order: phone, then code, then agreement. Each failure shows a toast and stops
     * before any request is made.
     */
    private void login() {
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        if (!agreeCb.isChecked()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "codeLogin");
        map.put("mobile", phone);
        map.put("code", code);
        getPresent().login(this, map);
    }

    private void wxLogin() {
        if (!agreeCb.isChecked()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        // Both checks come before the mark is saved, so a refused attempt leaves any earlier
        // "wx_login_from" value as it was.
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShort("请安装微信");
            return;
        }
        // Saved before the request goes out so that wxLoginCode can tell this page started the
        // login; any other stored value makes it ignore the event.
        SpUtils.getInstance().setValue("wx_login_from", "phone_page");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Subscribe
    public void wxLoginCode(WxLoginEvent wxLoginEvent) {
        // The empty default means that when no mark is stored, the event is ignored.
        if (TextUtils.equals("phone_page", SpUtils.getInstance().getStringValue("wx_login_from", ""))) {
            HashMap<String, String> map = new HashMap<>();
            map.put("wx_union_id", wxLoginEvent.getUnionid());
            map.put("Action", "wechatLogin");
            // The union id is also passed on its own, so that wechatLoginSuccess can hand it to
            // BindPhoneActivity.
            getPresent().wechatLogin(this, map, wxLoginEvent.getUnionid());
        }
    }

    @Override
    public void sendMessageSuccess() {
        // The countdown starts only once the send succeeds; sendMessageFailed does nothing, so the
        // button stays usable after a failure.
        countdownTimerOfBtn.start();
    }

    @Override
    public void sendMessageFailed(String message) {

    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        // The user is stored before the result is set and LoginSuccess is posted, so subscribers
        // reading UserInfoManager find the new user.
        UserInfoManager.getInstance().saveUserInfo(userInfo);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(200, intent);
        finish();
        // finish only queues the teardown, so this post still runs after it.
        EventBus.getDefault().post(new LoginSuccess());
    }

    @Override
    public void loginFailed(String message) {

    }

    // An account without a mobile number must bind one first; BindPhoneActivity answers 200.
    @Override
    public void wechatLoginSuccess(UserInfo userInfo, String uid) {
        if (userInfo == null) {
            ToastUtil.toastShort("微信登录失败");
        } else if (TextUtils.isEmpty(userInfo.getMember_mobile())) {
            Bundle bundle = new Bundle();
            bundle.putString("wx_union_id", uid);
            IntentUtil.startActivityForResult(this, BindPhoneActivity.class, bundle, 200);
        } else {
            loginSuccess(userInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200 from the password page or from BindPhoneActivity closes this page with the same
        // result extras. Here only the result is set; this branch neither stores a user nor posts
        // LoginSuccess.
        if (resultCode == 200) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            setResult(200, intent);
            finish();
        } else if (resultCode == 201) {
            agreeCb.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after the activity is gone.
        countdownTimerOfBtn.cancel();
        EventBus.getDefault().unregister(this);
    }
}
