package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.PatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for patent search results; isLoadMore means append.
 */
public interface PatentSearchResultView extends MvpView {

    void getPatentList(PatentSearchResult patentSearchResult, boolean isLoadMore);

    void getPatentListFailed(String code, String reason);

    /**
     * position is the list index of the row added to monitoring.
     */
    void addMonitorSuccess(int position);
}
