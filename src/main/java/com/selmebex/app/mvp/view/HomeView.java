/*
 * Home screen callbacks: pages of recommended brands and patents that replace or append, the app
 * version, the top banners, a failure message and the unread message count.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.bean.BannerInfo;
import com.selmebex.app.bean.HomeRecommendResult;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface HomeView extends MvpView {
    /**
     * isRefresh selects replacing the recommendations versus appending them.
     */
    void getBrandList(HomeRecommendResult brandResult, boolean isRefresh);

    /**
     * Follows the same replace-or-append rule as getBrandList.
     */
    void getPatentList(HomeRecommendResult patentResult, boolean isRefresh);

    void getVersionSuccess(AppVersion version);

    void getBannerTopList(List<BannerInfo> bannerTopList);

    void getFailed(String msg);

    void unReadMsgCountSuccess(double msgCount);
}
