/*
 * Runs the network calls behind a patent listing screen: it loads pages of patents and submits a
 * contact request. Both calls use MzwApi with String-to-String maps wrapped by wrapRequest, are
 * lifecycle-bound and scheduled through RxUtil, and hand their Disposable to addSubscribe. List
 * results and failures go to MallPatentView; the contact request reports only through toasts.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.PatentListResult;
import com.selmebex.app.mvp.view.MallPatentView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MallPatentPresent extends MvpBasePresent<MallPatentView> {

    /**
     * The chain ends at DESTROY_VIEW, and handleResult makes onSuccess receive a PatentListResult
     * directly. isRefresh is not sent with the request and is only relayed to the view. On failure
     * the message is toasted first and then passed to getPatentListFailed, so the user sees an
     * error even if the view shows nothing.
     */
    public void getPatentList(HashMap<String, String> params, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .getPatentList(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<PatentListResult>() {
                    @Override
                    public void onSuccess(PatentListResult response) {
                        getView().getPatentList(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().getPatentListFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * onSuccess gets the raw Response because handleResult is absent. isSuccess selects between a
     * fixed confirmation toast and the server's message. onFailed only toasts, and no view method
     * is called in any branch.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            ToastUtil.toastShort("卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
                        }else {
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
