/*
 * Presenter for account cancellation that runs three requests, each reporting back through a
 * matching success or failure method on CancelAccountView. sendMsg and checkCancel post to the
 * same sendMessage endpoint, and cancelAccount calls cancelAccount. None composes handleResult, so
 * each observer reads the raw Response. In every method a rejected response (isSuccess false) and
 * a DefaultObserver failure both show a toast and reach the same failed callback, so the view has
 * one failure path per request.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.mvp.view.CancelAccountView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class CancelAccountPresent extends MvpBasePresent<CancelAccountView> {

    /**
     * Runs without a progress bar, unlike the other two methods in this class.
     */
    public void sendMsg(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A rejection still arrives in onSuccess, so the branch has to check
                        // isSuccess and pass the server message to sendMessageFailed itself.
                        if (response.isSuccess()) {
                            getView().sendMessageSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                            getView().sendMessageFailed(response.getMsg());
                        }
                    }

                    // Failures reported by DefaultObserver go to the same sendMessageFailed as a
                    // rejection; code is dropped.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().sendMessageFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
    /**
     * verifyCode is the value the view supplies. On success it is handed back unchanged through
     * checkCancelSuccess, so the next step can use it. This calls the same sendMessage endpoint as
     * sendMsg, with a progress bar.
     */
    public void checkCancel(Activity activity, HashMap<String, String> map,String verifyCode) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // On rejection verifyCode is not passed on, and checkCancelFailed gets the
                        // server message instead.
                        if (response.isSuccess()) {
                            getView().checkCancelSuccess(verifyCode);
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                            getView().checkCancelFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().checkCancelFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Shows a progress bar from ProgressUtils for the request. cancelSuccess receives no data,
     * while both failure routes pass a message to cancelFailed after the toast.
     */
    public void cancelAccount(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .cancelAccount(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            getView().cancelSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                            getView().cancelFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().cancelFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
