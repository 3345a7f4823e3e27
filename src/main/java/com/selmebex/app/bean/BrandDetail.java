/*
 * Data holder for one trademark detail record, the type getMonitorBrandDetail declares inside its
 * Response. Scalar facts such as name, status, registration number, dates and applicant data sit
 * in String fields. Goods and services entries, the progress dates, the process flow and the
 * notices come as nested beans or lists. monitorStatus and viewType are ints with no constants
 * attached here. clone gives a shallow copy.
 */
package com.selmebex.app.bean;

import java.util.List;

/**
 * Implements Cloneable so that Object.clone copies fields instead of throwing
 * CloneNotSupportedException.
 */
public class BrandDetail implements Cloneable{
    /**
     * Starts as an empty string, unlike the other reference fields, so getId returns null only
     * after setId(null).
     */
    private String id="";
    private String trademarkId; //主键
    private String imgUrl; //标识
    private String trademarkName; //标识名称
    private String tmFormType; //标识形式
    private String trademarkStatus; //状态
    private String registrationNum; //注册号
    private String intClass; //国际分类
    private String registerNoticeDate; //注册公告日期
    private String applyDate; //申请日期
    /**
     * Null when never set. A list that is set is stored by reference and shared with any clone.
     */
    private List<GoodsServiceBean> goodsService;
    /**
     * A nested dates object that clone does not duplicate, so changing its dates through a clone
     * also changes the original.
     */
    private ApplyProgressBean applyProgress;
    private List<TrademarkDetailFlowBean> trademarkDetailFlow; //流程信息
    /**
     * Like goodsService, a null list here means it was never set, and clones share the same list
     * object.
     */
    private List<TrademarkDetailNoticeBean> trademarkDetailNotice; //流程公告
    private String similarGroup;

    private String applyChineseName; //申请人中文名称 APPLY_CHINESE_NAME
    private String applyForeignName; //申请人外文名称 APPLY_FOREIGN_NAME
    private String applyChineseAddress; //申请人中文地址 APPLY_CHINESE_ADDRESS
    private String applyForeignAddress; //申请人外文地址 APPLY_FOREIGN_ADDRESS
    private String firstInstanceNoticeDate; //初审公告日期 FIRST_INSTANCE_NOTICE_DATE
    private String firstInstanceNoticeNumber; //初审公告期号 FIRST_INSTANCE_NOTICE_NUMBER
    private String registerNoticeNumber; //注册公告期号 REGISTER_NOTICE_NUMBER
    /**
     * Defaults to false when never set, so an absent flag and an explicit false look the same.
     */
    private boolean commonApply; //是否集体或联合商标 COMMON_APPLY
    private String trademarkCategory; //商标类型 TRADEMARK_CATEGORY
    private String specialPeriodStartDate; //专用期起始日期 SPECIAL_PERIOD_START_DATE
    private String specialPeriodEndDate; //专用期结束日期 SPECIAL_PERIOD_END_DATE
    /**
     * The year span is kept as a String, not a number, so it needs parsing before any arithmetic.
     */
    private String specialPeriodYear; //专用期年限 SPECIAL_PERIOD_YEAR
    private String agencyName; //代理机构 AGENCY_NAME
    private String lawStatus; //法律状态 LAW_STATUS
    private String trademarkType; //TRADEMARK_TYPE
    /**
     * Defaults to 0 when unset, and no constant in this class gives its values a meaning.
     */
    private int monitorStatus;
    /**
     * An int that reads as 0 until setViewType runs.
     */
    private int viewType;
    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTrademarkType() {
        return trademarkType;
    }

    public void setTrademarkType(String trademarkType) {
        this.trademarkType = trademarkType;
    }

    public String getTmFormType() {
        return tmFormType;
    }

    public void setTmFormType(String tmFormType) {
        this.tmFormType = tmFormType;
    }

    /**
     * Returns the empty string from the field initializer when no id has been set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrademarkId() {
        return trademarkId;
    }

    public void setTrademarkId(String trademarkId) {
        this.trademarkId = trademarkId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public void setTrademarkName(String trademarkName) {
        this.trademarkName = trademarkName;
    }

    public String getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(String trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        this.registrationNum = registrationNum;
    }

    public String getIntClass() {
        return intClass;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public String getRegisterNoticeDate() {
        return registerNoticeDate;
    }

    public void setRegisterNoticeDate(String registerNoticeDate) {
        this.registerNoticeDate = registerNoticeDate;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * Returns the stored list itself, so edits to it change this bean and any clone sharing it.
     */
    public List<GoodsServiceBean> getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(List<GoodsServiceBean> goodsService) {
        this.goodsService = goodsService;
    }

