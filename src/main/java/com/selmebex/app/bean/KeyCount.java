package com.selmebex.app.bean;

/** An aggregation bucket; key is sent back as the filter value. */
public class KeyCount {
    private String key;
    private String name;
    /**
     * count is text, not a number; parse it before comparing or summing.
     */
    private String count;
    private boolean selected;

    public String getKey() { return key; }
    public String getName() { return name; }
    public String getCount() { return count; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
