/*
 * Wraps a single list of IntClassBean, null until set and returned without copying.
 */
package com.selmebex.app.bean;

import java.util.List;

public class IntClassResult {

    private List<IntClassBean> list;

    public List<IntClassBean> getList() {
        return list;
    }

    public void setList(List<IntClassBean> list) {
        this.list = list;
    }
}
