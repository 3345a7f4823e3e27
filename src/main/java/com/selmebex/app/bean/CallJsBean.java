package com.selmebex.app.bean;

/** Sent as JSON to the H5 handler "loginSuccess": the logged-in member's mobile and id. */
public class CallJsBean {
    /**
     * Field names become the JSON keys "mobile" and "userId", so renaming them changes what the
     * page receives.
     */
    private String mobile;
    private String userId;

    public CallJsBean(String mobile, String userId) {
        this.mobile = mobile;
        this.userId = userId;
    }
}
