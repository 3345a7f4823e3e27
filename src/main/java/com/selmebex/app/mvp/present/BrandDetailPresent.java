/*
 * Backs a brand detail screen: it loads a monitored brand's detail, adds or cancels monitoring,
 * and submits a phone number. The first three calls go to the class service with parameters
 * serialized by getRequestBody; leavePhone goes to MzwApi with wrapRequest. Only
 * getMonitorBrandDetail unwraps with handleResult. The other three receive the raw Response and
 * judge success themselves: addMonitor and cancelMonitor by code "200", leavePhone by isSuccess.
 * Every chain binds to the view lifecycle and shows a progress bar on the given Activity.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.BrandDetail;
import com.selmebex.app.mvp.view.BrandDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandDetailPresent extends MvpBasePresent<BrandDetailView> {

    public void getMonitorBrandDetail(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .getMonitorBrandDetail(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandDetail>() {
                    @Override
                    public void onSuccess(BrandDetail response) {
                        // The BrandDetail unwrapped by handleResult goes to the view unchanged.
                        getView().getBrandDetail(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Every failure shows the same fixed text, and the code and msg passed in
                        // are not displayed.
                        ToastUtil.toastShort("网络开小差了，请稍后再试");
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * 添加监测
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .addMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals treats a null code as a mismatch, so only an exact
                        // "200" counts. For example, "500" takes the else branch.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // addMonitorSuccess runs only on code "200". Any other code leaves the
                            // view untouched and shows a generic message instead of the server's
                            // msg.
                            getView().addMonitorSuccess();
                            ToastUtil.toastShort("添加成功");
                        } else {
                            ToastUtil.toastShort("网络开小差了，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Errors from DefaultObserver show their own message, unlike a non-200
                        // response, which gets the generic text.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    /**
     * 取消监测
    */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://class.example/mz/")
                .cancelMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {

                    @Override
                    public void onSuccess(Response response) {
                        // The code rule is the same as in addMonitor: only an exact "200" calls
                        // cancelSuccess, and other codes get the generic text.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().cancelSuccess();
                            ToastUtil.toastShort("取消监测成功");
                        } else {
                            ToastUtil.toastShort("网络开小差了，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Here too, DefaultObserver errors show their own msg and the view is not
                        // called.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }

    //留下电话
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        // This is the same request as BrandCategoryDetailPresent.leavePhone; only the confirmation
        // text differs.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wrapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // This uses isSuccess rather than the string comparison with "200" used by
                        // the monitor calls. Its rule is defined in Response.
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
