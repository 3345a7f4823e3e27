package com.selmebex.app.bean;

/** A counter of the user: desc names it, count is an integer as text. */
public class MyNumBean {
    private String desc;
    /**
     * Parse count before use; a non-numeric value throws in Integer.parseInt.
     */
    private String count;

    public String getDesc() { return desc; }
    public String getCount() { return count; }
}
