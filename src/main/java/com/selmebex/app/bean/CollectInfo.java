/*
 * Holds one collected trademark with its ids, display fields and group name. Every response field
 * is read-only; only selected can change, to mark items in the list.
 */
package com.selmebex.app.bean;

/** One collected trademark; selected is client state. */
public class CollectInfo {
    private String id;
    private String regNo;
    private String name;
    private String image;
    private String price;
    private String categoryName;
    private String groupName;
    private boolean selected;

    public String getId() { return id; }
    public String getRegNo() { return regNo; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getPrice() { return price; }
    public String getCategoryName() { return categoryName; }
    public String getGroupName() { return groupName; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