    /**
     * May return null when no progress object was set. The returned object is the same one any
     * clone holds.
     */
    public ApplyProgressBean getApplyProgress() {
        return applyProgress;
    }

    public void setApplyProgress(ApplyProgressBean applyProgress) {
        this.applyProgress = applyProgress;
    }

    public String getSimilarGroup() {
        return similarGroup;
    }

    public void setSimilarGroup(String similarGroup) {
        this.similarGroup = similarGroup;
    }

    public String getApplyChineseName() {
        return applyChineseName;
    }

    public void setApplyChineseName(String applyChineseName) {
        this.applyChineseName = applyChineseName;
    }

    public String getApplyForeignName() {
        return applyForeignName;
    }

    public void setApplyForeignName(String applyForeignName) {
        this.applyForeignName = applyForeignName;
    }

    public String getApplyChineseAddress() {
        return applyChineseAddress;
    }

    public void setApplyChineseAddress(String applyChineseAddress) {
        this.applyChineseAddress = applyChineseAddress;
    }

    public String getApplyForeignAddress() {
        return applyForeignAddress;
    }

    public void setApplyForeignAddress(String applyForeignAddress) {
        this.applyForeignAddress = applyForeignAddress;
    }

    public String getFirstInstanceNoticeDate() {
        return firstInstanceNoticeDate;
    }

    public void setFirstInstanceNoticeDate(String firstInstanceNoticeDate) {
        this.firstInstanceNoticeDate = firstInstanceNoticeDate;
    }

    public String getFirstInstanceNoticeNumber() {
        return firstInstanceNoticeNumber;
    }

    public void setFirstInstanceNoticeNumber(String firstInstanceNoticeNumber) {
        this.firstInstanceNoticeNumber = firstInstanceNoticeNumber;
    }

    public String getRegisterNoticeNumber() {
        return registerNoticeNumber;
    }

    public void setRegisterNoticeNumber(String registerNoticeNumber) {
        this.registerNoticeNumber = registerNoticeNumber;
    }

    /**
     * Uses the is-prefix form for boolean accessors, so the bean property name is commonApply.
     */
    public boolean isCommonApply() {
        return commonApply;
    }

    public void setCommonApply(boolean commonApply) {
        this.commonApply = commonApply;
    }

    public String getTrademarkCategory() {
        return trademarkCategory;
    }

    public void setTrademarkCategory(String trademarkCategory) {
        this.trademarkCategory = trademarkCategory;
    }

    public String getSpecialPeriodStartDate() {
        return specialPeriodStartDate;
    }

    public void setSpecialPeriodStartDate(String specialPeriodStartDate) {
        this.specialPeriodStartDate = specialPeriodStartDate;
    }

    public String getSpecialPeriodEndDate() {
        return specialPeriodEndDate;
    }

    public void setSpecialPeriodEndDate(String specialPeriodEndDate) {
        this.specialPeriodEndDate = specialPeriodEndDate;
    }

    public String getSpecialPeriodYear() {
        return specialPeriodYear;
    }

    public void setSpecialPeriodYear(String specialPeriodYear) {
        this.specialPeriodYear = specialPeriodYear;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public List<TrademarkDetailFlowBean> getTrademarkDetailFlow() {
        return trademarkDetailFlow;
    }

    public void setTrademarkDetailFlow(List<TrademarkDetailFlowBean> trademarkDetailFlow) {
        this.trademarkDetailFlow = trademarkDetailFlow;
    }

    public List<TrademarkDetailNoticeBean> getTrademarkDetailNotice() {
        return trademarkDetailNotice;
    }

    public void setTrademarkDetailNotice(List<TrademarkDetailNoticeBean> trademarkDetailNotice) {
        this.trademarkDetailNotice = trademarkDetailNotice;
    }

    /**
     * Returns the raw int, so 0 covers both an unset field and an explicit 0.
     */
    public int getMonitorStatus() {
        return monitorStatus;
    }

    /**
     * Updates only this object, and a clone taken earlier keeps its own copy of the int.
     */
    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }
    /**
     * Overrides Object.clone with a covariant return type, so callers get a BrandDetail without
     * casting.
     */
    @Override
    public BrandDetail clone() throws CloneNotSupportedException{
        // Ints and booleans end up independent in the copy, and Strings cannot change, so sharing
        // them has no effect. The three lists and the ApplyProgressBean are the same objects in
        // both copies. The checked exception is never thrown here because the class implements
        // Cloneable, yet callers must still catch or declare it.
        return (BrandDetail) super.clone();
    }
}
