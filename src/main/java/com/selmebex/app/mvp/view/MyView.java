/*
 * Single callback that hands the view a list of MyNumBean entries.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface MyView extends MvpView {
    void getMyNum(List<MyNumBean> myNumBeans);
}
