/*
 * Hosts one ChatFragment in R.id.container and gives it the launching intent's extras as its
 * arguments. The fragment is created only on a fresh start, not when the activity is restored from
 * saved state.
 */
package com.selmebex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmebex.app.R;
import com.selmebex.app.fragments.ChatFragment;
import com.raldevan.base.app.base.BaseActivity;

public class ChatActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // The status bar is set to transparent here, while the layout id is being read, rather
        // than in initView.
        setStatusBarTransparentColor(this);
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = ChatFragment.newInstance();
        // Extras may be null, in which case the fragment gets no arguments.
        fragment.setArguments(bundle);
        transaction.add(R.id.container, fragment).commit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
