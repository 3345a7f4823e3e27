/*
 * Holds the total hit count, the current page of patent results and the scroll id for the next
 * page.
 */
package com.selmebex.app.bean;

import java.util.List;

/** Patent search page; scrollId continues the search. */
public class ESPatentSearchResult {
    private int total;
    private String scrollId;
    private List<ESPatentBean> list;

    public int getTotal() { return total; }
    public String getScrollId() { return scrollId; }
    public List<ESPatentBean> getList() { return list; }
}
