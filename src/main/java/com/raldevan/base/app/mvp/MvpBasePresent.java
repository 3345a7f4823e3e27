package com.raldevan.base.app.mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class MvpBasePresent<V extends MvpView> {

    /**
     * Null before attachView; never cleared.
     */
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    /** Disposes every request; the view is kept so late callers find it, but no reply arrives. */
    public void detachView() {
        // A disposed CompositeDisposable disposes anything added later at once, so addSubscribe
        // after this cancels the request.
        disposables.dispose();
    }

    protected V getView() {
        return view;
    }

    protected void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }
}
