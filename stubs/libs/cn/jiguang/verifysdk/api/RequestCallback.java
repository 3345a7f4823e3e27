// Stand-in for the JVerification SDK (not served): the answer to init and to closing the auth page.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
