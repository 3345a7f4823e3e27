/*
 * Collects the patent mall list filters: a keyword and five ConfigBean choices for price, type,
 * category, sale status and patent state. Each field starts non-null, the keyword as an empty
 * string and each ConfigBean as its own fresh instance. A new request can therefore be read
 * without null checks.
 */
package com.selmebex.app.bean;

import com.selmebex.app.config.ConfigBean;

/**
 * <p>描述：品牌商城专利列表请求参数<p>
 */
public class MallPatentRequest {

    //关键词
    private String keyword = "";
    //价格 1:100内 2:100-1000 3: 1000-5000 4:5000以上
    private ConfigBean price = new ConfigBean();
    //专利类型 1:发明、2：实用、3：外观
    private ConfigBean type = new ConfigBean();
    //分类 1：材料、2：化工、3：电子通信、4：机械、5：车辆、6：物理、7：电气、8：生活用品、9：其它、10：无
    private ConfigBean c1 = new ConfigBean();
    //交易状态 0：在售，1：交易完成3：交易失败
    private ConfigBean onsale = new ConfigBean();
    //专利状态 0：审核中、1：审核通过、2：驳回、3：下架、4：终审中
    private ConfigBean state = new ConfigBean();

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the stored ConfigBean itself, so editing it changes this request; the setter swaps
     * in a new object instead.
     */
    public ConfigBean getPrice() {
        return price;
    }

    public void setPrice(ConfigBean price) {
        this.price = price;
    }

    public ConfigBean getType() {
        return type;
    }

    public void setType(ConfigBean type) {
        this.type = type;
    }

    public ConfigBean getC1() {
        return c1;
    }

    public void setC1(ConfigBean c1) {
        this.c1 = c1;
    }

    public ConfigBean getOnsale() {
        return onsale;
    }

    public void setOnsale(ConfigBean onsale) {
        this.onsale = onsale;
    }

    public ConfigBean getState() {
        return state;
    }

    public void setState(ConfigBean state) {
        this.state = state;
    }
}
