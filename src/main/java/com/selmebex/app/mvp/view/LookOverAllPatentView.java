/*
 * Delivers patent search pages (isRefresh replaces or appends), a failure without details, and the
 * list position where a monitor was added.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Patent counterpart of LookOverAllBrandView.
 */
public interface LookOverAllPatentView extends MvpView {
    void queryPatent(ESPatentSearchResult searchResult, boolean isRefresh);

    void queryPatentFailed();

    void addMonitorSuccess(int position);

}
