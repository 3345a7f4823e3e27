/*
 * Saves the SMS switch with one call to HzMzwApi on its own base URL, sending the map as the body
 * built by RetrofitHelper.getRequestBody. The raw Response is checked here for the code "200";
 * only then is the view told, and every other outcome ends in a toast.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.mvp.view.SettingView;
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
 * Presenter for the settings screen: saves the SMS notice switch of the monitoring service.
 */
public class SettingPresent extends MvpBasePresent<SettingView> {

    /**
     * The map's values are typed Object, so values that are not strings can be put in as they are;
     * which keys it holds is up to the caller.
     */
    public void settingSms(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.example/app/")
                .settingSms(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals accepts null, so a missing code is handled like any
                        // other answer that is not 200.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().settingSmsSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The view is never told of a failure, so any state it changed before the
                        // call is not rolled back here.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
