/*
 * Holds the total hit count, the current page of trademark results and the scroll id for the next
 * page.
 */
package com.selmebex.app.bean;

import java.util.List;

/** Trademark search page; scrollId continues the search. */
public class ESBrandSearchResult {
    private int total;
    private String scrollId;
    private List<ESBrandBean> list;

    public int getTotal() { return total; }
    public String getScrollId() { return scrollId; }
    public List<ESBrandBean> getList() { return list; }
}
