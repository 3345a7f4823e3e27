package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Patent counterpart of LookOverAllBrandView, keeping trademark method names.
 */
public interface LookOverAllPatentView extends MvpView {
    void queryTrademark(ESPatentSearchResult searchResult, boolean isLoadMore);

    void queryTrademarkFailed();

    /**
     * position is the list index of the row added to monitoring.
     */
    void addMonitorSuccess(int position);

}
