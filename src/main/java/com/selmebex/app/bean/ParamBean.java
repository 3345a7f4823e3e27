/*
 * Read-only holder of the string fields a call from the page may carry. There are no setters and
 * no constructors, so nothing in this class assigns a value, and any field the call leaves out
 * stays null.
 */
package com.selmebex.app.bean;

/** Parameters of a call from the H5 page. */
public class ParamBean {
    /**
     * Every field defaults to null, so a caller must check each one it reads before using it.
     */
    private String reg_no;
    private String patent_id;
    private String shareImage;
    private String shareTitle;
    private String title;
    private String content;
    private String imageUrl;
    private String type;
    private String need;
    private String keyString;
    private String btnType;

    public String getReg_no() { return reg_no; }
    public String getPatent_id() { return patent_id; }
    public String getShareImage() { return shareImage; }
    public String getShareTitle() { return shareTitle; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getType() { return type; }
    public String getNeed() { return need; }
    public String getKeyString() { return keyString; }
    public String getBtnType() { return btnType; }
}
