/*
 * Footer view whose two links each open AgreementActivity, passing a page title and a web address
 * under the keys title_key and url_key.
 */
package com.selmebex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.activities.AgreementActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;

public class UserPrivatePolicyLayout extends LinearLayout {
    public UserPrivatePolicyLayout(Context context) {
        super(context);
    }

    public UserPrivatePolicyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPrivatePolicyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast to Activity means this view must be created with an Activity context, or the
        // click fails with a ClassCastException.
        findViewById(R.id.user_policy).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title_key", "用户协议");
                String url = "https://agreements.example/index.html#/UserPolicy";
                bundle.putString("url_key", url);
                // Both links use request code 999, so a result returned to the host activity does
                // not show which of the two documents was opened.
                IntentUtil.startActivityForResult((Activity) getContext(), AgreementActivity.class, bundle, 999);
            }
        });
        // Same launch as the user-policy link, differing only in title and address.
        findViewById(R.id.privacy_policy).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title_key", "隐私政策");
                String url = "https://agreements.example/index.html#/PrivacyPolicy";
                bundle.putString("url_key", url);
                IntentUtil.startActivityForResult((Activity) getContext(), AgreementActivity.class, bundle, 999);
            }
        });
    }
}
