/*
 * First step of password recovery: the user enters a mobile number, requests a code, then enters
 * that code to continue. Requesting a code sends a sendMessage map to FindPasswordPresent, and on
 * success the presenter supplies a UserInfo that is kept while the 60-second countdown starts. The
 * next button first requires that UserInfo with a member id, then sends checkResetCode. When the
 * presenter confirms, the code, member id and mobile go to FindPasswordTwoActivity. A 300 result
 * from that screen is handed back to this screen's caller and this screen closes too.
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
import com.selmebex.app.mvp.present.FindPasswordPresent;
import com.selmebex.app.mvp.view.FindPasswordView;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

public class FindPasswordOneActivity extends MvpActivity<FindPasswordView, FindPasswordPresent> implements FindPasswordView {
    private EditText phoneEt;
    private EditText codeEt;
    private LinearLayout codeLayout;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    /**
     * Stays null until sendMessageSuccess runs; checkResetCode uses it to tell that a code was
     * requested and to get the member id to send.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        return R.layout.activity_find_pwd_one;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finishActivity(FindPasswordOneActivity.this);}
        });
        
        TextView sendMsgTv = findViewById(R.id.tv_send_msg);
        TextView nextTv = findViewById(R.id.tv_next);
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code);
        codeLayout = findViewById(R.id.layout_code);
        // The code row background switches to icon_account while the code field has focus and to
        // icon_account_w when it loses focus.
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    codeLayout.setBackgroundResource(R.drawable.icon_account);
                } else {
                    codeLayout.setBackgroundResource(R.drawable.icon_account_w);
                }
            }
        });
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000, 1000, sendMsgTv);
        sendMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSendMsg();
            }
        });
        nextTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {checkResetCode();}
        });

        phoneEt.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    public FindPasswordPresent createPresent() {return new FindPasswordPresent();}

    @Override
    public void getNetData() {}


    @Override
    public void sendMessageSuccess(UserInfo userInfo) {
        countdownTimerOfBtn.start();
        // Each successful send replaces the stored UserInfo, so a second request for another
        // number moves the later steps to the member returned for that number.
        this.userInfo = userInfo;
    }

    @Override
    public void sendFailed(String msg) {}

    @Override
    public void changePasswordSuccess() {

    }
    
    @Override
    public void checkResetCodeSuccess() {
        // The code field is read again once the server has accepted it, and checked for empty a
        // second time before it is forwarded.
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        // Without a UserInfo the bundle carries only the code, and member_id and mobile are absent
        // for the next screen.
        if (userInfo != null) {
            bundle.putString("member_id", userInfo.getMember_id());
            bundle.putString("mobile", userInfo.getMember_mobile());
        }
        // Request code 200 is never compared on return; onActivityResult acts on the result code
        // alone.
        IntentUtil.startActivityForResult(this, FindPasswordTwoActivity.class, bundle, 200);
    }


    private void setSendMsg() {
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "11");
        map.put("mobile", phone);

        getPresent().setSendMsg(this, map);
    }
    

    private void checkResetCode() {
        // Example: tapping next before any code was sent leaves userInfo null, so a toast asks for
        // a code first and no request is made.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getMember_id())) {
            ToastUtil.toastShort("请先获取验证码");
            return;
        }
        
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "checkResetCode");
        if (userInfo != null)
            map.put("member_id", userInfo.getMember_id());
        map.put("code", code);

        getPresent().checkResetCode(this, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 300: password was reset on the next screen
        if (resultCode == 300) {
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
