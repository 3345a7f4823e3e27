/*
 * Data holder for an update-config reply: text to show, an update type code and the latest version
 * string, with plain accessors.
 */
package com.selmebex.app.bean;

public class AppVersion {
    private String updateText;
    /**
     * No constant here names its values, and an unset field reads as 0.
     */
    private int updateType;
    private String latestVersionNumber;

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getLatestVersionNumber() {
        return latestVersionNumber;
    }

    public void setLatestVersionNumber(String latestVersionNumber) {
        this.latestVersionNumber = latestVersionNumber;
    }
}
