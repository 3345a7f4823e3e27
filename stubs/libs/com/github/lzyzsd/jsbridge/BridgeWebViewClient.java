// Stand-in for JsBridge (not served): the WebViewClient that puts the page-side bridge
// into every page when it has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Unlike JsBridge, no queued native calls are sent on here.
        webView.evaluateJavascript(BridgeWebView.PAGE_BRIDGE, null);
    }
}
