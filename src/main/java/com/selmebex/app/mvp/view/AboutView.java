package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.AppVersion;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks the about screen receives.
 */
public interface AboutView extends MvpView {
    void getVersionSuccess(AppVersion version);
}
