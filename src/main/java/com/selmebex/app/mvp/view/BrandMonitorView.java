/*
 * Brand monitor callbacks: pages of monitored brands that replace or append, cancellation by list
 * position, failures with a code and message, and MyNumBean entries.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.MonitorBrandResult;
import com.selmebex.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface BrandMonitorView extends MvpView {
    void getMonitorBrandList(MonitorBrandResult monitorBrandResult, boolean isRefresh);

    void cancelSuccess(int position);

    void getMonitorBrandListFailed(String code, String message);

    void getMyNum(List<MyNumBean> myNumBeans);
}
