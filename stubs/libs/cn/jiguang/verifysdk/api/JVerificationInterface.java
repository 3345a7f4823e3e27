// Stand-in for the JVerification SDK (not served): one-tap login without a carrier. The auth page
// is not drawn; it is a state that the test hooks below act on as a user would. The carrier
// number is what a test gives setStandInNumber (none by default, so one-tap is not available and
// the app falls back to its SMS login); the login token it returns is that number.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.text.TextUtils;

public class JVerificationInterface {
    private static int initCode = 8000, loginCode = 6000;
    private static String number;
    private static boolean inited, pageOpen, privacyChecked;
    private static Context context;
    private static JVerifyUIConfig uiConfig;
    private static LoginSettings settings;
    private static VerifyListener verifyListener;

    /**
     * Ignored in this stub; the real SDK turns its debug logging on or off with this flag.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        inited = true;
        callback.onResult(initCode, initCode == 8000 ? "init success" : "init failed");
    }

    public static boolean isInitSuccess() {
        return inited && initCode == 8000;
    }

    public static boolean checkVerifyEnable(Context context) {
        return isInitSuccess() && !TextUtils.isEmpty(number);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings loginSettings, VerifyListener listener) {
        if (!checkVerifyEnable(context)) {
            listener.onResult(6001, "one-tap login is not available", null);
            return;
        }
        JVerificationInterface.context = context;
        settings = loginSettings;
        verifyListener = listener;
        privacyChecked = uiConfig != null && uiConfig.privacyState;
        pageOpen = true;
        event(1, "auth page shown");
    }

    public static void dismissLoginAuthActivity() {
        if (!pageOpen) return;
        pageOpen = false;
        event(2, "auth page closed");
    }

    private static void event(int cmd, String msg) {
        if (settings != null && settings.listener != null) settings.listener.onEvent(cmd, msg);
    }

    // ---- test hooks: the outcomes and the user's actions on the auth page

    /** Code init reports; 8000 (the default) is success. */
    public static void setStandInInitCode(int code) {
        initCode = code;
    }

    /** The carrier number of this device; null or empty means one-tap is not available. */
    public static void setStandInNumber(String mobile) {
        number = mobile;
    }

    /** Code the login button gives: 6000 (default) returns the number as token; others fail. */
    public static void setStandInLoginCode(int code) {
        loginCode = code;
    }

    public static boolean isStandInPageOpen() {
        return pageOpen;
    }

    /** The user ticks (6) or unticks (7) the privacy box. */
    public static void standInTickPrivacy(boolean checked) {
        if (!pageOpen) return;
        privacyChecked = checked;
        event(checked ? 6 : 7, checked ? "privacy checked" : "privacy unchecked");
    }

    /** The user taps the login button; nothing happens while the privacy box is unticked. */
    public static void standInClickLogin() {
        if (!pageOpen || !privacyChecked) return;
        if (loginCode == 6000) {
            verifyListener.onResult(6000, number, "standin");
            if (settings.autoFinish) dismissLoginAuthActivity();
        } else {
            verifyListener.onResult(loginCode, "login failed", "standin");
        }
    }

    /** The user taps the app's custom view with this index (in the order they were added). */
    public static void standInClickCustomView(int index) {
        if (!pageOpen || uiConfig == null) return;
        JVerifyUIConfig.CustomView v = uiConfig.customViews.get(index);
        v.callback.onClicked(context, v.view);
        if (v.finish) dismissLoginAuthActivity();
    }

    /** The user leaves the auth page with back. */
    public static void standInBack() {
        if (!pageOpen) return;
        verifyListener.onResult(6002, "user cancelled", "standin");
        dismissLoginAuthActivity();
    }
}
