package com.selmebex.app.bean;

import java.io.Serializable;

/** Client-side tag chip of a mall category; key is sent as the keyword ("" = no limit). */
public class BrandTag implements Serializable {
    private String name;
    /**
     * This must stay Serializable because CategoryInfo holds a list of these.
     */
    private String key;
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
