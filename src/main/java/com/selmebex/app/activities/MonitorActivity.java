/*
 * Hosts a single MonitorFragment and passes this activity's intent extras to it unchanged as the
 * fragment's arguments.
 */
package com.selmebex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmebex.app.R;
import com.selmebex.app.fragments.MonitorFragment;
import com.raldevan.base.app.base.BaseActivity;

public class MonitorActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The fragment is added during initData, not initView. So it is added only after the base
        // class has set up the layout that contains the container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = MonitorFragment.newInstance();
        fragment.setArguments(bundle);
        // The container id is the one in activity_monitor.
        fragmentTransaction.add(R.id.container, fragment).commit();
    }
}
