/*
 * Pairs a long total count with a list of PatentsBean entries; both are stored and returned as
 * given, and the list is null until set.
 */
package com.selmebex.app.bean;

import java.util.List;

public class PatentListResult {

    private long total;
    private List<PatentsBean> patents;

    public List<PatentsBean> getPatents() {
        return patents;
    }

    public void setPatents(List<PatentsBean> patents) {
        this.patents = patents;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }


}
