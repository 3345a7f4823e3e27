/*
 * Two calls for the patent search tab go to two different base URLs of HzMzwApi, each with a body
 * from RetrofitHelper.getRequestBody. getPatentList unwraps the answer with RxUtil.handleResult
 * and passes both data and errors to the view, with no progress bar. addMonitor shows a progress
 * bar, checks the raw code itself and reports success back with the row position.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.PatentSearchResult;
import com.selmebex.app.mvp.view.PatentSearchResultView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Presenter for one patent search result tab. Failures reach the view as (code, msg), the order
 * the fragment tests for "10017".
 */
public class PatentSearchResultPresent extends MvpBasePresent<PatentSearchResultView> {

    /**
     * isRefresh is not read here; it is carried unchanged to the view's getPatentList, so the view
     * knows which kind of request the page answers.
     */
    public void getPatentList(Activity activity, HashMap<String, String> params, boolean isRefresh) {
        // Bound explicitly to the fragment's DESTROY event rather than bindLifecycle. No progress
        // bar is applied on this path.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://search.example/mz/")
                .getPatentList(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<PatentSearchResult>() {
                    @Override
                    public void onSuccess(PatentSearchResult response) {
                        getView().getPatentList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // No toast here: the view alone decides how to show the error.
                        getView().getPatentListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * position is not sent; it is echoed to addMonitorSuccess so the view can find the row it
     * concerns.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> map, int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.example/app/")
                .addMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The code is compared as the string "200" with TextUtils.equals, which
                        // accepts null, so a missing code counts as failure and shows the server
                        // message.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.toastShort("添加成功");
                            // The toast comes first, then the view callback; on a non-200 code the
                            // view hears nothing.
                            getView().addMonitorSuccess(position);
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Network errors only toast and addMonitorSuccess is not called, so the
                        // view is not told that the add failed.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
