/*
 * Holds one trademark search hit plus a local selection flag, as private fields with plain
 * accessors and no logic. Most accessor names keep the snake_case of their fields, such as
 * getApp_name_cn, so bean-property naming yields the same keys as the fields. Only id starts as an
 * empty string. The other String fields start as null, monitorStatus at 0 and isCheck at false.
 */
package com.selmebex.app.bean;

public class ESBrandBean {
    /**申请人中文名称*/
    private String app_name_cn;
    /**申请人英文名称*/
    private String app_name_en;
    /**申请年份*/
    private String apply_year;
    /**图像地址*/
    private String img_url;
    /**商标分类号（使用;号隔开）*/
    private String int_cls;
    /**是否在我的监控中 0不在1在*/
    private int monitorStatus;/*监控状态 0未监控 1监控中*/
    /**注册号*/
    private String reg_num;
    /**商标名(中英文共用)*/
    private String tm_name;
    /**商标状态*/
    private String trademark_status;
    /**商标id*/
    private String id = "";
    /**法律状态 0正常 1风险*/
    private String lawStatus;
    /**子账号tid*/
    private String tid;

    /**是否选中*/
    private boolean isCheck;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    /**
     * Under JavaBeans naming this pair exposes the boolean as a property called check, not
     * isCheck. It marks a row as selected, starts false and changes only through setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getApp_name_cn() {
        return app_name_cn;
    }

    public void setApp_name_cn(String app_name_cn) {
        this.app_name_cn = app_name_cn;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public void setApp_name_en(String app_name_en) {
        this.app_name_en = app_name_en;
    }

    public String getApply_year() {
        return apply_year;
    }

    public void setApply_year(String apply_year) {
        this.apply_year = apply_year;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Returns the stored text unsplit; a hit listed in several classes comes back as one string,
     * so callers must split it themselves.
     */
    public String getInt_cls() {
        return int_cls;
    }

    public void setInt_cls(String int_cls) {
        this.int_cls = int_cls;
    }

    /**
     * This is an int, while lawStatus is a String, so the two status fields need different
     * comparisons.
     */
    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getTm_name() {
        return tm_name;
    }

    public void setTm_name(String tm_name) {
        this.tm_name = tm_name;
    }

    public String getTrademark_status() {
        return trademark_status;
    }

    public void setTrademark_status(String trademark_status) {
        this.trademark_status = trademark_status;
    }
}
