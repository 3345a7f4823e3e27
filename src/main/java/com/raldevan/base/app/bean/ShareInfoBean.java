/*
 * Plain mutable holder of the four share fields, filled through setters and read back unchanged.
 * No field has a default, so each getter returns null until its setter has run, and every setter
 * accepts null.
 */
package com.raldevan.base.app.bean;

/** What a WeChat share sends: title, description, thumbnail URL and page URL. */
public class ShareInfoBean {

    private String title;
    private String description;
    private String thumb;
    private String webPageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
