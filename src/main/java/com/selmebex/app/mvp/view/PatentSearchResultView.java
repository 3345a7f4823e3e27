/*
 * Besides result pages, reports failures with a code and reason, and the position of the row whose
 * monitor was added.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.PatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for patent search results; isRefresh means replace.
 */
public interface PatentSearchResultView extends MvpView {

    void getPatentList(PatentSearchResult patentSearchResult, boolean isRefresh);

    void getPatentListFailed(String code, String reason);

    void addMonitorSuccess(int position);
}
