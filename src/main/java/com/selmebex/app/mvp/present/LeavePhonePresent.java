/*
 * Sends the contact phone form and reports the outcome only by toast. RetrofitHelper.wrapRequest
 * wraps the map, and the call is bound to the view's lifecycle, shows a progress bar on the given
 * activity and runs on RxUtil's schedulers. The class is generic over the view so that
 * ServiceBuyPresent and ServiceWebViewPresent can reuse it.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.mvp.MvpView;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Submits a contact phone request (the leavePhone call of ChatPresent) for views that have no
 * callbacks of their own; only toasts report the outcome.
 */
public class LeavePhonePresent<V extends MvpView> extends MvpBasePresent<V> {

    /**
     * getView() must return a view when this runs, since bindLifecycle is read from it at once.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // RxUtil.handleResult is not applied here, so a server rejection still
                        // arrives in onSuccess and is told apart by isSuccess; its message is
                        // shown as it is.
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，专家顾问将尽快与您取得联系~");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Transport failures end here and the view is not told, so it has no hook
                        // to reset any state of its own.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        // Hands the subscription to the base presenter through addSubscribe.
                        addSubscribe(d);
                    }
                });
    }
}
