/*
 * Runs the SMS-verified account cancellation screen. getNetData asks the presenter to send a code
 * to the stored member's phone, and a successful send starts a 60-second countdown on the get
 * button. The cancel button works only once the code box holds at least six characters. Tapping it
 * opens a confirmation sheet, and confirming sends the code for verification. Only a verified code
 * goes on to the cancellation request, and success clears the stored user, posts a logout event
 * and opens MainActivity.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.CancelAccountPresent;
import com.selmebex.app.mvp.view.CancelAccountView;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.PwdEditText;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CancelAccountActivity extends MvpActivity<CancelAccountView, CancelAccountPresent> implements View.OnClickListener, CancelAccountView {
    private PwdEditText pwdEditText;
    private TextView cancel_tv;
    private CountdownTimerOfBtn countdownTimerOfBtn;
    private TextView tips_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pwdEditText = findViewById(R.id.pwdEditText);
        TextView get_tv = findViewById(R.id.get_tv);
        cancel_tv = findViewById(R.id.cancel_tv);
        tips_tv = findViewById(R.id.tips_tv);
        cancel_tv.setOnClickListener(this);
        get_tv.setOnClickListener(this);
        // 60 000 ms in 1 000 ms ticks gives 60 one-second steps on get_tv, but the timer only
        // starts from sendMessageSuccess.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000, 1000, get_tv);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the current length: "12345" keeps it disabled and "123456"
                // enables it, and a later deletion disables it again.
                if (s != null) {
                    if (s.length() >= 6) {
                        cancel_tv.setEnabled(true);
                    } else {
                        cancel_tv.setEnabled(false);
                    }
                } else {
                    cancel_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pwdEditText.requestFocus();
        // An empty default means a missing number shows the prefix with nothing after it.
        tips_tv.setText("您正在进行注销账户的操作，为保护账号安全，已将手机验证码发送至+86 " + SpUtils.getInstance().getStringValue("member_mobile", ""));
    }

    @Override
    public void getNetData() {
        sendMsg();
    }

    @Override
    public CancelAccountPresent createPresent() {
        return new CancelAccountPresent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_tv) {
            sendMsg();
        } else if (v.getId() == R.id.cancel_tv) {
            // No request is sent on the tap itself; checkCancel runs only from the sheet's onSure
            // callback.
            MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog();
            myBottomSheetDialog.showCancelAccount(this, new MyBottomSheetDialog.OnSureCallBack() {
                @Override
                public void onSure() {
                    checkCancel();
                }
            });
        }
    }

    private void sendMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "sendMessage");
        params.put("type", "12");
        params.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        getPresent().sendMsg(this, params);
    }

    private void checkCancel() {
        String code = pwdEditText.getText().toString();
        // The button is normally disabled below six characters, but this check still stops an
        // empty code from being sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "checkCancel");
        params.put("code", code);
        params.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        // The code is passed separately so the presenter can return it through checkCancelSuccess,
        // which hands it to cancelAccount.
        getPresent().checkCancel(this, params, code);
    }

    private void cancelAccount(String vCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "cancelAccount");
        // A missing stored id is sent as an empty string rather than stopping the request.
        params.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        params.put("code", vCode);
        getPresent().cancelAccount(this, params);
    }

    @Override
    public void sendMessageSuccess() {
        // A failed send leaves the button idle, so the user can ask again at once.
        countdownTimerOfBtn.start();
    }

    @Override
    public void sendMessageFailed(String msg) {

    }

    @Override
    public void checkCancelSuccess(String vCode) {
        // Cancellation is a second request, made only after the server has accepted the code.
        cancelAccount(vCode);
    }

    @Override
    public void checkCancelFailed(String msg) {
        // Clearing the box makes the user enter the code again.
        pwdEditText.clearText();
    }

    @Override
    public void cancelSuccess() {
        // Stored data is cleared before the logout event, and only then is MainActivity opened on
        // tab index 0.
        UserInfoManager.getInstance().clearUserInfo();//清除用户信息
        EventBus.getDefault().post(new LoginOut());//发出用户退出登录
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        IntentUtil.startActivity(this, MainActivity.class, bundle);
    }

    @Override
    public void cancelFailed(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the send button, so it ends with the screen.
        countdownTimerOfBtn.cancel();
    }
}
