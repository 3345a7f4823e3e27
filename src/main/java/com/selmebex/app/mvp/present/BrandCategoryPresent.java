/*
 * Loads international classes into the category view by sending the query map to the class
 * service's intClass and unwrapping with handleResult. The isRefresh flag is captured by the
 * anonymous observer and handed back unchanged with the result, so the view learns which kind of
 * call produced it.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.mvp.view.BrandCategoryView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class BrandCategoryPresent extends MvpBasePresent<BrandCategoryView> {
    public void queryIntClass(Activity activity, Map<String, String> map, boolean isRefresh) {
        // Nothing here cancels an earlier request, so overlapping calls each deliver their own
        // result in whatever order the server answers.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .intClass(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassResult>() {
                    @Override
                    public void onSuccess(IntClassResult response) {
                        // isRefresh is effectively final, which lets the anonymous observer
                        // capture it.
                        getView().queryIntClassSuccess(response, isRefresh);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    // A failure is shown; the view's pull-to-refresh is off, so no spinner waits.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }
                });
    }
}
