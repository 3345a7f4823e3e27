/*
 * Binds a mobile number using an SMS verification code. setSendMsg checks the number and asks the
 * presenter to send a code, and sendMessageSuccess then starts a 60-second countdown on the send
 * button. bind checks both fields and submits them together with the optional "wx_union_id" extra
 * read in initData. On success the returned user info is saved, result 200 is set, the screen
 * closes and LoginSuccess is posted on EventBus.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.BindPhonePresent;
import com.selmebex.app.mvp.view.BindPhoneView;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends MvpActivity<BindPhoneView, BindPhonePresent> implements BindPhoneView{
    private EditText phoneEt;
    private EditText codeEt;
    private CountdownTimerOfBtn countdownTimerOfBtn;
    private LinearLayout codeLayout;
    private String wx_union_id;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(BindPhoneActivity.this);
            }
        });
        TextView sendMsgBtn = findViewById(R.id.tv_sendMsg);
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code);
        codeLayout = findViewById(R.id.code_layout);
        // The code row's background follows the code field's focus, showing the grey frame only
        // while it has focus.
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    codeLayout.setBackgroundResource(R.drawable.grey_frame);
                }else{
                    codeLayout.setBackgroundResource(R.drawable.editext_back_shape);
                }
            }
        });


        // 60000 ms in 1000 ms steps gives sixty one-second ticks. It starts only in
        // sendMessageSuccess, so a send that does not succeed leaves the button usable.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60000, 1000, sendMsgBtn);

        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSendMsg();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            wx_union_id = bundle.getString("wx_union_id");
        }
    }

    /**
     * The phone number is checked first and the code second, and each failure shows its own toast
     * and stops before any request.
     */
    public void bind(View view){
        String phone = phoneEt.getText().toString();
        if (!PhoneUtils.isMobile(phone)){
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "bindMobile");
        map.put("mobile", phone);
        // The union id is sent only when the launching intent supplied a non-empty one.
        if (!TextUtils.isEmpty(wx_union_id)){
            map.put("wx_union_id", wx_union_id);
        }
        map.put("code", code);
        getPresent().bindMobile(this, map);
    }

    @Override
    public void getNetData() {

    }

    @Override
    public BindPhonePresent createPresent() {
        return new BindPhonePresent();
    }

    @Override
    public void sendMessageSuccess(UserInfo response) {
        countdownTimerOfBtn.start();
    }

    /**
     * User info is saved before the result is set and the screen closes, and LoginSuccess is
     * posted after that.
     */
    @Override
    public void bindMobileSuccess(UserInfo response) {
        UserInfoManager.getInstance().saveUserInfo(response);
        setResult(200, new Intent());
        finish();
        EventBus.getDefault().post(new LoginSuccess());
        // Runs after finish so that the closing uses the given animations.
        overridePendingTransition(R.anim.anim_out,R.anim.anim_in);
    }

    private void setSendMsg() {
        // The number is trimmed before the mobile check, so spaces around it do not cause a
        // rejection.
        final String phone = phoneEt.getText().toString().trim();

        if (!PhoneUtils.isMobile(phone)){
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
		map.put("type", "10");
        map.put("mobile", phone);
        getPresent().setSendMsg(this, map);
    }

    @Override
    public void sendFailed(String str) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 300 result from a screen opened from here is passed on to this screen's caller, which
        // then also closes.
        if (resultCode == 300){
            setResult(300);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the send button, so it ends with the screen.
        countdownTimerOfBtn.cancel();
    }
}
