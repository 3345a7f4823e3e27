package com.selmebex.app.bean;

import java.util.List;

/** A page of messages. */
public class MessageResult {
    /**
     * This is null if the response has no list, since the field has no initializer.
     */
    private List<MessageBean> list;

    public List<MessageBean> getList() { return list; }
}
