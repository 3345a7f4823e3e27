package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for account-password login, with a separate path for WeChat login that also carries the
 * WeChat union id.
 */
public interface AccountLoginView extends MvpView {

    void loginSuccess(UserInfo userInfo);

    void loginFailed(String message);

    /**
     * Unlike loginSuccess, this also hands over the union id from the WeChat flow.
     */
    void wechatLoginSuccess(UserInfo userInfo, String unionId);


}
