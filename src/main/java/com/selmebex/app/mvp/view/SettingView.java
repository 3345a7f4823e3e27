/*
 * Single argument-free callback that signals the SMS setting succeeded.
 */
package com.selmebex.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface SettingView extends MvpView {
    void settingSmsSuccess();
}
