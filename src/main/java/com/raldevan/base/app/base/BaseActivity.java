package com.raldevan.base.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldevan.base.app.R;
import com.raldevan.base.app.net.ProgressUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: layout first, then initView to bind views, then initData, which may use
        // them.
        super.onCreate(savedInstanceState);
        // getLayoutId runs once, before the layout is set; subclasses set the status bar there.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    public static void setStatusBarColorWhite(Activity activity) {
        setStatusBar(activity, Color.WHITE, true);
    }

    public static void setStatusBarGreenColor(Activity activity) {
        setStatusBar(activity, Color.parseColor("#1AAD6E"), false);
    }

    public static void setStatusBarTransparentColor(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, false);
    }

    // Content is drawn under the status bar; screens add a spacer of the status bar height.
    private static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor has an effect only with this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light status bar flag makes the icons dark, for white bars; other colours keep light
        // icons.
        window.getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /** Finishes the given activity with the slide-back animation. */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Must follow finish, so the transition applies to this close.
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /** Shows one loading dialog; a second call while it shows does nothing. */
    public void showDialog(Activity activity) {
        // A dismissed or never-created dialog is replaced; a null from showLoading (activity gone)
        // lets the next call try again.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ProgressUtils.showLoading(activity);
        }
    }

    public void dismissDialog() {
        ProgressUtils.dismissLoading(loadingDialog);
        // Cleared so a later showDialog creates a fresh dialog.
        loadingDialog = null;
    }
}
