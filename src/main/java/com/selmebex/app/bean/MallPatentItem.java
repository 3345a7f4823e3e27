/*
 * Pairs two PatentsBean entries as left and right for one mall patent row; either is null until
 * set.
 */
package com.selmebex.app.bean;

/**
 * <p>描述：品牌商城专利列表多条目<p>
 */
public class MallPatentItem {

    private PatentsBean left;
    private PatentsBean right;

    public PatentsBean getLeft() {
        return left;
    }

    public void setLeft(PatentsBean left) {
        this.left = left;
    }

    public PatentsBean getRight() {
        return right;
    }

    public void setRight(PatentsBean right) {
        this.right = right;
    }
}
