package com.selmebex.app.bean;

import java.io.Serializable;

/** A similar group of a mall category (code = group code, sent as "similar"). */
public class BrandGroupsBean implements Serializable {
    /**
     * This must stay Serializable because CategoryInfo, which is Serializable, holds a list of
     * these.
     */
    private String code;
    private boolean select;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
