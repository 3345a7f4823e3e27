/*
 * Hosts MallPatentFragment in R.id.container and passes it isShow set to true; the fragment is
 * added only when there is no saved state.
 */
package com.selmebex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmebex.app.R;
import com.selmebex.app.fragments.MallPatentFragment;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 专利商城
 */
public class MallPatentActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle=new Bundle();
        // The fragment reads this flag from its arguments.
        bundle.putBoolean("isShow",true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment mallPatentFragment= MallPatentFragment.newInstance();
        mallPatentFragment.setArguments(bundle);
        transaction.add(R.id.container,mallPatentFragment ).commit();

    }

    @Override
    protected int getLayoutId() {
        // Reuses the trademark mall layout, which must provide R.id.container.
        return R.layout.activity_mall_trademark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
