package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.AppVersion;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Callbacks the about screen receives; the parameter name says short version but the type is the
 * full AppVersion.
 */
public interface AboutView extends MvpView {
    void getVersionSuccess(AppVersion shortVersion);
}
