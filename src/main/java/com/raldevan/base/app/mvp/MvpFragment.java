/*
 * Base fragment that creates its presenter on the first getPresent call, attaches itself as the
 * view, and calls getNetData once the view exists. onDestroy detaches the presenter, disposing its
 * requests, while bindLifecycle ends requests at DESTROY_VIEW, since a fragment's view can be
 * destroyed and rebuilt while the fragment lives.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;
import android.view.View;

import com.raldevan.base.app.base.BaseFragment;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

public abstract class MvpFragment<V extends MvpView, P extends MvpBasePresent<V>> extends BaseFragment implements MvpView {

    private P present;

    public abstract P createPresent();

    public abstract void getNetData();

    @SuppressWarnings("unchecked")
    public P getPresent() {
        if (present == null) {
            present = createPresent();
            present.attachView((V) this);
        }
        return present;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has called initView, so views are bound before data is
        // requested; it runs again each time the view is recreated.
        getNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (present != null) {
            present.detachView();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event) {
        // The activity event is ignored; the binding ends at fragment DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
