package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for the screen that searches trademarks to add to monitoring.
 */
public interface AddBrandSearchView extends MvpView {

    /**
     * isLoadMore tells the view to append the page rather than replace the list.
     */
    void queryTrademark(ESBrandSearchResult esBrandSearchResult, boolean isLoadMore);

    void queryTrademarkFailed(String code, String reason);

    /**
     * position is the list index of the row whose monitor request succeeded.
     */
    void addMonitorSuccess(int position);

}
