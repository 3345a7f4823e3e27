/*
 * Immutable carrier of the two ids given to the constructor; neither is checked, so either may be
 * null or empty.
 */
package com.raldevan.base.app.events;

/** Posted when WeChat authorisation returns the user's ids. */
public class WxLoginEvent {

    private final String openId;
    private final String unionid;

    public WxLoginEvent(String openId, String unionid) {
        this.openId = openId;
        this.unionid = unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionid() {
        return unionid;
    }
}
