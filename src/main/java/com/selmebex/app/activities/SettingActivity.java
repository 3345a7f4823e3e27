/*
 * onResume copies the stored switch values and the login state into the views, so they are fresh
 * again when the user returns from login or another page. A click on the push switch is saved
 * locally and passed to UserInfoManager at once. A click on the SMS switch goes to SettingPresent
 * and is saved locally only in settingSmsSuccess. Rows that need an account start a one-click
 * login through JVerificationManager when the user is logged out.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.selmebex.app.R;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.SettingPresent;
import com.selmebex.app.mvp.view.SettingView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: push switch ("push_on_off"), monitoring SMS switch ("message_on_off", saved on the
 * server), account pages and log out. Open without login; account rows ask for login.
 */
public class SettingActivity extends MvpActivity<SettingView, SettingPresent>
        implements SettingView, View.OnClickListener {

    private CompoundButton pushSw;
    private CompoundButton smsSw;
    private View loginOutTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pushSw = findViewById(R.id.switch_push);
        smsSw = findViewById(R.id.switch_sms);
        loginOutTv = findViewById(R.id.login_out);
        pushSw.setOnClickListener(this);
        smsSw.setOnClickListener(this);
        loginOutTv.setOnClickListener(this);
        findViewById(R.id.modify_pwd).setOnClickListener(this);
        findViewById(R.id.cancel_account).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults apply when nothing is stored: push on, SMS off.
        pushSw.setChecked(SpUtils.getInstance().getBooleanValue("push_on_off", true));
        smsSw.setChecked(SpUtils.getInstance().getBooleanValue("message_on_off", false));
        // The log-out row is hidden while logged out.
        loginOutTv.setVisibility(UserInfoManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getNetData() {

    }

    @Override
    public SettingPresent createPresent() {
        return new SettingPresent();
    }

    @Override
    public void onClick(View v) {
        // Read once per click and shared by the rows that need an account.
        boolean logined = UserInfoManager.getInstance().isLogin();
        if (v == pushSw) {
            // By the time onClick runs, the switch has already toggled, so isChecked is the new
            // state.
            SpUtils.getInstance().setValue("push_on_off", pushSw.isChecked());
            UserInfoManager.getInstance().switchMessage(pushSw.isChecked());
        } else if (v == smsSw) {
            if (!logined) {
                // When logged out, the toggle is undone so the switch matches the stored state,
                // and login is offered instead.
                smsSw.setChecked(!smsSw.isChecked());
                login();
                return;
            }
            String memberId = UserInfoManager.getInstance().getMemberId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", memberId);
            map.put("memberId", memberId);
            // The switch state is sent as the string "1" for on and "0" for off.
            map.put("smsSwitch", smsSw.isChecked() ? "1" : "0");
            // The local value changes only in settingSmsSuccess; otherwise the switch keeps its
            // new position until the next onResume restores the stored one.
            getPresent().settingSms(this, map);
        } else if (v.getId() == R.id.modify_pwd) {
            if (logined) IntentUtil.startActivity(this, ModifyPassWordActivity.class);
            else login();
        } else if (v.getId() == R.id.cancel_account) {
            if (logined) IntentUtil.startActivity(this, CancelAccountActivity.class);
            else login();
        } else if (v.getId() == R.id.about) {
            IntentUtil.startActivity(this, AboutActivity.class);
        } else if (v == loginOutTv) {
            // Only after the user confirms is the stored user cleared, LoginOut posted and the
            // page closed.
            new MyBottomSheetDialog().show(this, "确定要退出登录吗？", new MyBottomSheetDialog.OnSureCallBack() {
                @Override
                public void onSure() {
                    UserInfoManager.getInstance().clearUserInfo();
                    EventBus.getDefault().post(new LoginOut());
                    finish();
                }
            });
        }
    }

    private void login() {
        // Starts the one-click login with an empty bundle, so no extras are passed.
        JVerificationManager.getInstance().oneKeyLogin(this, new Bundle());
    }

    @Override
    public void settingSmsSuccess() {
        // Saves the switch position as it is when the success callback runs, not as it was when
        // the request was sent.
        SpUtils.getInstance().setValue("message_on_off", smsSw.isChecked());
        ToastUtil.toastShort("设置成功");
    }
}
