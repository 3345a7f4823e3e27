package com.raldevan.base.app.net;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxUtil {

    private RxUtil() {
    }

    /** Request on an io thread, callbacks on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // The network call runs on an io thread; downstream callbacks arrive on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Unwraps data of a successful reply; any other reply fails with the server's code and msg. */
    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            // A "200" reply with null data also fails, with code "200" and the server's msg.
            if (response.isSuccess() && response.getData() != null) {
                return Observable.just(response.getData());
            }
            return Observable.<T>error(new ApiException(response.getCode(), response.getMsg()));
        });
    }

    /** A reply whose code is not success (or whose data is missing). */
    public static class ApiException extends RuntimeException {
        /**
         * May be null when the reply carried no code.
         */
        public final String code;

        public ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
