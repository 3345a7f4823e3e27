/*
 * Changes the member's mobile number in two steps. The send button asks EditPhonePresent to text a
 * code to the typed number. The confirm button submits the number, the code and the stored member
 * id as a changeMobile request. A countdown bound to the send button starts only when the
 * presenter calls sendMessageSuccess. On success the new number is written to SpUtils under
 * member_mobile, an EditUserInfoEvent is posted and the screen closes, while both failure
 * callbacks leave the screen as it is.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.mvp.present.EditPhonePresent;
import com.selmebex.app.mvp.view.EditPhoneView;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditPhoneActivity extends MvpActivity<EditPhoneView, EditPhonePresent> implements EditPhoneView, View.OnClickListener {

    private EditText phoneEt;
    private TextView sendMsgTv;

    private EditText codeEt;
    private TextView loginTv;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code);
        sendMsgTv = findViewById(R.id.tv_send_msg);
        // 60 * 1000 gives 60000 ms in total with a 1000 ms step, so the countdown runs for sixty
        // one-second ticks.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000, 1000, sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        loginTv = findViewById(R.id.tv_login);
        loginTv.setOnClickListener(this);

        phoneEt.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public EditPhonePresent createPresent() {
        return new EditPhonePresent();
    }

    @Override
    public void getNetData() {

    }

    private void setSendMsg() {
        String phone = phoneEt.getText().toString().trim();
        // The number is trimmed before the PhoneUtils check, so leading or trailing spaces do not
        // make it fail.
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "9");
        map.put("mobile", phone);

        // The countdown is not started here; it waits for sendMessageSuccess, so an invalid number
        // or a failed request does not start it.
        getPresent().setSendMsg(this, map);
    }


    @Override
    public void onClick(View view) {
        if (view == sendMsgTv) {
            setSendMsg();
        } else if (loginTv == view) {
            changeMobile();
        }
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }

    @Override
    public void sendMessageFailed(String message) {

    }

    @Override
    public void success() {
        // The number is read from the field when the server answers, so this stores whatever text
        // the field holds at that moment.
        SpUtils.getInstance().setValue("member_mobile", phoneEt.getText().toString());
        EventBus.getDefault().post(new EditUserInfoEvent());
        finish();
    }

    private void changeMobile() {
        String phone = phoneEt.getText().toString();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }

        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("Action", "changeMobile");
        map.put("code", code);
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));

        getPresent().changeMobile(this, map);
    }

    @Override
    public void failed(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the send button, so it ends with the screen.
        countdownTimerOfBtn.cancel();
    }
}
