/*
 * Fetches version information for an about screen: getVersion posts the given parameters to a
 * version endpoint on a fixed host and hands the unwrapped AppVersion to the view. A progress bar
 * shows while the request runs, and the subscription is registered through addSubscribe.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.CrmApi;
import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.mvp.view.AboutView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class AboutPresent extends MvpBasePresent<AboutView> {

    public void getVersion(Activity activity, HashMap<String, Object> params) {
        // The progress bar is composed here before bindLifecycle, which is the reverse of the
        // order used by the login presenter.
        RetrofitHelper
                .getInstance()
                .createApi(CrmApi.class, "https://crm.example/crm/")
                .version(RetrofitHelper.getRequestBody(params))
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion response) {
                        getView().getVersionSuccess(response);
                    }

                    // On failure only a toast is shown; the view gets no callback, so a screen
                    // waiting for the version is not told.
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
