package com.selmebex.app.bean;

import java.io.Serializable;

/** Mall item to open: type "Brand" or "Patent", id is the reg no or patent id. */
public class MallDetailBean implements Serializable {
    private String id;
    /**
     * Match "Brand" and "Patent" exactly, including case.
     */
    private String type;
    /**
     * no, logo, name and url have setters only; nothing in this class reads them back.
     */
    private String no;
    private String logo;
    private String name;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setNo(String no) { this.no = no; }
    public void setLogo(String logo) { this.logo = logo; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
}
