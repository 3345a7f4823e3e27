/*
 * Pairs two BrandsBean entries as left and right for one mall list row; either is null until set.
 */
package com.selmebex.app.bean;

/**
 * <p>描述：品牌商城品牌列表多条目<p>
 */
public class MallBrandItem{

    private BrandsBean left;
    private BrandsBean right;

    public BrandsBean getLeft() {
        return left;
    }

    public void setLeft(BrandsBean left) {
        this.left = left;
    }

    public BrandsBean getRight() {
        return right;
    }

    public void setRight(BrandsBean right) {
        this.right = right;
    }
}
