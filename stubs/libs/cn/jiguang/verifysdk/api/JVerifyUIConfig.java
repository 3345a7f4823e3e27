// Stand-in for the JVerification SDK (not served): the look of the auth page. The builder keeps every
// value by name, the privacy box's first state and the app's custom views with their callbacks.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Of what this builder keeps, loginAuth reads only privacyState (the box's first state) and the
 * custom views. The style values change nothing here, whereas the SDK applies them to the auth
 * page it draws.
 */
public class JVerifyUIConfig {
    final Map<String, Object> values;
    final boolean privacyState;
    final List<CustomView> customViews;

    private JVerifyUIConfig(Builder b) {
        values = new HashMap<>(b.values);
        privacyState = b.privacyState;
        customViews = new ArrayList<>(b.customViews);
    }

    static final class CustomView {
        final View view;
        final boolean finish;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finish = finish;
            this.callback = callback;
        }
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();
        private boolean privacyState;

        public Builder() {
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return this;
        }

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setNavColor(int v) {
            return put("setNavColor", v);
        }

        public Builder setNavTransparent(boolean v) {
            return put("setNavTransparent", v);
        }

        public Builder setNavReturnImgPath(String v) {
            return put("setNavReturnImgPath", v);
        }

        public Builder setLogoImgPath(String v) {
            return put("setLogoImgPath", v);
        }

        public Builder setLogoWidth(int v) {
            return put("setLogoWidth", v);
        }

        public Builder setLogoHeight(int v) {
            return put("setLogoHeight", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("setLogoOffsetY", v);
        }

        public Builder setNumberColor(int v) {
            return put("setNumberColor", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("setNumFieldOffsetY", v);
        }

        public Builder setSloganTextColor(int v) {
            return put("setSloganTextColor", v);
        }

        public Builder setSloganOffsetY(int v) {
            return put("setSloganOffsetY", v);
        }

        public Builder setLogBtnImgPath(String v) {
            return put("setLogBtnImgPath", v);
        }

        public Builder setLogBtnText(String v) {
            return put("setLogBtnText", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("setLogBtnTextColor", v);
        }

        public Builder setLogBtnOffsetY(int v) {
            return put("setLogBtnOffsetY", v);
        }

        public Builder setLogBtnWidth(int v) {
            return put("setLogBtnWidth", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("setLogBtnHeight", v);
        }

        public Builder setUncheckedImgPath(String v) {
            return put("setUncheckedImgPath", v);
        }

        public Builder setCheckedImgPath(String v) {
            return put("setCheckedImgPath", v);
        }

        public Builder setPrivacyCheckboxSize(int v) {
            return put("setPrivacyCheckboxSize", v);
        }

        public Builder setPrivacyTextCenterGravity(boolean v) {
            return put("setPrivacyTextCenterGravity", v);
        }

        public Builder setPrivacyTextSize(int v) {
            return put("setPrivacyTextSize", v);
        }

        public Builder setPrivacyCheckboxInCenter(boolean v) {
            return put("setPrivacyCheckboxInCenter", v);
        }

        public Builder setPrivacyOffsetX(int v) {
            return put("setPrivacyOffsetX", v);
        }

        public Builder setPrivacyNavColor(int v) {
            return put("setPrivacyNavColor", v);
        }

        public Builder setPrivacyNavTitleTextColor(int v) {
            return put("setPrivacyNavTitleTextColor", v);
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean v) {
            return put("setPrivacyStatusBarColorWithNav", v);
        }

        public Builder setPrivacyNavReturnBtnPath(String v) {
            return put("setPrivacyNavReturnBtnPath", v);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            put("setAppPrivacyColor", baseColor);
            return put("setAppPrivacyLinkColor", linkColor);
        }

        public Builder setPrivacyText(String prefix, String suffix) {
            put("setPrivacyText", prefix);
            return put("setPrivacyTextSuffix", suffix);
        }
    }
}
