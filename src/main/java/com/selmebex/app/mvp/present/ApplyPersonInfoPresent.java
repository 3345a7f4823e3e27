/*
 * Searches applicants by name through MzkApi on its own fixed host and passes the unwrapped
 * DataResult and the isRefresh flag to the view's searchAppNameCn callback. The request has
 * lifecycle binding and schedulers but no progress bar.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzkApi;
import com.selmebex.app.bean.DataResult;
import com.selmebex.app.mvp.view.ApplyPersonInfoView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ApplyPersonInfoPresent extends MvpBasePresent<ApplyPersonInfoView> {

    public void searchAppNameCn(Activity activity, HashMap<String, Object> map, boolean isRefresh) {
        RetrofitHelper
                .getInstance()
                .createApi(MzkApi.class, "https://applicant.example/mz/")
                .searchAppNameCn(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<DataResult>() {
                    @Override
                    public void onSuccess(DataResult response) {
                        getView().searchAppNameCn(response, isRefresh);
                    }

                    // The server's code and message are dropped: the view gets a bare failure
                    // call, and the toast shows a fixed string instead of the server text.
                    @Override
                    public void onFailed(String code, String msg) {
                        getView().searchAppNameCnFailed();
                        ToastUtil.toastShort("服务器开小差");
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
