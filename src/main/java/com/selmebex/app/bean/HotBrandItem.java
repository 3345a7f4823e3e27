/*
 * Pairs two HotBrand entries as left and right for one row; either stays null until set.
 */
package com.selmebex.app.bean;

/**
 * <p>描述：我的监控热门品牌多条目<p>
 */
public class HotBrandItem {

    private HotBrand left;
    private HotBrand right;

    public HotBrand getLeft() {
        return left;
    }

    public void setLeft(HotBrand left) {
        this.left = left;
    }

    public HotBrand getRight() {
        return right;
    }

    public void setRight(HotBrand right) {
        this.right = right;
    }
}
