/*
 * Feeds a monitored-brand list screen: it fetches pages of monitored trademarks, cancels
 * monitoring of one row, and loads counts for the user's home page. All three call the class
 * service with getRequestBody parameters and apply schedulers, but none shows a progress bar. The
 * list and count calls are bound with bindLifeToEvent(FragmentEvent.DESTROY), while cancelMonitor
 * uses the view's bindLifecycle. Every Disposable is registered through addSubscribe.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.MonitorBrandResult;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.mvp.view.BrandMonitorView;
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

public class BrandMonitorPresent extends MvpBasePresent<BrandMonitorView> {
    public void getMonitorBrandList(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .queryTrademarkList(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MonitorBrandResult>() {
                    @Override
                    public void onSuccess(MonitorBrandResult response) {
                        // isRefresh is captured by the observer and handed back unchanged with the
                        // unwrapped result.
                        getView().getMonitorBrandList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Unlike the other calls here, a failure is forwarded to the view with
                        // both code and message, and no toast is shown.
                        getView().getMonitorBrandListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * 取消监测
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params, int position) {
        // The raw Response is delivered because the chain has no handleResult step, so the code
        // check happens in onSuccess.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .cancelMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {

                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // position is the caller's value, captured by the observer and
                            // returned only on code "200"; for example, cancelling row 3 calls
                            // cancelSuccess(3). Other codes toast the server's msg without calling
                            // the view.
                            getView().cancelSuccess(position);
                            ToastUtil.toastShort("取消监测成功");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // DefaultObserver errors are only toasted, so the view keeps the row it
                        // asked to cancel.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    public void myHomePageNum(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .myHomePageNum(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MyNumBean>>() {
                    @Override
                    public void onSuccess(List<MyNumBean> response) {
                        // The count list unwrapped by handleResult goes to the view unchanged;
                        // failures of this call produce no callback.
                        getView().getMyNum(response);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }
}
