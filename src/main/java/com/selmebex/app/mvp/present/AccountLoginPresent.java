/*
 * Runs the password and WeChat login requests against the MzwApi client. Both use the same chain:
 * lifecycle binding, progress bar, schedulers, then handleResult to unwrap the UserInfo. A
 * password login reports both success and failure to the view, while a WeChat login reports only
 * success and leaves failure to a toast. Neither method saves the returned UserInfo itself.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.mvp.view.AccountLoginView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class AccountLoginPresent extends MvpBasePresent<AccountLoginView> {

    /**
     * map is sent through wrapRequest rather than getRequestBody, and createApi gets no host
     * argument, unlike the search presenters.
     */
    public void pwdLogin(Activity activity, HashMap<String, String> map) {
        RetrofitHelper
                .getInstance()
                .createApi(MzwApi.class)
                .pwdLogin(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        getView().loginSuccess(response);
                    }

                    // The view receives the same message the toast showed, after the toast is
                    // raised.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().loginFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * wx_union_id is not part of the request; the observer captures it and passes it to
     * wechatLoginSuccess along with the returned profile.
     */
    public void wechatLogin(Activity activity, HashMap<String, String> map, String wx_union_id) {
        RetrofitHelper
                .getInstance()
                .createApi(MzwApi.class)
                .wechatLogin(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        getView().wechatLoginSuccess(response, wx_union_id);
                    }

                    // Unlike pwdLogin, there is no view callback on failure here.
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
