/*
 * Plain data holder for an applicant name and address, both Strings that stay null until set.
 */
package com.selmebex.app.bean;

public class ApplyInfo {
    private String appAddr;
    private String applyName;

    public String getAppAddr() {
        return appAddr;
    }

    public void setAppAddr(String appAddr) {
        this.appAddr = appAddr;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }
}
