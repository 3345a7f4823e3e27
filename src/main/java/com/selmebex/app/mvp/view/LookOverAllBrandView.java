/*
 * Full brand list callbacks: search pages that replace or append, a failure without details, and
 * monitor additions identified by list position.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface LookOverAllBrandView extends MvpView {

    void queryTrademark(ESBrandSearchResult esBrandSearchResult, boolean isRefresh);

    void queryTrademarkFailed();

    void addMonitorSuccess(int position);

}
