/*
 * Brand detail callbacks: the loaded detail, plus argument-free notices that monitoring was added
 * or cancelled.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.BrandDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandDetailView extends MvpView {
    void getBrandDetail(BrandDetail bean);

    void addMonitorSuccess();

    void cancelSuccess();
}
