/*
 * Starts SplashActivity and immediately finishes itself, so it only forwards to the splash screen;
 * its initView does nothing.
 */
package com.selmebex.app.activities;

import android.os.Bundle;

import com.selmebex.app.R;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;

public class IntentParseActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        IntentUtil.startActivity(this, SplashActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
