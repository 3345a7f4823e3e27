/*
 * Backs a patent search screen. Four query methods each call a different HzMzwApi search endpoint
 * on the same fixed host and return ESPatentSearchResult, passing isRefresh back untouched. Each
 * search chain binds to the view lifecycle, applies schedulers, then applies handleResult, so only
 * the unwrapped result reaches onSuccess. addMonitor and leavePhone match the brand presenter: the
 * monitor call checks the raw response code itself and reports the row position, and the phone
 * submission only shows toasts.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.ESPatentSearchResult;
import com.selmebex.app.mvp.view.AddPatentSearchView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Presenter for patent search; the results reach the view through its queryPatent callbacks.
 */
public class AddPatentSearchPresent extends MvpBasePresent<AddPatentSearchView> {

    /**
     * No progress bar is composed on the searches, unlike addMonitor below.
     */
    public void queryPtEsByName(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryPtEsByName(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    // isRefresh is the value captured when this request started, so overlapping
                    // requests each report their own flag.
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }
                    // Failure goes to queryPatentFailed with code and message, and no toast is
                    // shown here.
                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryPatentFailed(code, msg);
                    }
                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * Same chain and callbacks as queryPtEsByName; only the endpoint differs.
     */
    public void queryPtEsByApplicationNo(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryPtEsByApplicationNo(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryPatentFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * Same chain and callbacks as queryPtEsByName; only the endpoint differs.
     */
    public void queryPtEsByApplicant(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryPtEsByApplicant(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryPatentFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
    /**
     * Same chain and callbacks as queryPtEsByName; only the endpoint differs.
     */
    public void queryPtEsByInventor(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryPtEsByInventor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryPatentFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }


    /**
     * Without handleResult, the raw Response reaches onSuccess, and success is decided by
     * comparing its code with the string 200. A null or any other code shows the server message
     * instead of calling addMonitorSuccess.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> map, int position) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .addMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // position is returned exactly as the caller passed it and is not
                            // checked against anything here.
                            getView().addMonitorSuccess(position);
                            ToastUtil.toastShort("添加成功");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    // Failures that reach onFailed only show a toast; the view gets no callback.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * Uses the MzwApi client with no host argument and wrapRequest instead of getRequestBody,
     * unlike the searches on this screen.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        // Success is judged by response.isSuccess() rather than by the 200 comparison used in
        // addMonitor, and no progress bar is composed.
        RetrofitHelper
                .getInstance()
                .createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            // A fixed confirmation toast; the view gets no callback on either
                            // branch.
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
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
