/*
 * Callbacks for the outcome of adding to collections, plus the current collected state, which
 * arrives as a nullable Double.
 */
package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface MallDetailWebView extends MvpView {
    void addCollectionSuccess(String objectId);

    void addCollectionFailed(String code, String message);

    void ifCollectSuccess(Double isCollect);
}
