/*
 * One type serves both levels of the tree: a class node keeps its subgroups in list, each of this
 * same type, while a group node fills similarGroup and name.
 */
package com.selmebex.app.bean;

import java.util.List;

/**
 * A class (intClass, intClassName, notes, list) or a similar group (similarGroup, name, explain,
 * remark).
 */
public class SimilarGroupBean {
    private int intClass;
    private String intClassName;
    private String notes;
    private String remark;
    private String explain;
    private List<SimilarGroupBean> list;
    private String similarGroup;
    /**
     * name alone starts as an empty string rather than null, so getName returns "" until the field
     * is given another value.
     */
    private String name = "";

    public int getIntClass() { return intClass; }
    public String getIntClassName() { return intClassName; }
    public String getNotes() { return notes; }
    public String getRemark() { return remark; }
    /**
     * remark and explain are the only fields with setters, so they can be changed after the object
     * is filled.
     */
    public void setRemark(String remark) { this.remark = remark; }
    public String getExplain() { return explain; }
    public void setExplain(String explain) { this.explain = explain; }
    public List<SimilarGroupBean> getList() { return list; }
    public String getSimilarGroup() { return similarGroup; }
    public String getName() { return name; }
}
