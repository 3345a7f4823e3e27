package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.DataResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for searching applicant names, delivered page by page.
 */
public interface ApplyPersonInfoView extends MvpView {

    /**
     * isLoadMore selects appending the page versus replacing the list.
     */
    void searchAppNameCn(DataResult dataResult, boolean isLoadMore);

    void searchAppNameCnFailed();

}
