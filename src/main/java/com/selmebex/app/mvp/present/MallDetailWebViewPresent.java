/*
 * Runs two calls for an item detail page shown in a web view: adding the item to the user's
 * collection, and asking whether it is already collected. Both build HzMzwApi against an explicit
 * base URL and send the Object-valued map as a request body through getRequestBody. Both bind to
 * the view's lifecycle and register their Disposable through addSubscribe. Neither uses
 * handleResult, so each reads the raw Response and treats only the string code "200" as success.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.mvp.view.MallDetailWebView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MallDetailWebViewPresent extends MvpBasePresent<MallDetailWebView> {

    /**
     * objectId is not sent; it is handed back to the view on success so the view can tell which
     * item was collected.
     */
    public void addCollection(Activity activity, HashMap<String, Object> map,String objectId) {
        // TextUtils.equals tolerates null, so a response without a code goes to the failure branch
        // along with the server's code and message. Errors that reach onFailed end in the same
        // addCollectionFailed callback, so the view has a single failure path. On success, the
        // view gets back only the objectId passed in, not anything from the response body.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .addCollection(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
                            getView().addCollectionSuccess(objectId);
                        }else {
                            getView().addCollectionFailed(response.getCode(),response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                       getView().addCollectionFailed(code,msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * On code "200" the response's data field is cast to Double and passed to ifCollectSuccess.
     * Any other code produces no view callback at all, so the view keeps whatever collection state
     * it already shows.
     */
    public void ifCollect(Activity activity, HashMap<String, Object> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class,"https://api.example/app/")
                .ifCollect(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
                            getView().ifCollectSuccess((Double)response.getData());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().addCollectionFailed(code,msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
