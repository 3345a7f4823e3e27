package com.selmebex.app.bean;

import java.io.Serializable;

/** A similar group inside a Classification; groupCode is the class code set on the client. */
public class ChildBean implements Serializable {
    /**
     * code and name have no setters; only select and groupCode can change once the object exists.
     */
    private String code;
    private String name;
    private boolean select;
    private String groupCode;

    public String getCode() { return code; }
    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public String getGroupCode() { return groupCode; }
    public void setGroupCode(String groupCode) { this.groupCode = groupCode; }
}
