/*
 * Holds a hot service's title and image URL, both read-only.
 */
package com.selmebex.app.bean;

/** A hot service entry. */
public class HotService {
    private String title;
    private String imgUrl;

    public String getTitle() { return title; }
    public String getImgUrl() { return imgUrl; }
}
