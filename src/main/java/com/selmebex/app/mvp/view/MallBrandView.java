package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.BrandListResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for the mall's trademark listing; isRefresh means replace.
 */
public interface MallBrandView extends MvpView {
    void getBrandList(BrandListResult brandListResult, boolean isRefresh);

    void getBrandListFailed(String message);
}
