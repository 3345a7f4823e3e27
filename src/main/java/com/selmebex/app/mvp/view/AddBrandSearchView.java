package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for the screen that searches trademarks to add to monitoring.
 */
public interface AddBrandSearchView extends MvpView {

    /**
     * isRefresh tells the view to replace the list rather than append the page.
     */
    void queryTrademark(ESBrandSearchResult esBrandSearchResult, boolean isRefresh);

    void queryTrademarkFailed(String code, String reason);

    /**
     * position is the list index of the row whose monitor request succeeded.
     */
    void addMonitorSuccess(int position);

}
