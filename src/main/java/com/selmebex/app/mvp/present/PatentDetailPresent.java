/*
 * Runs four calls for a patent detail page: loading a monitored patent's detail, submitting a
 * contact request, and adding or cancelling monitoring. The detail and monitoring calls use
 * HzMzwApi at an explicit base URL with Object-valued maps sent through getRequestBody. The
 * contact request uses MzwApi with a String map wrapped by wrapRequest. Each chain binds to the
 * view's lifecycle, applies ProgressUtils.applyProgressBar with the caller's Activity, then
 * RxUtil.applySchedulers, and registers its Disposable through addSubscribe. Only the detail call
 * uses handleResult; the other three inspect the raw Response.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.PatentDetail;
import com.selmebex.app.mvp.view.PatentDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class PatentDetailPresent extends MvpBasePresent<PatentDetailView> {
    /**
     * The Activity is used only to build the progress-bar transformer. handleResult delivers a
     * PatentDetail straight to getPatentDetail. A failure is only toasted, so the view is not told
     * and keeps whatever it showed before.
     */
    public void getMonitorPatentDetail(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .getMonitorPatentDetail(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<PatentDetail>() {
                    @Override
                    public void onSuccess(PatentDetail response) {
                        getView().getPatentDetail(response);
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
     * This differs from the list presenters' leavePhone in two ways: a progress bar is shown, and
     * the success toast has different wording. Success is judged by isSuccess on the raw Response.
     * A business failure shows the server's message, and onFailed shows its own message.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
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
     * Success is judged by comparing the code to "200". On success, addMonitorSuccess is called
     * before the confirmation toast, so the view updates before the user sees the message. Any
     * other code, and any onFailed error, produces only a toast and leaves the view unchanged.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .addMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if(TextUtils.equals(response.getCode(),"200")){
                            getView().addMonitorSuccess();
                            ToastUtil.toastShort("添加成功");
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
     * Success is judged by the code "200" on the raw Response. On success the view's cancelSuccess
     * runs with no toast, unlike addMonitor. A non-200 code shows the server's message, and
     * onFailed shows the error message; neither case reaches the view.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .cancelMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if(TextUtils.equals(response.getCode(),"200")){
                            getView().cancelSuccess();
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
}
