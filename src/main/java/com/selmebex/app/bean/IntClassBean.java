/*
 * Holds one trademark class for class pickers. Number, name, notes and icon come from data, and
 * select marks the picked entry. The setters for number and name let client code build the extra
 * class-0 entry.
 */
package com.selmebex.app.bean;

import java.io.Serializable;

/** A trademark class; class 0 is the client-side "all" entry. */
public class IntClassBean implements Serializable {
    private int intClass;
    private String intClassName;
    private String notes;
    private String icon;
    private boolean select;

    public int getIntClass() { return intClass; }
    public void setIntClass(int intClass) { this.intClass = intClass; }
    public String getIntClassName() { return intClassName; }
    public void setIntClassName(String intClassName) { this.intClassName = intClassName; }
    public String getNotes() { return notes; }
    public String getIcon() { return icon; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
