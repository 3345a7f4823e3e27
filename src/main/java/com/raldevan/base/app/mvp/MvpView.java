package com.raldevan.base.app.mvp;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * MvpActivity and MvpFragment each map the other type's events onto their own destruction.
 */
public interface MvpView {

    /** Ends the request when the screen (activity) or its view (fragment) is destroyed. */
    <T> LifecycleTransformer<T> bindLifecycle();

    <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event);

    <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event);
}
