package com.selmebex.app.bean;

import java.util.List;

/** A page of monitored trademarks. */
public class MonitorBrandResult {
    /**
     * This is null if the response has no list, since the field has no initializer.
     */
    private List<MonitorBrand> list;

    public List<MonitorBrand> getList() { return list; }
}
