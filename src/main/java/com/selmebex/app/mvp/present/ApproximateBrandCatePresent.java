/*
 * Fetches classification data for a view in two ways: queryIntClass sends a query map to the class
 * service's intClass, and getSimilarGroups sends one to the search service's
 * listTradeMarkClassResps. Both build the same chain. It ties the request to the view's lifecycle,
 * shows a progress bar on the given Activity, applies schedulers, and unwraps the result with
 * RxUtil.handleResult so the observer receives typed data. The Disposable goes to the base
 * presenter through addSubscribe. Neither failure path calls the view or shows a toast.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzkApi;
import com.selmebex.app.bean.Classification;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.mvp.view.ApproximateBrandCateView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproximateBrandCatePresent extends MvpBasePresent<ApproximateBrandCateView> {
    public void queryIntClass(Activity activity, Map<String, String> map) {
        // A new API proxy is requested from RetrofitHelper on each call, and the class service
        // base URL is passed explicitly. Other presenters in this package use the one-argument
        // createApi instead.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .intClass(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassResult>() {
                    @Override
                    public void onSuccess(IntClassResult response) {
                        // The second argument is always true here, whereas BrandCategoryPresent
                        // forwards its caller's isRefresh.
                        getView().queryIntClassSuccess(response, true);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        // The Disposable is handed to MvpBasePresent.addSubscribe when the
                        // observer is subscribed, before any result arrives.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    public void getSimilarGroups(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzkApi.class, "https://search.example/mz/")
                .listTradeMarkClassResps(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<Classification>>() {
                    @Override
                    public void onSuccess(List<Classification> response) {
                        // The list unwrapped by handleResult is forwarded unchanged, and an empty
                        // list is passed on as is.
                        getView().getSimilarGroups(response);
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
}
