/*
 * Presenter that sends trademark searches, the circa-search aggregation, phone leads and monitor
 * requests, and hands each outcome to the attached BrandSearchResultView. Each method builds an
 * API from RetrofitHelper, adds lifecycle binding and schedulers, and subscribes a DefaultObserver
 * whose disposable goes to the base presenter through addSubscribe. The three search methods share
 * one failure callback, queryTrademarkFailed, so the view tells the answers apart only through the
 * flags echoed back on success. getView() is dereferenced while each chain is built, so a view has
 * to be attached before any call.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzkApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.BrandSearchResult;
import com.selmebex.app.mvp.view.BrandSearchResultView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BrandSearchResultPresent extends MvpBasePresent<BrandSearchResultView> {

    /**
     * The map goes to queryTrademark as is, while the other search calls turn their HashMap into a
     * body with getRequestBody. isRefresh and isCircaSearch are never sent; the observer captures
     * them and returns them unchanged to view.queryTrademark with the result.
     */
    public void queryTrademark(Activity activity, Map<String, String> map, boolean isRefresh, boolean isCircaSearch) {
        // bindLifeToEvent(FragmentEvent.DESTROY) ends the stream when the fragment is destroyed,
        // so no callback below runs after that. handleResult is composed, so the observer is typed
        // to the BrandSearchResult payload.
        RetrofitHelper.getInstance().createApi(MzkApi.class, "https://search.example/mz/")
                .queryTrademark(map)
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh, isCircaSearch);
                    }

                    // Shows the server message and calls queryTrademarkFailed; code is not used.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    // Every method in this file registers its disposable with the base presenter
                    // this way.
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Success lands in the same view.queryTrademark as a plain query, so the isCircaSearch value
     * the caller passes is the only thing that separates the two searches on the view side.
     */
    public void circaSearch(Activity activity, HashMap<String, Object> map, boolean isRefresh, boolean isCircaSearch) {
        RetrofitHelper.getInstance().createApi(MzkApi.class, "https://search.example/mz/")
                .circaSearch(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh, isCircaSearch);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * There is no refresh flag here: success always calls view.circaSearchAgg with true, and
     * failure reuses queryTrademarkFailed, so a failed aggregation looks like a failed search.
     */
    public void circaSearchAgg(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(MzkApi.class, "https://search.example/mz/")
                .circaSearchAgg(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult response) {
                        getView().circaSearchAgg(response, true);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Wraps the map with wrapRequest and skips handleResult, so the observer gets the raw Response
     * and checks isSuccess itself. There is no progress bar, and the view gets no callback; the
     * outcome is only a toast.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，专家顾问将尽快与您取得联系~");
                        } else {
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
     * A progress bar from ProgressUtils is composed before the schedulers. Success is judged by a
     * code string equal to "200" rather than by isSuccess, and only then is position passed to
     * addMonitorSuccess.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> map, int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://service.example/mz/")
                .addMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals returns false when the code is null, so a response
                        // without a code takes the else branch.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.toastShort("添加成功");
                            getView().addMonitorSuccess(position);
                        } else {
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

}
