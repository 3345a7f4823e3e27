/*
 * Non-cancelable dialog that shows the latest version's name and update text and offers an update
 * through MarketUpdateUtil. Views are looked up in onCreate, which Dialog runs when first shown,
 * so setData must come after show or its view fields are still null. The right button does nothing
 * until setData has stored a version. The left button dismisses the dialog and is hidden for
 * update type 1, which together with setCancelable(false) leaves no way to close it.
 */
package com.selmebex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmebex.app.R;
import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.util.MarketUpdateUtil;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.MyLog;

public class AppUpdateDialog extends Dialog {
    private TextView updateDesc;
    private TextView versionName;
    private TextView leftTv;
    private AppVersion version;
    /**
     * Kept because the update button casts it to Activity, so the dialog must be constructed with
     * an Activity context.
     */
    private Context context;

    public AppUpdateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d("====AppUpdateDialog=========");
        setContentView(R.layout.dialog_app_update);
        setCancelable(false);
        // A transparent window background lets the layout's own background show; the window spans
        // the full width and wraps its content height.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateDesc = findViewById(R.id.mUpdateDesc);
        versionName = findViewById(R.id.mVersionName);
        leftTv = findViewById(R.id.mLeftTv);
        leftTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.mRightTv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (version == null) {
                    return;
                }
                MarketUpdateUtil.updateApp((Activity) context,"com.selmebex.app",
                        "https://downloads.example/app-release");
            }
        });
    }

    public void setData(AppVersion data) {
        if (data == null) {
            return;
        }
        this.version = data;
        updateDesc.setText(data.getUpdateText());
        if (data.getUpdateType() == 1) {
            leftTv.setVisibility(View.GONE);
        } else {
            leftTv.setVisibility(View.VISIBLE);
        }
        // The version number gets a "V" prefix, e.g. "2.1.0" shows "V2.1.0".
        versionName.setText("V" + data.getLatestVersionNumber());
    }
}
