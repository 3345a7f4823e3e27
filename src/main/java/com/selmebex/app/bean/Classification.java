package com.selmebex.app.bean;

import java.util.List;

/** A trademark class with its similar groups. */
public class Classification {
    private String code;
    private String name;
    /**
     * This has no initializer, so it stays null unless it is filled when the object is read.
     */
    private List<ChildBean> childList;

    public String getCode() { return code; }
    public String getName() { return name; }
    public List<ChildBean> getChildList() { return childList; }
}
