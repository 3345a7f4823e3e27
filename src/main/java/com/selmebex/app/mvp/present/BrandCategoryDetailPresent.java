/*
 * Loads the detail of one international class and lets the user leave a phone number.
 * getIntClassDetail calls the class service with the class number and unwraps with handleResult,
 * delivering an IntClassDetail to the view. leavePhone uses MzwApi with wrapRequest parameters and
 * omits handleResult. It checks response.isSuccess itself and reports the outcome only by toast.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.IntClassDetail;
import com.selmebex.app.mvp.view.BrandCategoryDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandCategoryDetailPresent extends MvpBasePresent<BrandCategoryDetailView> {
    public void getIntClassDetail(Activity activity, int classNo) {
        // classNo is passed as is to getIntClassDetail with no range check here, so an
        // out-of-range number depends on the server's answer.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .getIntClassDetail(classNo)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassDetail>() {
                    @Override
                    public void onSuccess(IntClassDetail response) {
                        // Only success reaches the view, and failures of this call produce no
                        // callback.
                        getView().getIntClassDetailSuccess(response);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    //留下电话
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        // The chain has no handleResult step, so the whole Response reaches onSuccess and both
        // server outcomes arrive there.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A response that reaches onSuccess may still be a server-side rejection.
                        // isSuccess separates the two cases, and a rejection's own msg is toasted.
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，客服将尽快与您取得联系~");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Errors reported by DefaultObserver land here instead of in onSuccess,
                        // and only their message is shown.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
