package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callback delivering a page of international classes; isLoadMore means append.
 */
public interface BrandCategoryView extends MvpView {
    void queryIntClassSuccess(IntClassResult intClassResult, boolean isLoadMore);
}
