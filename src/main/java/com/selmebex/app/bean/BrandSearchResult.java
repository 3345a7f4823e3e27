/*
 * Carries one brand search response: a total count, a page of BrandItemBean rows in list, a scroll
 * id, a warning message and an AggregationsBean. The sample in the class comment shows
 * aggregations holding lawStatus options as name and value pairs, with each value given as a
 * string. Nothing keeps total in step with list.size(), because each is set on its own.
 */
package com.selmebex.app.bean;

import java.util.List;

/**
 * <p>描述：品牌藏库 搜索品牌结果 bean<p>
 */
public class BrandSearchResult {

    /**total : 8320
     * warningMsg :
     * scrollId :
     * aggregations : {"matchStatus":"","affectStatus":{"content":[],"status":"OK"},"favorite":false,"lawStatus":{"content":[{"time":null,"name":"被异议","value":"9"},{"time":null,"name":"注册申请审核中","value":"0"},{"time":null,"name":"注册申请被驳回","value":"1"},{"time":null,"name":"注册申请被初审公告","value":"2"},{"time":null,"name":"注册申请被部分驳回","value":"3"},{"time":null,"name":"有效","value":"4"},{"time":null,"name":"宣告无效","value":"5"},{"time":null,"name":"注册申请被驳回复审","value":"6"},{"time":null,"name":"无效","value":"7"},{"time":null,"name":"驳回复审注册申请，继续初审","value":"8"},{"time":null,"name":"注册申请被驳回复审，部分驳回","value":"10"},{"time":null,"name":"商标续展注册申请，初审公告","value":"11"},{"time":null,"name":"商标续展，等待商标局初审","value":"12"},{"time":null,"name":"商标续展，商标局受理","value":"13"},{"time":null,"name":"商标申请中","value":"14"}],"status":"OK"},"monitorStatus":"","priceAsc":false}
     */

    private int total;
    private String warningMsg;
    /**
     * Stored and returned as-is; the sample shows it empty, so an empty string is a normal value
     * here.
     */
    private String scrollId;
    private AggregationsBean aggregations;
    /**
     * Null until setList is called; the getter hands back the same list object, so changes to it
     * show in this result.
     */
    private List<BrandItemBean> list;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public String getScrollId() {
        return scrollId;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public AggregationsBean getAggregations() {
        return aggregations;
    }

    public void setAggregations(AggregationsBean aggregations) {
        this.aggregations = aggregations;
    }

    public List<BrandItemBean> getList() {
        return list;
    }

    public void setList(List<BrandItemBean> list) {
        this.list = list;
    }

}
