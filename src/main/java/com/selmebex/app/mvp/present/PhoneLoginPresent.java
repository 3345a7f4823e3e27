/*
 * All three methods wrap their map with RetrofitHelper.wrapRequest, bind to the view's lifecycle,
 * show a progress bar and run on RxUtil's schedulers. setSendMsg checks Response.isSuccess itself
 * and calls the view on both outcomes. login and wechatLogin apply RxUtil.handleResult, so their
 * observers receive UserInfo rather than the raw Response. Of the three, only wechatLogin has no
 * failure callback to the view.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.mvp.view.PhoneLoginView;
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
 * Presenter for login by SMS code: send the code, log in with it, or log in through WeChat.
 */
public class PhoneLoginPresent extends MvpBasePresent<PhoneLoginView> {

    //发送验证码
    public void setSendMsg(Activity activity, HashMap<String, String> map) {
        // A rejected send both toasts and calls sendMessageFailed, so the view gets the message
        // text as well.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // isSuccess decides the branch; the message from a rejected send is shown
                        // and also handed to the view.
                        if (response.isSuccess()) {
                            getView().sendMessageSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                            getView().sendMessageFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Transport failures take the same route as rejected sends, so the view
                        // has a single failure path to handle.
                        ToastUtil.toastShort(msg);
                        getView().sendMessageFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    //验证码登录
    public void login(Activity activity, HashMap<String, String> map) {
        // The observer below is typed UserInfo, so after handleResult only the unwrapped user data
        // reaches onSuccess.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .login(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // The view receives the UserInfo as returned, and keeping it is left to
                        // the view.
                        getView().loginSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The toast and loginFailed both get msg, so the view should not toast it
                        // a second time.
                        ToastUtil.toastShort(msg);
                        getView().loginFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * unionId is not sent; it is handed back to the view for binding a phone.
     */
    public void wechatLogin(Activity activity, HashMap<String, String> map, String unionId) {
        // The request carries only map; unionId is not sent but is captured by the observer below.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .wechatLogin(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // unionId is paired with the response so the view can carry on with it.
                        getView().wechatLoginSuccess(response, unionId);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failure only toasts: unlike login and setSendMsg, this path does not
                        // tell the view.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
