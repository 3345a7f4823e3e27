package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for login by SMS code, with a WeChat login path as well.
 */
public interface PhoneLoginView extends MvpView {

    void loginSuccess(UserInfo userInfo);

    void sendMessageSuccess();

    void loginFailed(String message);

    void sendMessageFailed(String message);

    /**
     * The second argument is the WeChat union id, as in AccountLoginView.
     */
    void wechatLoginSuccess(UserInfo userInfo, String unionId);

}
