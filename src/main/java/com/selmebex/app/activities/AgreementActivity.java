/*
 * Shows a web page named by the url_key extra under the title_key title, with a progress bar, a
 * back button that finishes with a slide animation and a bottom button that finishes with result
 * code 201. The web clients drive the progress bar: it appears when a page starts, follows load
 * progress with a floor of 30 and hides when the page finishes. The hideBottom extra, false by
 * default, removes the bottom button.
 */
package com.selmebex.app.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.selmebex.app.R;
import com.selmebex.app.view.WebProgress;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.MyLog;

public class AgreementActivity extends BaseActivity {

    private TextView titleView,bottomView;
    private String url, title;
    private boolean hideBottom;
    private WebProgress webProgress;
    private BridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        // Sets the status bar colour as a side effect before returning the layout.
        setStatusBarColorWhite(this);
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.rl_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // overridePendingTransition comes right after finish so the slide animation
                // applies to this exit.
                AgreementActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        bottomView = findViewById(R.id.tv_ok);
        bottomView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Result code 201 is set with no data intent.
                setResult(201);
                finish();
            }
        });
        titleView = findViewById(R.id.textView17);
        webProgress = findViewById(R.id.view_progress);
        // The bar starts at 30 so it is visible before the first progress report.
        webProgress.setColor("#44D484");
        webProgress.setProgress(30);
        mWebView = findViewById(R.id.bw_content);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Pages get file access, JavaScript, DOM storage and database storage; zoom controls are
        // off and text zoom is fixed at 100 percent.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        // Wide viewport honours the page's viewport meta tag, while overview mode is off so the
        // page is not zoomed out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setBlockNetworkLoads(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上不加载混合内容
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The chrome client reports load progress and script dialogs; the view client marks page
        // start, finish and errors.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // MyWebViewClient extends BridgeWebViewClient so the jsbridge keeps working, which is why
        // each override calls super.
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, url and title stay null and the bottom button stays visible.
        if (bundle != null) {
            url = bundle.getString("url_key");
            title = bundle.getString("title_key");
            hideBottom = bundle.getBoolean("hideBottom",false);
        }
        titleView.setText(title);
        mWebView.loadUrl(url);
        MyLog.d("======loadUrl======>:" + url);
        if(hideBottom){
            bottomView.setVisibility(View.GONE);
        }else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            // The base client is given the same BridgeWebView that it serves.
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // show and hide bracket each page load, including the about:blank load that follows a
            // main-frame error.
            webProgress.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webProgress.hide();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            MyLog.d("=====load error=====");
            // A load error of the page itself replaces it with a blank document instead of the
            // WebView's error page; a failed image or script leaves the page as it is.
            if (request.isForMainFrame()) {
                view.loadUrl("about:blank");
            }
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            MyLog.d("======newProgress======>:" + newProgress);
            // Progress at or below 30 shows 30, so the bar stays visible.
            if (newProgress <= 30) {
                webProgress.setProgress(30);
            } else {
                webProgress.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            // The WebView's own dialog asks the user and answers the page.
            return super.onJsConfirm(view, url, message, result);
        }
    }


}
