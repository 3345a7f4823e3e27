/*
 * Presenter that loads an IntClassDetail for the search screen and submits a phone lead, each with
 * a progress bar tied to the given activity. The detail request composes handleResult, so its
 * observer is typed to IntClassDetail and passes it straight to the view. leavePhone keeps the raw
 * Response and reports only through toasts.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.IntClassDetail;
import com.selmebex.app.mvp.view.CategorySearchDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CategorySearchDetailPresent extends MvpBasePresent<CategorySearchDetailView> {

    /**
     * The map goes to getSearchIntClassDetail as is, without wrapRequest or getRequestBody. The
     * progress bar is composed before the schedulers, and the chain is bound through
     * bindLifecycle.
     */
    public void getSearchIntClassDetail(Activity activity, Map<String, String> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://service.example/mz/")
                .getSearchIntClassDetail(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassDetail>() {

                    @Override
                    public void onSuccess(IntClassDetail response) {
                        getView().getSearchIntClassDetail(response);
                    }

                    // A failure is shown; the view gets no callback.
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
     * Wraps the map with wrapRequest and skips handleResult, so onSuccess receives the raw
     * Response. Neither outcome calls back into CategorySearchDetailView.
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
                        // isSuccess decides between the fixed confirmation text and the server's
                        // own message, and both are only toasts.
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，客服将尽快与您取得联系~");
                        } else {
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
