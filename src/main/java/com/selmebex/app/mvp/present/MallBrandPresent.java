/*
 * Runs the network calls behind a brand listing screen: it loads pages of brand data and submits a
 * contact request. Both calls build MzwApi through RetrofitHelper and wrap a String-to-String
 * parameter map with wrapRequest. Each call is an RxJava chain tied to the view's lifecycle and
 * switched through RxUtil.applySchedulers. Each registers its Disposable with the base presenter
 * through addSubscribe. Results go back to MallBrandView or out as short toasts.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.BrandListResult;
import com.selmebex.app.mvp.view.MallBrandView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MallBrandPresent extends MvpBasePresent<MallBrandView> {

    /**
     * The chain ends at DESTROY_VIEW, so a response that arrives after the fragment's view is torn
     * down is dropped. Because handleResult is in the chain, onSuccess receives a BrandListResult
     * rather than a Response wrapper. isRefresh is not sent with the request; it is only carried
     * through to the view callback unchanged, and failures pass only the message to the view.
     */
    public void getBrandList(HashMap<String, String> params, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .getBrandList(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandListResult>() {
                    @Override
                    public void onSuccess(BrandListResult response) {
                        getView().getBrandList(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getBrandListFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Without handleResult, onSuccess receives the raw Response and must check isSuccess itself. A
     * success shows a fixed confirmation toast, while a business failure shows the server's
     * message. Errors reported through onFailed are also only toasted, so MallBrandView never
     * hears about this call.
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
