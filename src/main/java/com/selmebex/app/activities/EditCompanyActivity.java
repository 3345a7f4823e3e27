/*
 * Lets the user change the company on their member profile. When the screen is built, the company
 * field gets focus and the soft keyboard opens. Tapping tv_login reads the field, rejects empty
 * text with a toast, and hands a saveMemberInfo parameter map to UserInfoEditPresent. When the
 * presenter reports success, the returned member is stored through UserInfoManager, an
 * EditUserInfoEvent is posted on EventBus and the screen closes.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.bean.MemberInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.UserInfoEditPresent;
import com.selmebex.app.mvp.view.UserInfoEditView;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditCompanyActivity extends MvpActivity<UserInfoEditView, UserInfoEditPresent> implements UserInfoEditView, View.OnClickListener {
    private TextView loginTv;
    private EditText companyEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        companyEt = findViewById(R.id.et_company);

        loginTv = findViewById(R.id.tv_login);
        loginTv.setOnClickListener(this);

        // The keyboard is opened only after companyEt is assigned, because showKeyBoard returns
        // early while the field is null.
        showKeyBoard();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public UserInfoEditPresent createPresent() {
        return new UserInfoEditPresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View view) {
        if (loginTv == view) {
            editUserInfo();
        }
    }

    private void editUserInfo() {
        // Only an empty string is rejected; text made of spaces passes, since the value is not
        // trimmed.
        String company = companyEt.getText().toString();
        if (TextUtils.isEmpty(company)) {
            ToastUtil.toastShort("请输入正确的公司名称");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("member_company", company);
        map.put("Action", "saveMemberInfo");
        // The member id is read from SpUtils with "" as the default, so when no id is stored an
        // empty id is sent.
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));

        getPresent().editUserInfo(this, map);
    }

    @Override
    public void editUserInfoSuccess(MemberInfo response) {
        // The member is saved before the event is posted, so the saved data is already in place
        // when any subscriber is notified.
        UserInfoManager.getInstance().saveUserInfo(response.getMember());
        EventBus.getDefault().post(new EditUserInfoEvent());
        finish();
    }

    @Override
    public void uploadAvatarSuccess(MemberInfo response) {

    }

    // Focus the input field and open the soft keyboard
    private void showKeyBoard() {
        if (companyEt == null)
            return;
        companyEt.setFocusable(true);
        companyEt.setFocusableInTouchMode(true);
        companyEt.requestFocus();

        InputMethodManager imm = (InputMethodManager) companyEt.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(companyEt, 0);
    }
}
