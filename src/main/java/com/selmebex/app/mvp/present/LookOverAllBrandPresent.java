/*
 * Backs the trademark listing screen: searching trademarks by name or by agency, adding a
 * trademark to monitoring, and submitting a leave-a-phone-number request. Both searches post a
 * getRequestBody body to HzMzwApi and report to the same queryTrademark and queryTrademarkFailed
 * view callbacks, so the view is not told which search produced a result. addMonitor shows a
 * progress bar on the given Activity and returns the list position it was called with. leavePhone
 * goes to MzwApi with a wrapRequest body.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.mvp.view.LookOverAllBrandView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 查看品牌逻辑类
 **/
public class LookOverAllBrandPresent extends MvpBasePresent<LookOverAllBrandView> {

    /**
     * 按品牌名称搜索
     */
    public void queryTkEsByName(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // The observer captures the isRefresh flag and hands it back unchanged with the result.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryTkEsByName(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // On failure the message is toasted and queryTrademarkFailed is called
                        // with no arguments, so the view learns only that the search failed.
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 按代理机构搜索
     */
    public void queryTkEsByAgency(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // Identical to queryTkEsByName except that it calls the queryTkEsByAgency endpoint.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryTkEsByAgency(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 添加监控
     */
    public void addMonitor(Activity activity, HashMap<String,Object> params, final int position){
        // position is never sent to the server; it is kept only so addMonitorSuccess can tell the
        // view which row was monitored, for example position 2 for the third item.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class,"https://portal.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Success is decided by comparing the code with "200"; any other code
                        // shows the server message, and addMonitorSuccess is not called.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.toastShort("添加成功");
                            getView().addMonitorSuccess(position);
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
     * 留下电话
     */
    public void leavePhone(Activity activity, HashMap<String,String> params){
        // Same request as HomePresent.leavePhone, but with a different success toast.
        RetrofitHelper.getInstance()
                .createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            ToastUtil.toastShort("信息已提交，专家顾问将尽快与您取得联系~");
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
