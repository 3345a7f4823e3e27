package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.Classification;
import com.selmebex.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

/**
 * Callbacks for choosing similar groups and international classes.
 */
public interface ApproximateBrandCateView extends MvpView {

    /**
     * Receives the similar groups as a list of Classification entries.
     */
    void getSimilarGroups(List<Classification> similarGroups);

    /**
     * isRefresh selects replacing the class list versus appending the page.
     */
    void queryIntClassSuccess(IntClassResult intClassResult, boolean isRefresh);

}
