/*
 * Holds one monitored trademark as display strings: name, law status, type, application number and
 * date, applicant and image URL. Keep id and tid apart when passing them on, since they point to
 * different records.
 */
package com.selmebex.app.bean;

/** A monitored trademark; id is the monitor record id, tid the trademark id. */
public class MonitorBrand {
    private String id;
    private String tid;
    private String trademarkName;
    private String lawStatus;
    private String trademarkType;
    private String applicationNo;
    private String applicationDate;
    private String applicant;
    private String imgUrl;

    public String getId() { return id; }
    public String getTid() { return tid; }
    public String getTrademarkName() { return trademarkName; }
    public String getLawStatus() { return lawStatus; }
    public String getTrademarkType() { return trademarkType; }
    public String getApplicationNo() { return applicationNo; }
    public String getApplicationDate() { return applicationDate; }
    public String getApplicant() { return applicant; }
    public String getImgUrl() { return imgUrl; }
}
