package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for account cancellation: code sending, the pre-check and the cancel itself.
 */
public interface CancelAccountView extends MvpView {

    void sendMessageSuccess();

    void sendMessageFailed(String message);

    void cancelSuccess();

    void cancelFailed(String message);

    /**
     * Success of the pre-check hands back the verification code, for the cancel that follows.
     */
    void checkCancelSuccess(String verifyCode);

    void checkCancelFailed(String message);
}
