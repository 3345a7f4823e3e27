/*
 * Drives password recovery against MzwApi in three steps: sending a verification code, checking
 * the code the user typed, and submitting the new password. Each method turns the caller's string
 * map into a request with RetrofitHelper.wrapRequest and binds the request to the view's
 * lifecycle. It then applies the schedulers from RxUtil and reports back through a
 * FindPasswordView callback or a short toast. These methods keep no state of their own, so the
 * view decides the order of the three calls.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.mvp.view.FindPasswordView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class FindPasswordPresent extends MvpBasePresent<FindPasswordView> {


    /**
     * 发送验证码
     */
    public void setSendMsg(final Activity activity, HashMap<String,String> params){
        // Only this chain composes RxUtil.handleResult(), which is why its observer is typed to
        // UserInfo while the other two methods receive the raw Response.
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .forgetSendMessage(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        getView().sendMessageSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The failure message is shown as a toast and also passed to sendFailed,
                        // so the view can react beyond the toast.
                        ToastUtil.toastShort(msg);
                        getView().sendFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        // Each subscription's Disposable is handed to the base presenter through
                        // addSubscribe as soon as the request is subscribed.
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 验证验证码
     */
    public void checkResetCode(Activity activity, HashMap<String,String> params){
        // With no handleResult step, the observer gets the raw Response and decides success itself
        // through isSuccess.
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .checkResetCode(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            getView().checkResetCodeSuccess();
                        }else {
                            // When the server rejects the code, the only result is a toast of its
                            // message; checkResetCodeSuccess is not called.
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
     * 提交重新設置的密碼
     */
    public void resetPassword(Activity activity, HashMap<String,String> params){
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .resetPassword(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            // The view callback runs before the success toast, and both happen
                            // only when isSuccess is true.
                            getView().changePasswordSuccess();
                            ToastUtil.toastShort("找回成功");
                        }else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Errors that reach onFailed end in a toast, and changePasswordSuccess is
                        // not called.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
