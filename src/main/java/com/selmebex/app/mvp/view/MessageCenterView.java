/*
 * Message center callbacks: batch mark-as-read, and message pages that either replace or append,
 * or else fail.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.MessageResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MessageCenterView extends MvpView {

    void batchSetMsgReadSuccess();

    void myMessage(MessageResult myMessageResult, boolean isRefresh);

    void myMessageFailed();

}
