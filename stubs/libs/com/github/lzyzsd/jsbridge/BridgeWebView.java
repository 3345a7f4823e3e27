// Stand-in for JsBridge (not served): a WebView whose page calls registered native
// handlers through window.WebViewJavascriptBridge.callHandler(name, data, callback), and whose
// native side calls the page's handlers (registerHandler on the page) with callHandler.
// send/reply are the page's entry points (a test may call send as the page would).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {
    static final String PAGE_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={},hs={},B=window.AndroidBridge;"
            + "function s(d){return d==null?'':(typeof d=='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(h,d,f){if(typeof d=='function'){f=d;d=null;}var id='';"
            + "if(f){id='js'+(++n);cbs[id]=f;}B.send(h,s(d),id);},"
            + "registerHandler:function(h,f){hs[h]=f;},"
            + "_reply:function(id,d){var f=cbs[id];delete cbs[id];if(f)f(d);},"
            + "_handle:function(h,d,id){var f=hs[h];if(f)f(d,function(r){if(id)B.reply(id,s(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int seq;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches native code through this injected object, where the library passes
        // messages through custom-scheme URLs that its WebViewClient intercepts.
        addJavascriptInterface(this, "AndroidBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "native" + (++seq);
            callbacks.put(id, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handle("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")", null);
    }

    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        main.post(() -> {
            BridgeHandler h = handlers.get(handlerName);
            // There is no default handler here, so a call with an empty or unknown name is
            // dropped; the library sends an empty-name call to its default handler.
            if (h == null) return;
            h.handler(data, reply -> {
                if (callbackId != null && !callbackId.isEmpty()) {
                    evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(reply) + ")", null);
                }
            });
        });
    }

    @JavascriptInterface
    public void reply(final String callbackId, final String data) {
        main.post(() -> {
            CallBackFunction f = callbacks.remove(callbackId);
            if (f != null) f.onCallBack(data);
        });
    }
}
