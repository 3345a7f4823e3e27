/*
 * Second step of password recovery: the user types a new password twice and submits it with the
 * code and member id handed over by FindPasswordOneActivity. Each password field has an underline
 * that switches between color_333 while focused and color_ccc otherwise. Each field also has a
 * toggle that switches between masked and plain text. Submitting checks that both fields are
 * filled, that the first meets the format rule and that the two agree, then sends a resetPassword
 * map to FindPasswordPresent. When the presenter reports success, the screen returns result 300
 * and closes.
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
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.mvp.present.FindPasswordPresent;
import com.selmebex.app.mvp.view.FindPasswordView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordTwoActivity extends MvpActivity<FindPasswordView, FindPasswordPresent> implements FindPasswordView {

    private EditText passWord1;
    private EditText passWord2;
    
    /**
     * These three are filled from the launching intent's extras and stay null when the intent
     * carries none.
     */
    private String member_id;
    private String code;
    private String mobile;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        return R.layout.activity_find_pwd_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finishActivity(FindPasswordTwoActivity.this);}
        });

        View line1 = findViewById(R.id.view_line_one);
        LinearLayout visibilityLayout1 = findViewById(R.id.layout_visibility_one);
        ImageView visibilityIv1 = findViewById(R.id.iv_visibility_one);
        passWord1 = findViewById(R.id.et_pass_one);
        passWord1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(R.color.color_333));
                } else {
                    line1.setBackgroundColor(getResources().getColor(R.color.color_ccc));
                }
            }
        });
        visibilityLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected flag records the visible state: selected means plain text
                // through HideReturnsTransformationMethod, and unselected means masked through
                // PasswordTransformationMethod.
                if (visibilityIv1.isSelected()) {
                    visibilityIv1.setSelected(false);
                    passWord1.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibilityIv1.setSelected(true);
                    passWord1.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // The cursor is put at the end of the text after the transformation is swapped, so
                // typing continues after the last character.
                passWord1.setSelection(passWord1.getText().length());
            }
        });
        // Starts unselected, so the first tap on the toggle takes the else branch and shows the
        // password as plain text.
        visibilityIv1.setSelected(false);

        View line2 = findViewById(R.id.view_line_two);
        LinearLayout visibilityLayout2 = findViewById(R.id.layout_visibility_two);
        ImageView visibilityIv2 = findViewById(R.id.iv_visibility_two);
        passWord2 = findViewById(R.id.et_pass_two);
        passWord2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(R.color.color_333));
                } else {
                    line2.setBackgroundColor(getResources().getColor(R.color.color_ccc));
                }
            }
        });
        visibilityLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibilityIv2.isSelected()) {
                    visibilityIv2.setSelected(false);
                    passWord2.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibilityIv2.setSelected(true);
                    passWord2.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                passWord2.setSelection(passWord2.getText().length());
            }
        });
        visibilityIv2.setSelected(false);

        TextView loginTv = findViewById(R.id.tv_login);
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        passWord1.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras returns null when the intent has no extras, and this check guards against
        // that.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            member_id = bundle.getString("member_id");
            mobile = bundle.getString("mobile");
        }
        
        ((TextView) findViewById(R.id.tv_phone)).setText(mobile);
    }

    @Override
    public FindPasswordPresent createPresent() {return new FindPasswordPresent();}

    @Override
    public void getNetData() {}
    
    @Override
    public void sendMessageSuccess(UserInfo userInfo) {}

    @Override
    public void checkResetCodeSuccess() {}

    @Override
    public void sendFailed(String msg) {}

    @Override
    public void changePasswordSuccess() {
        // 300 is the result code FindPasswordOneActivity checks in onActivityResult before it also
        // closes.
        setResult(300);
        finish();
    }

    private void changePassword() {
        String pass01 = passWord1.getText().toString();
        if (TextUtils.isEmpty(pass01)) {
            ToastUtil.toastShort("请输入您的新密码");
            return;
        }
        String pass02 = passWord2.getText().toString();
        if (TextUtils.isEmpty(pass02)) {
            ToastUtil.toastShort("请再次确认您的新密码");
            return;
        }
        
        // 8-24 letters and digits, not only digits and not only letters
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pass01);
        // Examples: "abc12345" passes, "12345678" fails the digits-only lookahead, "abcdefgh"
        // fails the letters-only lookahead, "abc_1234" fails the character class, and "ab12" is
        // shorter than 8.
        if (!matcher.matches()) {
            ToastUtil.toastShort("密码格式不正确");
            return;
        }

        // Only the first entry is checked against the format; the second only has to equal it, so
        // a mismatch is reported after the format check passes.
        if (!pass02.equals(pass01)) {
            ToastUtil.toastShort("两次密码不一致");
            return;
        }
        
        HashMap<String, String> map = new HashMap<>();
        // Both entries go through Md5Utils.encode, so the request carries the encoded values and
        // not the typed text.
        map.put("new_pwd", Md5Utils.encode(pass01));
        map.put("new_pwd_confirm", Md5Utils.encode(pass02));
        map.put("Action", "resetPassword");
        // member_id and code go into the map unchanged and may be null when the screen started
        // without extras.
        map.put("member_id", member_id);
        map.put("code", code);

        getPresent().resetPassword(this, map);
    }
}
