// Stand-in for the JVerification SDK (not served): auth page events: 1 shown, 2 closed, 6 privacy box
// ticked, 7 unticked.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
