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
     * Success of the pre-check still carries a message for the view to show.
     */
    void checkCancelSuccess(String message);

    void checkCancelFailed(String message);
}
