/*
 * Adapts collected items to a multi-type list. getItemType returns itemType, so a header row reads
 * name, and a content row reads left and right as two items side by side. selected and delete are
 * row flags that only client code sets.
 */
package com.selmebex.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Collection row: type 0 is a group header (name), type 1 holds up to two items; delete marks edit
 * mode.
 */
public class CollectInfoNew implements MultiItemEntity {
    private int itemType;
    private String name;
    private boolean selected;
    private boolean delete;
    private CollectInfo left;
    private CollectInfo right;

    @Override
    public int getItemType() { return itemType; }

    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
    public CollectInfo getLeft() { return left; }
    public void setLeft(CollectInfo left) { this.left = left; }
    public CollectInfo getRight() { return right; }
    public void setRight(CollectInfo right) { this.right = right; }
}
