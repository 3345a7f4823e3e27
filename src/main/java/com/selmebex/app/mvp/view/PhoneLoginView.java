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
     * Here the second argument is a uid, whereas AccountLoginView passes a token.
     */
    void wechatLoginSuccess(UserInfo userInfo, String uid);

}
