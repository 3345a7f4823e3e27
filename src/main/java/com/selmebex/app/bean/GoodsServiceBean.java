/*
 * Pairs a goods name with its similar-group text; both are Strings that stay null until set, with
 * no parsing or checks.
 */
package com.selmebex.app.bean;

public class GoodsServiceBean {
    private String goodsChineseName;
    private String similarGroup;

    public String getSimilarGroup() {
        return similarGroup;
    }

    public void setSimilarGroup(String similarGroup) {
        this.similarGroup = similarGroup;
    }

    public String getGoodsChineseName() {
        return goodsChineseName;
    }

    public void setGoodsChineseName(String goodsChineseName) {
        this.goodsChineseName = goodsChineseName;
    }
}
