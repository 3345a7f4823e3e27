/*
 * Drives phone binding: setSendMsg asks the server to send a verification code, and bindMobile
 * submits the binding. Both go through MzwApi with parameters wrapped by wrapRequest. Each chain
 * binds to the view lifecycle, shows a progress bar on the given Activity, switches schedulers and
 * unwraps with handleResult, so both observers receive a UserInfo. Each registers its Disposable
 * with addSubscribe.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.mvp.view.BindPhoneView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BindPhonePresent extends MvpBasePresent<BindPhoneView> {

    //发送验证码
    public void setSendMsg(Activity activity, HashMap<String, String> params) {
        // Uses the default base URL and wraps params with wrapRequest instead of a JSON request
        // body.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .forgetSendMessage(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // The UserInfo from the send-code call is passed straight through, and its
                        // contents are not inspected here.
                        getView().sendMessageSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        // Besides the toast, the view is told through sendFailed so it can react
                        // to a failed send; bindMobile's failure path only toasts.
                        getView().sendFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    //绑定手机号
    public void bindMobile(Activity activity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .bindMobile(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // This runs only when handleResult let the response through, and the
                        // unwrapped UserInfo goes to the view.
                        getView().bindMobileSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed bind only shows the reported message, and no view callback
                        // runs.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
