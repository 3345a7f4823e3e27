/*
 * One class serves both kinds of recommendation, so each item fills only its own group of fields
 * and leaves the other group unset. itemType can be set but has no getter in this class.
 */
package com.selmebex.app.bean;

/**
 * A recommended brand (reg_no, logo_path, name, category_name) or patent (id, no, img, title,
 * type_name); both have price.
 */
public class HomeRecommend {
    private String reg_no;
    private String logo_path;
    private String name;
    private String category_name;
    private String id;
    private String no;
    private String img;
    private String title;
    private String type_name;
    private String price;
    private int itemType;

    public String getReg_no() { return reg_no; }
    public String getLogo_path() { return logo_path; }
    public String getName() { return name; }
    public String getCategory_name() { return category_name; }
    public String getId() { return id; }
    public String getNo() { return no; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getType_name() { return type_name; }
    public String getPrice() { return price; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
