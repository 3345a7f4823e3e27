/*
 * Requests a list of MyNumBean values from HzMzwApi.myHomePageNum and hands it to MyView.getMyNum.
 * The chain ends when the fragment reaches DESTROY, and its Disposable is registered through
 * addSubscribe.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.mvp.view.MyView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class MyPresent extends MvpBasePresent<MyView> {
    /**
     * The chain is bound to DESTROY rather than DESTROY_VIEW, so a reply can still arrive between
     * the fragment's view being destroyed and the fragment itself being destroyed. handleResult
     * unwraps the payload into the list. onFailed is empty, so on failure the view gets no
     * callback and the user sees no toast.
     */
    public void myHomePageNum(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .myHomePageNum(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MyNumBean>>() {
                    @Override
                    public void onSuccess(List<MyNumBean> response) {
                        getView().getMyNum(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
