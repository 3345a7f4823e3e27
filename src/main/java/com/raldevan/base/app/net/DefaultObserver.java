/*
 * Rx Observer that routes each item to onSuccess, the Disposable to subscribe so the caller can
 * keep it, and errors to onFailed. onError maps failures by type: ApiException keeps the server's
 * code and message, HttpException passes the HTTP status, IOException becomes "-1" and other
 * errors "-2".
 */
package com.raldevan.base.app.net;

import com.trello.rxlifecycle4.OutsideLifecycleException;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

/** Observer of the presenters; failures reach onFailed(code, msg) and are not toasted here. */
public abstract class DefaultObserver<T> implements Observer<T> {

    public abstract void onSuccess(T response);

    public abstract void onFailed(String code, String msg);

    public abstract void subscribe(Disposable disposable);

    @Override
    public void onSubscribe(Disposable d) {
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof RxUtil.ApiException) {
            onFailed(((RxUtil.ApiException) e).code, e.getMessage());
        } else if (e instanceof HttpException) {
            onFailed(String.valueOf(((HttpException) e).code()), "网络开小差了，请稍后再试");
        } else if (e instanceof IOException) {
            onFailed("-1", "网络开小差了，请稍后再试");
        } else if (!(e instanceof OutsideLifecycleException)) {
            onFailed("-2", "数据异常，请稍后再试");
        }
    }

    @Override
    public void onComplete() {
    }
}
