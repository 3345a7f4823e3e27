/*
 * Drives a trademark search screen. Three query methods each call a different HzMzwApi search
 * endpoint on one fixed host and all return ESBrandSearchResult to the same queryTrademark
 * callback, passing isRefresh through. addMonitor submits one result for monitoring and reports
 * its list position back on success, and leavePhone submits contact details through the MzwApi
 * client. Searches run without a progress bar and send failures to the view with both code and
 * message, while the two submissions only show toasts on failure.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.mvp.view.AddBrandSearchView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class AddBrandSearchPresent extends MvpBasePresent<AddBrandSearchView> {

    /**
     * isRefresh is not read here; it is only handed back with the result to queryTrademark, as in
     * the two methods below.
     */
    public void queryTkEsByTmName(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryTkEsByTmName(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    // Failures reach the view with both code and message and no toast, so the view
                    // alone decides how to show them.
                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryTrademarkFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * Same chain and callbacks as queryTkEsByTmName; only the endpoint differs.
     */
    public void queryTkEsByRegNo(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryTkEsByRegNo(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryTrademarkFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    public void queryTkEsByName(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryTkEsByName(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryTrademarkFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * handleResult is left out of this chain, so the raw Response arrives in onSuccess and its
     * code is checked there. A progress bar is composed here, unlike the searches.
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
                        // Only the string 200 counts as success, and TextUtils.equals treats a
                        // null code as not equal, so a missing code goes to the else branch and
                        // shows the server message.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // position is the caller's list index, handed back unchanged.
                            getView().addMonitorSuccess(position);
                            ToastUtil.toastShort("添加成功");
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

    /**
     * Uses the MzwApi client and wrapRequest, judges success with isSuccess instead of comparing
     * the code, and shows no progress bar.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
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
                            // A fixed confirmation toast; the view is not notified on either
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
