// Stand-in for JsBridge (not served): receives the reply of the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
