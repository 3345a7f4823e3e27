/*
 * Lets the signed-in member set a new password. The form has a new-password field, a confirmation
 * field, and an SMS code requested for the stored mobile number. Both password fields can be
 * switched between hidden and plain text. modifyPw checks the input in order and hands an
 * MD5-hashed request to the presenter. success() then closes the screen, and a sent SMS starts a
 * 60-second countdown on the send button.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.mvp.present.EditPhonePresent;
import com.selmebex.app.mvp.view.EditPhoneView;
import com.selmebex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPassWordActivity extends MvpActivity<EditPhoneView, EditPhonePresent> implements EditPhoneView, View.OnClickListener {

    private EditText codeEt;
    private TextView sendMsgTv;
    private TextView loginTv;
    /**
     * Holds the confirmation entry despite its name. modifyPw reads it as the repeat of the new
     * password.
     */
    private EditText new_pw_et;
    private EditText old_pw_et;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new_pw_et = findViewById(R.id.new_pw_et);
        LinearLayout visibility_ll = findViewById(R.id.visibility_ll);
        ImageView visibility_iv = findViewById(R.id.visibility_iv);

        visibility_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state records whether the text is shown. Selected means
                // plain text; unselected means masked, which is the starting state set below.
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    new_pw_et.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv.setSelected(true);
                    new_pw_et.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                //设置光标位置
                new_pw_et.setSelection(new_pw_et.getText().length());
            }
        });
        visibility_iv.setSelected(false);
        old_pw_et = findViewById(R.id.old_pw_et);
        LinearLayout visibility_ll2 = findViewById(R.id.visibility_ll2);
        ImageView visibility_iv2 = findViewById(R.id.visibility_iv2);
        visibility_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility_iv2.isSelected()) {
                    visibility_iv2.setSelected(false);
                    old_pw_et.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv2.setSelected(true);
                    old_pw_et.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                //设置光标位置
                old_pw_et.setSelection(old_pw_et.getText().length());
            }
        });
        visibility_iv2.setSelected(false);

        codeEt = findViewById(R.id.code_et);
        sendMsgTv = findViewById(R.id.send_msg_tv);
        // Runs 60000 ms in 1000 ms ticks on the send button. It is started only from
        // sendMessageSuccess, so a failed send does not lock the button.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60000, 1000, sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        loginTv = findViewById(R.id.loginTv);
        loginTv.setOnClickListener(this);
        new_pw_et.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pw;
    }

    @Override
    public EditPhonePresent createPresent() {
        return new EditPhonePresent();
    }

    @Override
    public void getNetData() {

    }

    /**
     * Requests an SMS code using action "sendMessage" and type "8", for the member id and mobile
     * number stored in SpUtils.
     */
    private void setSendMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "8");
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id",""));
        map.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        getPresent().setSendMsg(this, map);
    }

    @Override
    public void onClick(View v) {
        if (v == sendMsgTv) {
            setSendMsg();
            return;
        } else if (loginTv == v) {
                modifyPw();
            return;
        }
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }

    @Override
    public void sendMessageFailed(String msg) {

    }

    @Override
    public void success() {
        finish();
    }

    @Override
    public void failed(String msg) {

    }

    /**
     * Validation stops at the first problem and shows a toast: new password empty, wrong format,
     * confirmation empty, the two entries differ, then the code empty. Only when every check
     * passes is a request sent.
     */
    private void modifyPw() {
        String text = new_pw_et.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShort("请输入您的新密码");
            return;
        }
        // This allows 8 to 24 characters, all ASCII letters or digits, but not all digits and not
        // all letters. For example, "abc12345" passes, while "12345678", "abcdefgh" and "abc_1234"
        // fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$");
        Matcher m = p.matcher(text);
        if (!m.matches()) {
            ToastUtil.toastShort("密码格式不正确");
            return;
        }

        String confirmText = old_pw_et.getText().toString();
        if (TextUtils.isEmpty(confirmText)) {
            ToastUtil.toastShort("请再次确认您的新密码");
            return;
        }
        if (!confirmText.equals(text)) {
            ToastUtil.toastShort("两次密码不一致");
            return;
        }
        String code = codeEt.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }

        // Both passwords are sent as MD5 hashes, never as plain text. The request goes through the
        // presenter's changeMobile with action "changePassword", the SMS code and the stored
        // member id.
        HashMap<String, String> map = new HashMap<>();
        map.put("new_pwd", Md5Utils.encode(text));
        map.put("new_pwd_confirm", Md5Utils.encode(confirmText));
        map.put("Action", "changePassword");
        map.put("code", code);
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id",""));
        getPresent().changeMobile(this, map);
    }
}
