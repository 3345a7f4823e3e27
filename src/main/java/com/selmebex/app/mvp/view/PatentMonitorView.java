/*
 * Patent monitor callbacks: list pages that replace or append, MyNumBean entries, cancellation by
 * list position, and failures that carry a code and reason.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.MonitorPatentResult;
import com.selmebex.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface PatentMonitorView extends MvpView {
    void getPatentList(MonitorPatentResult monitorPatentResult, boolean isRefresh);

    void getMyNum(List<MyNumBean> myNumBeans);

    void cancelSuccess(int position);

    void getPatentListFailed(String code, String reason);
}
