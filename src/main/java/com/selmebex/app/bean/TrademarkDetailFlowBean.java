/*
 * Read-only record of one procedure step. All four values, the date included, are kept as strings
 * and are null when absent.
 */
package com.selmebex.app.bean;

/** One step of a trademark's procedure. */
public class TrademarkDetailFlowBean {
    private String date;
    private String businessName;
    private String linkName;
    private String conclusion;

    public String getDate() { return date; }
    public String getBusinessName() { return businessName; }
    public String getLinkName() { return linkName; }
    public String getConclusion() { return conclusion; }
}
