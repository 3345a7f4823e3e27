/*
 * Phone-binding callbacks: both success steps deliver a UserInfo, and sendFailed is the only
 * callback that carries a failure message.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface BindPhoneView extends MvpView {

    void sendMessageSuccess(UserInfo userInfo);

    void bindMobileSuccess(UserInfo userInfo);

    void sendFailed(String message);
}
