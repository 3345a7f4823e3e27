package com.selmebex.app.bean;

/** A monitoring message; monitorPk is the trademark or patent id. */
public class MessageBean {
    private String msgContent;
    /**
     * updateTime keeps the server's text, so parse it before sorting or comparing times.
     */
    private String updateTime;
    private String monitorType;
    private String monitorPk;

    public String getMsgContent() { return msgContent; }
    public String getUpdateTime() { return updateTime; }
    public String getMonitorType() { return monitorType; }
    public String getMonitorPk() { return monitorPk; }
}
