package com.selmebex.app.bean;

import java.util.List;

/** A page of monitored patents. */
public class MonitorPatentResult {
    /**
     * This is null if the response has no list, since the field has no initializer.
     */
    private List<MonitorPatent> list;

    public List<MonitorPatent> getList() { return list; }
}
