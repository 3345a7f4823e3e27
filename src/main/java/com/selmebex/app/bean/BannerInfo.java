package com.selmebex.app.bean;

/** Top banner: jumpType "app" (jumpUrl names a screen) or "html" (jumpUrl is a page URL). */
public class BannerInfo {
    private String imgUrl;
    /**
     * No value is checked here. Handling of any other jumpType is left to the caller.
     */
    private String jumpType;
    private String jumpUrl;

    public String getImgUrl() { return imgUrl; }
    public String getJumpType() { return jumpType; }
    public String getJumpUrl() { return jumpUrl; }
}
