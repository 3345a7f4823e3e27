/*
 * Holds one monitored patent as display strings: name, type, status, application number and date,
 * inventor, applicant, image URL and shouquangonggaori. Keep id and patentId apart when passing
 * them on, since one names the monitor record and the other the patent.
 */
package com.selmebex.app.bean;

/** A monitored patent; id is the monitor record id, patentId the patent id. */
public class MonitorPatent {
    private String id;
    private String patentId;
    private String patentName;
    private String patentType;
    private String patentStatus;
    private String applicationNo;
    private String applicationDate;
    private String inventor;
    private String applicant;
    private String shouquangonggaori;
    private String imgUrl;

    public String getId() { return id; }
    public String getPatentId() { return patentId; }
    public String getPatentName() { return patentName; }
    public String getPatentType() { return patentType; }
    public String getPatentStatus() { return patentStatus; }
    public String getApplicationNo() { return applicationNo; }
    public String getApplicationDate() { return applicationDate; }
    public String getInventor() { return inventor; }
    public String getApplicant() { return applicant; }
    public String getShouquangonggaori() { return shouquangonggaori; }
    public String getImgUrl() { return imgUrl; }
}
