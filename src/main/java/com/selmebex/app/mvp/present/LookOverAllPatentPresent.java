/*
 * Backs the patent listing screen: four patent searches by applicant, inventor, agent or agency,
 * adding a patent to monitoring, and submitting a leave-a-phone-number request. Every search posts
 * a getRequestBody body to HzMzwApi and applies RxUtil.handleResult. It then hands an
 * ESPatentSearchResult and the caller's isRefresh flag to queryPatent, or shows a toast and calls
 * queryPatentFailed on error. addMonitor shows a progress bar on the given Activity and returns
 * the list position it was given. leavePhone goes to MzwApi with a wrapRequest body, and the
 * methods keep no state of their own between calls.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.ESPatentSearchResult;
import com.selmebex.app.mvp.view.LookOverAllPatentView;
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
 * 查看专利逻辑类
 **/
public class LookOverAllPatentPresent extends MvpBasePresent<LookOverAllPatentView> {

    /**
     * 根据申请人查询专利信息列表
     */
    public void queryPtEsByApplicant(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // Patent searches reuse the view's queryPatent callbacks; the applicant, inventor,
        // agent and agency searches all report to the same handler.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryPtEsByApplicant(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        // isRefresh is captured by the anonymous observer and returned unchanged,
                        // so the view gets back the flag it passed in.
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The failure handling is the same in all four searches: the message is
                        // toasted, then queryPatentFailed is called without it.
                        ToastUtil.toastShort(msg);
                        getView().queryPatentFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        // Every chain in these presenters registers its Disposable this way as
                        // soon as it is subscribed.
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 根据发明人查询专利信息列表
     */
    public void queryPtEsByInventor(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // Differs from queryPtEsByApplicant only in the endpoint, queryPtEsByInventor.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryPtEsByInventor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryPatentFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 根据代理人查询专利信息列表
     */
    public void queryPtEsByAgent(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // Nothing here adds or checks keys in params, so the map must already hold what
        // queryPtEsByAgent expects.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryPtEsByAgent(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryPatentFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 根据代理机构查询专利信息列表
     */
    public void queryPtEsByAgency(Activity activity, HashMap<String,Object> params, boolean isRefresh) {
        // The agency search uses the same pipeline as the other three and differs only in the
        // queryPtEsByAgency endpoint.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class, "https://portal.example/api/")
                .queryPtEsByAgency(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryPatent(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryPatentFailed();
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
        // The Activity is used only to host the progress bar, and position is never sent to the
        // server; it only comes back through the success callback.
        RetrofitHelper.getInstance()
                .createApi(HzMzwApi.class,"https://portal.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Unlike the trademark screen's addMonitor, success shows no toast here;
                        // the view is only told the position through addMonitorSuccess.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().addMonitorSuccess(position);
                        } else {
                            // Any code other than "200" shows the server message, and
                            // addMonitorSuccess is not called.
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
        // Same request and toast messages as LookOverAllBrandPresent.leavePhone; the view gets no
        // callback for any outcome.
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
                        // Errors that reach onFailed end in a toast of the message and nothing
                        // else.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
