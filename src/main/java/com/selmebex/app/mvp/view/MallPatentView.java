package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.PatentListResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for the mall's patent listing; isLoadMore means append.
 */
public interface MallPatentView extends MvpView {
    void getPatentList(PatentListResult patentListResult, boolean isLoadMore);

    void getPatentListFailed(String message);
}
