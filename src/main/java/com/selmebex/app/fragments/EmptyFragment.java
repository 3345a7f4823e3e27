/*
 * A fragment with no behaviour of its own: it supplies the fragment_empty layout and leaves
 * initView empty.
 */
package com.selmebex.app.fragments;

import android.view.View;

import com.selmebex.app.R;
import com.raldevan.base.app.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }
}
