/*
 * Loads the user's message list and marks messages as read in bulk. Both calls use HzMzwApi at an
 * explicit base URL, send the Object-valued map through getRequestBody, bind to the view's
 * lifecycle, and register their Disposable through addSubscribe.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.MessageResult;
import com.selmebex.app.mvp.view.MessageCenterView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MessageCenterPresent extends MvpBasePresent<MessageCenterView> {
    /**
     * handleResult makes onSuccess receive a MessageResult. isRefresh is not part of the request
     * and is passed back to the view with the result. On failure the message is toasted, and then
     * myMessageFailed is called with no arguments, so the view cannot tell one error from another.
     */
    public void myMessage(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .myMessage(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MessageResult>() {
                    @Override
                    public void onSuccess(MessageResult response) {
                        getView().myMessage(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().myMessageFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Without handleResult, the raw Response is checked by hand. Only code "200" reaches
     * batchSetMsgReadSuccess. Any other code, and anything routed to onFailed, ends with no
     * callback and no toast, so the view is never told that the bulk update did not happen.
     */
    public void batchSetMsgRead(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .batchSetMsgRead(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if(TextUtils.equals(response.getCode(),"200")){
                            getView().batchSetMsgReadSuccess();
                        }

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
