/*
 * Loads the home screen's data: recommended brand and patent lists, the top banner from two
 * different backends, the app version record and the unread message count. It also submits a
 * leave-a-phone-number request. Requests go either to MzwApi through RetrofitHelper's default
 * service or to HzMzwApi and CrmApi with an explicit base address, and each result goes to a
 * HomeView callback. Most loads are bound to FragmentEvent.DESTROY_VIEW, while getVersion and
 * leavePhone use the view's general bindLifecycle. Apart from the view, the only state the methods
 * share is the base presenter's addSubscribe registration.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.CrmApi;
import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.bean.BannerInfo;
import com.selmebex.app.bean.HomeRecommendResult;
import com.selmebex.app.mvp.view.HomeView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页逻辑类
 **/
public class HomePresent extends MvpBasePresent<HomeView> {

    /**
     * Loads one page of recommended brands; isRefresh is not read here and is passed unchanged to
     * the view's getBrandList callback.
     */
    public void getBrandList(HashMap<String,String> params, boolean isRefresh){
        // Binding to FragmentEvent.DESTROY_VIEW ties the request to the fragment's view, so it
        // ends when that view is destroyed rather than when the whole fragment goes away.
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .getHomeBrandList(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<HomeRecommendResult>() {
                    @Override
                    public void onSuccess(HomeRecommendResult response) {
                        getView().getBrandList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Brand failures go to getFailed without a toast, while getPatentList
                        // below shows a toast as well.
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Same pipeline as getBrandList, but it calls getHomePatentList and reports to the view's
     * getPatentList.
     */
    public void getPatentList(HashMap<String,String> params, boolean isRefresh){
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .getHomePatentList(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<HomeRecommendResult>() {
                    @Override
                    public void onSuccess(HomeRecommendResult response) {
                        getView().getPatentList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 獲取首頁頂部轮播图
     */
    public void getBannerTopList(){
        // This overload takes no arguments and fetches banners from HzMzwApi; the overload that
        // takes params fetches them from CrmApi, and both end in the same getBannerTopList view
        // callback.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .getBannerTop()
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> response) {
                        getView().getBannerTopList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 獲取版本信息
     */
    public void getVersion(Activity activity,HashMap<String,Object> params){
        // The body is built with RetrofitHelper.getRequestBody from an Object-valued map, unlike
        // the MzwApi calls, which use wrapRequest on a String map.
        RetrofitHelper.getInstance()
                .createApi(CrmApi.class, "https://office.example/api/")
                .version(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion response) {
                        getView().getVersionSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A version failure is only toasted; getVersionSuccess is not called, so
                        // the view gets nothing in that case.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 獲取首頁顶部轮播
     */
    public void getBannerTopList(Map<String, String> params) {
        // The params map goes to getTopBanner as it is, with no request-body wrapping.
        RetrofitHelper.getInstance()
                .createApi(CrmApi.class, "https://office.example/api/")
                .getTopBanner(params)
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> response) {
                        getView().getBannerTopList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 留下电话
     */
    public void leavePhone(Activity activity, HashMap<String,String> params){
        // leavePhone has no handleResult step, so success is judged from the raw Response's
        // isSuccess; every outcome is a toast, and HomeView gets no callback.
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            ToastUtil.toastShort("卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
                        }else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 获取是否有未读消息
     */
    public void unReadMsgCount(Activity activity, HashMap<String,Object> params) {
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .unReadMsgCount(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Success is a plain string comparison of the code with "200" instead of
                        // isSuccess; any other code is dropped with no toast.
                        if (TextUtils.equals(response.getCode(),"200")){
                            getView().unReadMsgCountSuccess((Double) response.getData());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {}

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
