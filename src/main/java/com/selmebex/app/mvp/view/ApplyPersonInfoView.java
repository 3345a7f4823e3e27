package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.DataResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for searching applicant names, delivered page by page.
 */
public interface ApplyPersonInfoView extends MvpView {

    /**
     * isRefresh selects replacing the list versus appending the page.
     */
    void searchAppNameCn(DataResult dataResult, boolean isRefresh);

    void searchAppNameCnFailed();

}
