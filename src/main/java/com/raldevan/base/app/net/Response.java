/*
 * Generic reply holder with read-only accessors; without setters, its fields are filled by Gson.
 */
package com.raldevan.base.app.net;

/** Reply wrapper of every service: {"code": "200", "msg": "...", "data": ...}. */
public class Response<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Null or any code other than the exact string "200" counts as failure.
     */
    public boolean isSuccess() {
        return "200".equals(code);
    }
}
