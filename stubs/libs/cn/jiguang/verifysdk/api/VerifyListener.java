// Stand-in for the JVerification SDK (not served): the login answer: 6000 with the token as content, or
// another code.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
