package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callback delivering a page of international classes; isRefresh means replace.
 */
public interface BrandCategoryView extends MvpView {
    void queryIntClassSuccess(IntClassResult intClassResult, boolean isRefresh);
}
