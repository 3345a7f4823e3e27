/*
 * Single callback that hands the view the detail of a searched international class.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.IntClassDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface CategorySearchDetailView extends MvpView {
    void getSearchIntClassDetail(IntClassDetail intClassDetail);
}
