/*
 * Holds one listing as read from the response (registration number, logo path, name, price and
 * category name), all as strings with getters only.
 */
package com.selmebex.app.bean;

/** One trademark listing of the brand mall. */
public class BrandsBean {
    private String reg_no;
    private String logo_path;
    private String name;
    private String price;
    private String category_name;

    public String getReg_no() { return reg_no; }
    public String getLogo_path() { return logo_path; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public String getCategory_name() { return category_name; }
}
