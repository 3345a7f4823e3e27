/*
 * Collects the brand mall search filters: a category list, similar-group text, a keyword, and four
 * ConfigBean choices for type, price, length and sort order. Every field starts non-null: the list
 * as an empty ArrayList, the strings as empty and each ConfigBean as a fresh object. As a result a
 * getter returns null only after a setter has stored null.
 */
package com.selmebex.app.bean;

import com.selmebex.app.config.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：品牌商城品牌搜索参数<p>
 */
public class MallBrandRequest {
    //商标类别
    private List<CategoryInfo> categoryInfoList = new ArrayList<>();
    //类似群 合并所在类的类似群
    private String similar="";
    //关键词
    private String keyword="";
    //商标类型
    private ConfigBean type = new ConfigBean();
    //价格区间  1：0-5w ,2:5-10w ,3:10w以上
    private ConfigBean price = new ConfigBean();
    //商标长度筛选，1,2,3,4,5为2到6个字
    private ConfigBean type_len = new ConfigBean();
    //排序规则  priceAsc：升序，priceDesc:降序，length：长度
    private ConfigBean order_by = new ConfigBean();

    /**
     * Returns the live list, so callers can add or clear categories in place without calling the
     * setter.
     */
    public List<CategoryInfo> getCategoryInfoList() {
        return categoryInfoList;
    }

    public void setCategoryInfoList(List<CategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ConfigBean getType() {
        return type;
    }

    /**
     * Replaces the whole ConfigBean rather than copying into it; the four ConfigBean fields start
     * as separate objects.
     */
    public void setType(ConfigBean type) {
        this.type = type;
    }

    public ConfigBean getPrice() {
        return price;
    }

    public void setPrice(ConfigBean price) {
        this.price = price;
    }

    public ConfigBean getType_len() {
        return type_len;
    }

    public void setType_len(ConfigBean type_len) {
        this.type_len = type_len;
    }

    public ConfigBean getOrder_by() {
        return order_by;
    }

    public void setOrder_by(ConfigBean order_by) {
        this.order_by = order_by;
    }
}
