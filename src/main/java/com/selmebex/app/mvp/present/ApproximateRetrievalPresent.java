/*
 * Runs one check request for a similar-trademark search and reports pass or fail to the view. The
 * parameters are serialized into a request body by getRequestBody. The chain has no handleResult
 * step, so the observer gets the raw Response and decides success from its code.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.MzkApi;
import com.selmebex.app.mvp.view.ApproximateRetrievalView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ApproximateRetrievalPresent extends MvpBasePresent<ApproximateRetrievalView> {

    //近亲检索检查
    public void circaSearchCheck(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(MzkApi.class, "https://search.example/mz/")
                .circaSearchCheck(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {

                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals is null-safe, so a response with a null code goes to
                        // checkFailed instead of throwing. Only the exact string "200" passes; for
                        // example, "0" or "201" takes the checkFailed branch with the server's
                        // msg.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().checkSuccess();
                        } else {
                            getView().checkFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Errors reported by DefaultObserver are only toasted; checkFailed is not
                        // called on this path.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
