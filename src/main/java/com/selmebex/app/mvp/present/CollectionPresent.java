/*
 * Presenter for the collection screen: it loads hot index detail and grouped collections, submits
 * a phone lead with text chosen by the caller, and cancels collections. The two loads compose
 * handleResult and forward typed data to CollectionView, while the other two read the raw
 * Response. Lifecycle binding differs: cancelCollection is bound to ActivityEvent.DESTROY and the
 * others to bindLifecycle. Only getCollectionForGroup shows a progress bar.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.CollectGroup;
import com.selmebex.app.bean.HotIndexDetail;
import com.selmebex.app.mvp.view.CollectionView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class CollectionPresent extends MvpBasePresent<CollectionView> {

    /**
     * Takes no Activity and shows no progress bar; a failure both shows a toast and passes msg to
     * getHotIndexDetailFailed.
     */
    public void getHotIndexDetail(HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .getHotIndexDetail(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<HotIndexDetail>() {
                    @Override
                    public void onSuccess(HotIndexDetail response) {
                        getView().getHotIndexDetail(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().getHotIndexDetailFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * isRefresh is never sent; it is returned with the list to getCollectionForGroup. Unlike every
     * other method here, a failure shows no toast: only getCollectionForGroupFailed is called, and
     * code and msg are dropped.
     */
    public void getCollectionForGroup(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://service.example/mz/")
                .getCollectionForGroup(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<CollectGroup>>() {
                    @Override
                    public void onSuccess(List<CollectGroup> response) {
                        getView().getCollectionForGroup(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getCollectionForGroupFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * tips is the text shown on success, so each caller picks its own confirmation; a rejection
     * shows the server message instead.
     */
    public void leavePhone(Activity activity, HashMap<String, String> map, String tips) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort(tips);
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

    /**
     * idList is not sent with the request. The observer keeps it and passes it to cancelSuccess
     * once the code is "200", so the view gets back the same list the caller gave.
     * bindLifeToEvent(ActivityEvent.DESTROY) ends the stream when the activity is destroyed.
     */
    public void cancelCollection(Activity activity, HashMap<String, Object> map, List<String> idList) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://service.example/mz/")
                .cancelCollection(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // cancelSuccess runs before the toast. Any other code, including a null
                        // one, shows the server message and leaves the view untouched.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().cancelSuccess(idList);
                            ToastUtil.toastShort("取消收藏成功");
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
