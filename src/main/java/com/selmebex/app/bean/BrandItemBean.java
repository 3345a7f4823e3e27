/*
 * Holds one trademark row as private fields with a getter and setter each and no other logic.
 * Every setter stores its argument as given, with no checks or conversion. The seven fields from
 * id to applyDate start as empty strings, so their getters return "" rather than null unless a
 * setter stores null. lawStatus, imgUrl and tid start as null, and monitorStatus starts at 0.
 * BrandSearchResult carries a list of these beans.
 */
package com.selmebex.app.bean;

public class BrandItemBean {
    /**商标的id*/
    private String id="";
    private String trademarkName="";
    private String registrationNum="";
    private String applyName="";
    private String intClass="";
    private String trademarkStatus="";
    private String applyDate="";
    /**
     * Being an int, this reads 0 on a fresh bean, which by its own comment is the unmonitored
     * state.
     */
    private int monitorStatus;/*监控状态 0未监控 1监控中*/
    /**
     * Unlike monitorStatus this is a String with no default, so it is null until set and must be
     * compared as text.
     */
    private String lawStatus;/*商标法律状态0正常 1风险*/
    private String imgUrl;
    private String tid;/*子账号tid*/

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIntClass() {
        return intClass;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public void setTrademarkName(String trademarkName) {
        this.trademarkName = trademarkName;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        this.registrationNum = registrationNum;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }


    public String getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(String trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }
}
