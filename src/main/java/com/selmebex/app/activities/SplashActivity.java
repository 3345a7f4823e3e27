/*
 * Gates app start on a stored privacy consent flag: initData either goes straight to next or shows
 * a consent dialog, and a refusal leads to a second dialog through askAgain. Agreeing in either
 * dialog runs agree, which stores the flag, calls setAlias on TagAliasOperatorHelper and then
 * continues through next. next opens the welcome guide on a first open; otherwise it initialises
 * the push, verification and crash-report SDKs and opens MainActivity. The splash finishes itself
 * in both branches.
 */
package com.selmebex.app.activities;

import android.os.Bundle;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.jpush.TagAliasOperatorHelper;
import com.selmebex.app.view.TipRemindDialog;
import com.selmebex.app.view.TipRemindDialog2;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Launcher: asks for the privacy consent ("agree_user_private") until it is given, then opens the
 * welcome guide while "first_open" is not false, else MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The status bar is made transparent here, as a side step of supplying the layout id.
        setStatusBarTransparentColor(this);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default is false, so a fresh install always goes through the consent dialog.
        if (SpUtils.getInstance().getBooleanValue("agree_user_private", false)) {
            next();
        } else {
            TipRemindDialog dialog = new TipRemindDialog(this);
            dialog.setDialogOnclick(new TipRemindDialog.DialogOnclick() {
                @Override
                public void sure() {
                    agree();
                }

                @Override
                public void cancel() {
                    // A first refusal does not close anything; it shows the second dialog.
                    askAgain();
                }
            });
            dialog.showDialog();
        }
    }

    // A second refusal closes the app.
    private void askAgain() {
        TipRemindDialog2 dialog = new TipRemindDialog2(this);
        dialog.setDialogOnclick(new TipRemindDialog2.DialogOnclick() {
            @Override
            public void sure() {
                agree();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
        dialog.showDialog();
    }

    private void agree() {
        // Written before next runs, so later launches skip both dialogs.
        SpUtils.getInstance().setValue("agree_user_private", true);
        TagAliasOperatorHelper.getInstance().setAlias();
        next();
    }

    // The guide initialises the SDKs itself; later launches do it here.
    private void next() {
        // The default is true, and this class never writes first_open, so every launch opens the
        // guide until the flag is stored as false.
        if (SpUtils.getInstance().getBooleanValue("first_open", true)) {
            IntentUtil.startActivity(this, WelcomeGuideActivity.class);
        } else {
            JPushInterface.init(this);
            // The callback only logs the result code and message; start-up goes on without waiting
            // for it.
            JVerificationInterface.init(this, new RequestCallback<String>() {
                @Override
                public void onResult(int code, String s) {
                    MyLog.d("======code===>" + code + "=======s====>:" + s);
                }
            });
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            IntentUtil.startActivity(this, MainActivity.class);
        }
        // Runs in both branches, so Back from the next screen does not come back to the splash.
        finish();
    }
}
