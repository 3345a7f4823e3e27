/*
 * Holds one mall category as both response data and screen state. The underscored fields follow
 * the response names, while brandTags and select are filled in through their setters by client
 * code. id and code are ints, unlike the string codes of the group and tag beans.
 */
package com.selmebex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mall category (Nice class). id is sent in requests, code keys the history chips; brandTags is
 * built on the client.
 */
public class CategoryInfo implements Serializable {
    private int id;
    private int code;
    private String short_name;
    private List<String> brand_tags;
    private List<BrandGroupsBean> brand_groups;
    private List<BrandTag> brandTags;
    private boolean select;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getShort_name() { return short_name; }
    public void setShort_name(String short_name) { this.short_name = short_name; }
    /**
     * The raw tag strings have no setter; only the chip list below can be replaced.
     */
    public List<String> getBrand_tags() { return brand_tags; }
    public List<BrandGroupsBean> getBrand_groups() { return brand_groups; }
    public void setBrand_groups(List<BrandGroupsBean> brand_groups) { this.brand_groups = brand_groups; }
    public List<BrandTag> getBrandTags() { return brandTags; }
    public void setBrandTags(List<BrandTag> brandTags) { this.brandTags = brandTags; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
