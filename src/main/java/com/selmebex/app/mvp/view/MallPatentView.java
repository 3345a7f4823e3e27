package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.PatentListResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks for the mall's patent listing; isRefresh means replace.
 */
public interface MallPatentView extends MvpView {
    void getPatentList(PatentListResult patentListResult, boolean isRefresh);

    void getPatentListFailed(String message);
}
