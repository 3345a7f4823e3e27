/*
 * Runs the calls behind a list of monitored patents: paging the list, cancelling monitoring for
 * one row, and loading MyNumBean values. All three use HzMzwApi at an explicit base URL with
 * Object-valued maps sent through getRequestBody, and register their Disposable through
 * addSubscribe. The list and number calls end at FragmentEvent.DESTROY, while the cancel call uses
 * bindLifecycle and shows a progress bar tied to the Activity. Results, and list failures, go to
 * PatentMonitorView.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.MonitorPatentResult;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.mvp.view.PatentMonitorView;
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
import java.util.List;

public class PatentMonitorPresent extends MvpBasePresent<PatentMonitorView> {
    /**
     * handleResult unwraps the payload into a MonitorPatentResult. isRefresh is not sent and is
     * only passed back with the result. Failures are not toasted here; the view receives both the
     * code and the message through getPatentListFailed and decides what to show.
     */
    public void queryPatentList(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .queryPatentList(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MonitorPatentResult>() {
                    @Override
                    public void onSuccess(MonitorPatentResult response) {
                        getView().getPatentList(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getPatentListFailed(code,msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * position is not sent to the server; it travels through the closure so cancelSuccess can tell
     * the view which row was cancelled. For example, a call with position 3 that gets code "200"
     * back calls cancelSuccess(3) and then shows the success toast. A non-200 code or an onFailed
     * error only shows a toast.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> map, int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .cancelMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if(TextUtils.equals(response.getCode(),"200")){
                            getView().cancelSuccess(position);
                            ToastUtil.toastShort("取消监测成功");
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
     * This repeats the chain in MyPresent.myHomePageNum: it is bound to DESTROY, unwrapped by
     * handleResult, and delivered to getMyNum. onFailed is empty, so on failure the view receives
     * nothing.
     */
    public void myHomePageNum(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .myHomePageNum(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MyNumBean>>() {
                    @Override
                    public void onSuccess(List<MyNumBean> response) {
                        getView().getMyNum(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
