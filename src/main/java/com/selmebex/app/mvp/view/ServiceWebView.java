/*
 * View contract for the service web screen; it declares nothing beyond MvpView.
 */
package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface ServiceWebView extends MvpView {
}
