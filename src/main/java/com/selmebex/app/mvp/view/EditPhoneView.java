/*
 * Phone-edit callbacks, with a success and failure pair for sending the SMS and another for the
 * edit itself.
 */
package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface EditPhoneView extends MvpView {
    void success();

    void sendMessageSuccess();

    void failed(String message);

    void sendMessageFailed(String message);
}
