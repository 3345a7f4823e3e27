/*
 * Declares the callbacks for patent search pages, query failures with a code and reason, and the
 * list position where a monitor was added.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Patent counterpart of AddBrandSearchView.
 */
public interface AddPatentSearchView extends MvpView {
    void queryPatent(ESPatentSearchResult esPatentSearchResult, boolean isRefresh);

    void queryPatentFailed(String code, String reason);

    void addMonitorSuccess(int position);
}
