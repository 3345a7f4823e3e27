/*
 * Reports the outcome of a check: either a plain success or a failure with a message.
 */
package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface ApproximateRetrievalView extends MvpView {

    void checkSuccess();

    void checkFailed(String message);
}
