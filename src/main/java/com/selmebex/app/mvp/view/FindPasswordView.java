/*
 * Password-recovery callbacks for sending a code, checking it and changing the password;
 * sendFailed is the only failure callback.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface FindPasswordView extends MvpView {
    void sendMessageSuccess(UserInfo forgetPasswordInfo);

    void checkResetCodeSuccess();

    void changePasswordSuccess();

    void sendFailed(String message);
}
