/*
 * Trademark search callbacks. isCircaSearch travels with each result to mark approximate-search
 * results, a failure carries no details, and position marks the row whose monitor was added.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.BrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandSearchResultView extends MvpView {

    void queryTrademark(BrandSearchResult brandSearchResult, boolean isRefresh, boolean isCircaSearch);

    void queryTrademarkFailed();

    /**
     * Aggregated results for the approximate search, passed with isCircaSearch true.
     */
    void circaSearchAgg(BrandSearchResult brandSearchResult, boolean isCircaSearch);

    void addMonitorSuccess(int position);

}
