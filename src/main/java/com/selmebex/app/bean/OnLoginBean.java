package com.selmebex.app.bean;

/** Unwrapped answer of the one-click login; code 200 means success. */
public class OnLoginBean {
    private int code;
    /**
     * Read data only when code is 200; otherwise it may be null.
     */
    private UserInfo data;

    public int getCode() { return code; }
    public UserInfo getData() { return data; }
}
