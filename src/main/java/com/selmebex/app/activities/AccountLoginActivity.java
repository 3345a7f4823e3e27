/*
 * Handles sign-in by password or by WeChat. The caller's "type" and "content" extras are kept and
 * handed back with result code 200 on success, so the caller can continue what it was doing. Both
 * login paths are blocked until the agreement checkbox (imageView's selected state) is on. WeChat
 * login runs in steps: wxLogin records "account_page" as the origin in SpUtils and sends the auth
 * request. The reply arrives as a WxLoginEvent through EventBus, and only that origin is handled
 * here. The presenter then calls back wechatLoginSuccess. The activity registers with EventBus
 * while the layout is chosen and unregisters in onDestroy.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.AccountLoginPresent;
import com.selmebex.app.mvp.view.AccountLoginView;
import com.selmebex.app.util.KeyBoardUtils;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountLoginActivity extends MvpActivity<AccountLoginView, AccountLoginPresent>
        implements AccountLoginView, View.OnClickListener {

    private EditText phoneEt;
    private EditText passWordEt;
    private ImageView imageView;//选择按钮
    private TextView loginTv;//登录按钮
    /**
     * Caller-supplied values; they are not read here, only forwarded to PhoneLoginActivity and
     * returned in the success result.
     */
    private String type;
    private String content;
    private IWXAPI api;
    private ImageView visibility_iv;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        // Registration happens here and is undone in onDestroy. EventBus throws if the same
        // subscriber registers twice, so this method must run only once per instance.
        EventBus.getDefault().register(this);
        return R.layout.activity_acliunt_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The handle created here is used by wxLogin, both to check whether WeChat is installed
        // and to send the auth request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        findViewById(R.id.close_iv).setOnClickListener(this);
        View line = findViewById(R.id.line_v);
        phoneEt = findViewById(R.id.input_tv);
        passWordEt = findViewById(R.id.input_password);
        imageView = findViewById(R.id.select_iv);
        loginTv = findViewById(R.id.login_tv);
        loginTv.setOnClickListener(this);
        // This view toggles the agreement checkbox the same way the select_iv icon does; see
        // onClick.
        findViewById(androidx.appcompat.R.id.on).setOnClickListener(this);
        imageView.setOnClickListener(this);

        LinearLayout visibility = findViewById(R.id.visibility);
        visibility_iv = findViewById(R.id.visibility_iv);
        findViewById(R.id.wx_login).setOnClickListener(this);

        // The divider line shows the highlight color only while the password field has focus.
        passWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line.setBackgroundColor(getResources().getColor(R.color.color_00a0e9));
                } else {
                    line.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
                }
            }
        });

        visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state tracks whether the password is shown in plain text.
                // Each tap flips it and swaps the transformation, then moves the cursor back to
                // the end of the text.
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    passWordEt.setTransformationMethod(new PasswordTransformationMethod());
                    passWordEt.setSelection(passWordEt.getText().length());
                } else {
                    visibility_iv.setSelected(true);
                    passWordEt.setTransformationMethod(new HideReturnsTransformationMethod());
                    passWordEt.setSelection(passWordEt.getText().length());
                }
            }
        });

        visibility.setSelected(false);
    }

    /**
     * Switches to code-based login and passes type and content on. It uses startActivity, not
     * startActivityForResult.
     */
    public void phoneCodeLogin(final View view){
        Intent intent = new Intent();
        intent.setClass(this,PhoneLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("content",content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            type = bundle.getString("type");
            content = bundle.getString("content");
        }
    }

    /**
     * The back key closes the screen with the same exit animation as the close button, and still
     * passes the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.no_trans_in,R.anim.store_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public AccountLoginPresent createPresent(){
        return new AccountLoginPresent();
    }

    /**
     * The request code is not checked, so any screen launched for a result is treated alike. A
     * result of 200 means login finished there: its data is passed up with 200 and this screen
     * closes. A result of 201 ticks the agreement checkbox.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200){
            setResult(200,data);
            finish();
        }else if (resultCode == 201){
            imageView.setSelected(true);
        }
    }

    public void forget(final View view){
        IntentUtil.startActivity(this,FindPasswordOneActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == androidx.appcompat.R.id.on || v.getId() == R.id.select_iv){
            if (imageView.isSelected()){
                imageView.setSelected(false);
            }else {
                imageView.setSelected(true);
            }
        }else if (v.getId() == R.id.login_tv){
            pwdLogin();
            KeyBoardUtils.hideKeyboard(this);
        }else if (v.getId() == R.id.close_iv){
            finish();
            overridePendingTransition(R.anim.no_trans_in,R.anim.store_out);
        }else if (v.getId() == R.id.wx_login){
            wxLogin();
        }
    }

    /**
     * Checks run in this order and stop at the first failure: empty account, then empty password,
     * then agreement not accepted. For example, an empty account shows its toast even if the
     * password is also empty. The password is sent only as its MD5 digest.
     */
    private void pwdLogin(){
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.toastShort("请输入账号/手机号");
            return;
        }
        String pwd = passWordEt.getText().toString();
        if (TextUtils.isEmpty(pwd)){
            ToastUtil.toastShort("请输入密码");
            return;
        }
        if (!imageView.isSelected()){
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("login_name",phone);
        map.put("Action","pwdLogin");
        map.put("pwd",Md5Utils.encode(pwd));
        getPresent().pwdLogin(this,map);
    }

    @Override
    public void loginSuccess(UserInfo response) {
        UserInfoManager.getInstance().saveUserInfo(response);
        Intent intent = new Intent();
        intent.putExtra("type",type);
        intent.putExtra("content",content);
        setResult(200,intent);
        finish();
        EventBus.getDefault().post(new LoginSuccess());
        overridePendingTransition(R.anim.no_trans_in,R.anim.store_out);
    }

    @Override
    public void loginFailed(String msg) {

    }

    @Subscribe
    public void wxLoginCode(WxLoginEvent wxLoginEvent){
        String from = SpUtils.getInstance().getStringValue("wx_login_from","");
        if (TextUtils.equals("account_page",from)){
            MyLog.d("===openId=>:"+wxLoginEvent.getOpenId());
            MyLog.d("===unionid=>:"+wxLoginEvent.getUnionid());
            HashMap<String,String> map = new HashMap<>();
            map.put("wx_union_id",wxLoginEvent.getUnionid());
            map.put("Action","wechatLogin");
            // The union id goes in the request map and also as its own argument, so the success
            // callback can hand it to BindPhoneActivity.
            getPresent().wechatLogin(this,map,wxLoginEvent.getUnionid());
        }
    }

    /**
     * A null response means failure. A user with no mobile number is sent to BindPhoneActivity
     * with the union id; the info is not saved and this screen stays open. Otherwise this follows
     * the same steps as loginSuccess.
     */
    @Override
    public void wechatLoginSuccess(final UserInfo response,final String wx_union_id){
        if (response != null){
            if (TextUtils.isEmpty(response.getMember_mobile())){
                Bundle bundle = new Bundle();
                bundle.putString("wx_union_id",wx_union_id);
                IntentUtil.startActivity(this, BindPhoneActivity.class,bundle);
            }else {
                UserInfoManager.getInstance().saveUserInfo(response);
                Intent intent = new Intent();
                intent.putExtra("type",type);
                intent.putExtra("content",content);
                setResult(200,intent);
                finish();
                EventBus.getDefault().post(new LoginSuccess());
                overridePendingTransition(R.anim.no_trans_in,R.anim.store_out);
            }
        }else {
            ToastUtil.toastShort("微信登录失败");
        }
    }

    /**
     * The agreement check runs before the installed check, so an unticked box is reported first.
     */
    private void wxLogin() {
        if (!imageView.isSelected()){
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShort("请安装微信");
            return;
        }
        // The origin must be stored before sendReq, because the reply comes back later through
        // EventBus and wxLoginCode reads this value.
        SpUtils.getInstance().setValue("wx_login_from","account_page");
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; state is a fixed value.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getNetData() {

    }
}
