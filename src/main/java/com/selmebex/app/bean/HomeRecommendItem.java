/*
 * One row of the home recommendation list, holding up to two HomeRecommend entries as left and
 * right.
 */
package com.selmebex.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <p>描述：首页推荐多条目单hao OR 商标<p>
 */
public class HomeRecommendItem implements MultiItemEntity {

    private int itemType;

    private HomeRecommend left;
    private HomeRecommend right;

    /**
     * This implements MultiItemEntity from BaseRecyclerViewAdapterHelper, whose multi-type adapter
     * calls it to choose a row layout. It is 0 until setItemType runs.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public HomeRecommend getLeft() {
        return left;
    }

    public void setLeft(HomeRecommend left) {
        this.left = left;
    }

    public HomeRecommend getRight() {
        return right;
    }

    public void setRight(HomeRecommend right) {
        this.right = right;
    }
}
