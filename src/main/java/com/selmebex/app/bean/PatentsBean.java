/*
 * Read-only listing record whose six fields are all strings with getters only, so price and
 * type_name stay text, and any field the source lacks stays null.
 */
package com.selmebex.app.bean;

/** One patent listing of the patent mall. */
public class PatentsBean {
    private String id;
    private String no;
    private String img;
    private String title;
    private String price;
    private String type_name;

    public String getId() { return id; }
    public String getNo() { return no; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getType_name() { return type_name; }
}
