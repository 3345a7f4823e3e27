/*
 * Patent detail callbacks: the loaded detail, plus argument-free notices that monitoring was added
 * or cancelled.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.PatentDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface PatentDetailView extends MvpView {

    void getPatentDetail(PatentDetail bean);

    void addMonitorSuccess();

    void cancelSuccess();
}
