/*
 * Single callback that hands the view the detail of one international class.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.IntClassDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandCategoryDetailView extends MvpView {
    void getIntClassDetailSuccess(IntClassDetail intClassDetail);
}
