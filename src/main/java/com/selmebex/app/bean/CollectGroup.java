package com.selmebex.app.bean;

import java.util.List;

/** A named group of collected items. */
public class CollectGroup {
    private String name;
    /**
     * The list has no initializer, so it is null when the group arrives without items.
     */
    private List<CollectInfo> list;

    public String getName() { return name; }
    public List<CollectInfo> getList() { return list; }
}
