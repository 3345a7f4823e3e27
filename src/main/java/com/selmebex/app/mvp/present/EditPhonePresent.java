/*
 * Presenter for changing the phone number: setSendMsg posts to sendMessage and changeMobile posts
 * to changeMobile. Both wrap the map with wrapRequest, check the raw Response and show no progress
 * bar. They split failures differently, so each view callback fires on only one kind of failure.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.mvp.view.EditPhoneView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class EditPhonePresent extends MvpBasePresent<EditPhoneView> {

    /**
     * A rejection (isSuccess false) only shows a toast. sendMessageFailed is reached only from
     * onFailed.
     */
    public void setSendMsg(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            getView().sendMessageSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    // Here the view is told before the toast is shown.
                    @Override
                    public void onFailed(String code, String msg) {
                        getView().sendMessageFailed(msg);
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });

    }

    /**
     * The reverse of setSendMsg: a rejection calls view.failed with the server message, but
     * onFailed only shows a toast and the view gets no callback.
     */
    public void changeMobile(Activity activity,HashMap<String,String> map){
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .changeMobile(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            getView().success();
                        } else {
                            getView().failed(response.getMsg());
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
