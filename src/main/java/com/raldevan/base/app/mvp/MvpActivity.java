/*
 * Base activity that creates its presenter before the layout is built, attaches itself as the
 * view, and calls getNetData once after BaseActivity.onCreate has run initView and initData. The
 * presenter is created lazily by getPresent and detached in onDestroy, which disposes its
 * requests. Request lifetimes are bound through RxLifecycle to activity events.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;

import com.raldevan.base.app.base.BaseActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

public abstract class MvpActivity<V extends MvpView, P extends MvpBasePresent<V>> extends BaseActivity implements MvpView {

    private P present;

    public abstract P createPresent();

    public abstract void getNetData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so initView and initData can already use the presenter.
        getPresent();
        super.onCreate(savedInstanceState);
        getNetData();
    }

    @SuppressWarnings("unchecked")
    public P getPresent() {
        if (present == null) {
            present = createPresent();
            present.attachView((V) this);
        }
        return present;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (present != null) {
            present.detachView();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event) {
        // The fragment event is ignored; the binding ends at activity DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
