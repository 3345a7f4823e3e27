package com.selmebex.app.bean;

import java.util.List;

/** Patent search page with its aggregations; scrollId continues the search. */
public class PatentSearchResult {
    private int total;
    private String scrollId;
    private List<PatentItemBean> list;
    /**
     * aggregations is null when absent, since the field has no initializer or setter.
     */
    private AggregationsBean aggregations;

    public int getTotal() { return total; }
    public String getScrollId() { return scrollId; }
    public List<PatentItemBean> getList() { return list; }
    public AggregationsBean getAggregations() { return aggregations; }
}
