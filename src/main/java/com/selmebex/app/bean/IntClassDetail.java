/*
 * Describes one class through its numeric code, name, notes, remark and a list of
 * SimilarGroupBean, with plain accessors and no logic.
 */
package com.selmebex.app.bean;

import java.util.List;

public class IntClassDetail {
    /**
     * An int defaulting to 0, whereas BrandItemBean stores intClass as a String, so matching the
     * two needs a conversion.
     */
    private int intClass;            // 类别码
    private String intClassName;    // 类别名称
    private String notes;            // 注释
    private String remark;        // 备注
    /**
     * Null until setList runs; the getter returns the stored list itself.
     */
    private List<SimilarGroupBean> list;

    public int getIntClass() {
        return intClass;
    }

    public void setIntClass(int intClass) {
        this.intClass = intClass;
    }

    public String getIntClassName() {
        return intClassName;
    }

    public void setIntClassName(String intClassName) {
        this.intClassName = intClassName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SimilarGroupBean> getList() {
        return list;
    }

    public void setList(List<SimilarGroupBean> list) {
        this.list = list;
    }
}
