/*
 * Base fragment that inflates the layout named by getLayoutId, lets the subclass bind its views in
 * initView, and returns that view.
 */
package com.raldevan.base.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle4.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the fragment manager attaches the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }
}
