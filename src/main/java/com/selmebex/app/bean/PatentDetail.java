/*
 * Holds the full detail record of one patent as String fields with a plain getter and setter each
 * and no logic. Every value is text and starts as null. Several groups of fields are alike but
 * independent: id and patentId; announcementNo and gonggaohao; address, dizhi and dizhiCurrent;
 * gonggaori and shouquangonggaori. Setting one never copies into another, so a caller must read
 * the exact field the response filled.
 */
package com.selmebex.app.bean;

/**
 * <p>描述：专利详情<p>
 */
public class PatentDetail {

    /**地址*/
    private String address;
    /**主分类号*/
    private String mainClassNum;
    /**公告号*/
    private String announcementNo;
    /**
     * The only field without a doc comment. It is a String like the rest, and its accessors near
     * the end read and write it unchanged.
     */
    private String zhuanliquanSfBiangen;
    /**申请日*/
    private String shenqingri;
    /**申请号*/
    private String shenqinghao;
    /**权利人*/
    private String zhuanliquanren;
    /**案件状态*/
    private String anjianzhuangtai;
    /**缴费截至时间(已遗弃)*/
    private String paymentDeadLine;
    /**专利id(我的监控)*/
    private String patentId;
    /**是否监控 0:否 1:是*/
    private String monitorStatus;
    /**授权顺序号*/
    private String shouquanqihao;
    /**公告号*/
    private String gonggaohao;
    /**id*/
    private String id;
    /**公告日*/
    private String gonggaori;
    /**年费缴程截至(已遗弃)*/
    private String nianfeiJiaofeiJzr;
    /**代理机构名称*/
    private String dailijigoumingcheng;
    /**第一代理人*/
    private String diyidailiren;
    /**当前地址*/
    private String dizhiCurrent;
    /**分类号*/
    private String fenleihao;
    /**名称*/
    private String mingcheng;
    /**专利类型*/
    private String type;
    /**摘要*/
    private String zhaiyao;
    /**发明人*/
    private String famingren;
    /**授权公告日*/
    private String shouquangonggaori;
    /**地址-原始 p6Address*/
    private String dizhi;
    /**申请费缴费日*/
    private String shengqinfeiJfr;
    /**申请费年费滞纳日*/
    private String biangenfeiJfr;
    /**印花税缴费日*/
    private String yinhuashuiJfr;
    /**图片*/
    private String imgUrl;
    /**当前权利人（接口返回字段sqr_name）*/
    private String sqrName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Its doc marks this value as abandoned, yet the getter and setter still work normally;
     * nothing here clears or ignores it.
     */
    public String getPaymentDeadLine() {
        return paymentDeadLine;
    }

    public void setPaymentDeadLine(String paymentDeadLine) {
        this.paymentDeadLine = paymentDeadLine;
    }

    /**
     * Separate from id, which has its own accessors; neither setter touches the other, so the two
     * values can differ.
     */
    public String getPatentId() {
        return patentId;
    }

    public void setPatentId(String patentId) {
        this.patentId = patentId;
    }

    /**
     * A String here, not an int as in ESPatentBean and BrandItemBean, so it is compared as text
     * and is null rather than 0 when unset.
     */
    public String getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(String monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getShouquanqihao() {
        return shouquanqihao;
    }

    public void setShouquanqihao(String shouquanqihao) {
        this.shouquanqihao = shouquanqihao;
    }

    public String getGonggaohao() {
        return gonggaohao;
    }

    public void setGonggaohao(String gonggaohao) {
        this.gonggaohao = gonggaohao;
    }

    /**
     * Returns null until set, since unlike BrandItemBean and ESBrandBean this class gives id no
     * empty-string default.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * gonggaori and shouquangonggaori are separate date strings; setting the announcement date
     * leaves the grant announcement date untouched.
     */
    public String getGonggaori() {
        return gonggaori;
    }

    public void setGonggaori(String gonggaori) {
        this.gonggaori = gonggaori;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public void setAnjianzhuangtai(String anjianzhuangtai) {
        this.anjianzhuangtai = anjianzhuangtai;
    }

    /**
     * Returns the stored text as-is; like the other date fields, it is never parsed into a date
     * here.
     */
    public String getBiangenfeiJfr() {
        return biangenfeiJfr;
    }

    public void setBiangenfeiJfr(String biangenfeiJfr) {
        this.biangenfeiJfr = biangenfeiJfr;
    }

    public String getDailijigoumingcheng() {
        return dailijigoumingcheng;
    }

    public void setDailijigoumingcheng(String dailijigoumingcheng) {
        this.dailijigoumingcheng = dailijigoumingcheng;
    }

    public String getDiyidailiren() {
        return diyidailiren;
    }

    public void setDiyidailiren(String diyidailiren) {
        this.diyidailiren = diyidailiren;
    }

    /**
     * One of three independent address fields, together with dizhiCurrent and address; each setter
     * writes only its own field.
     */
    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getDizhiCurrent() {
        return dizhiCurrent;
    }

    public void setDizhiCurrent(String dizhiCurrent) {
        this.dizhiCurrent = dizhiCurrent;
    }

    public String getFamingren() {
        return famingren;
    }

    public void setFamingren(String famingren) {
        this.famingren = famingren;
    }

    public String getFenleihao() {
        return fenleihao;
    }

    public void setFenleihao(String fenleihao) {
        this.fenleihao = fenleihao;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    /**
     * Like paymentDeadLine, this is documented as abandoned but is still read and written like any
     * other field.
     */
    public String getNianfeiJiaofeiJzr() {
        return nianfeiJiaofeiJzr;
    }

    public void setNianfeiJiaofeiJzr(String nianfeiJiaofeiJzr) {
        this.nianfeiJiaofeiJzr = nianfeiJiaofeiJzr;
    }

    /**
     * Fee dates such as this one and yinhuashuiJfr are plain text; any formatting or ordering is
     * left to callers.
     */
    public String getShengqinfeiJfr() {
        return shengqinfeiJfr;
    }

    public void setShengqinfeiJfr(String shengqinfeiJfr) {
        this.shengqinfeiJfr = shengqinfeiJfr;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public void setShenqinghao(String shenqinghao) {
        this.shenqinghao = shenqinghao;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public void setShenqingri(String shenqingri) {
        this.shenqingri = shenqingri;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public void setShouquangonggaori(String shouquangonggaori) {
        this.shouquangonggaori = shouquangonggaori;
    }

    /**
     * The patent type is kept as raw text, and this class maps it to no label or code.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYinhuashuiJfr() {
        return yinhuashuiJfr;
    }

    public void setYinhuashuiJfr(String yinhuashuiJfr) {
        this.yinhuashuiJfr = yinhuashuiJfr;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getZhuanliquanren() {
        return zhuanliquanren;
    }

    public void setZhuanliquanren(String zhuanliquanren) {
        this.zhuanliquanren = zhuanliquanren;
    }

    public String getZhuanliquanSfBiangen() {
        return zhuanliquanSfBiangen;
    }

    public void setZhuanliquanSfBiangen(String zhuanliquanSfBiangen) {
        this.zhuanliquanSfBiangen = zhuanliquanSfBiangen;
    }

    /**
     * The field is named sqrName, and its doc names the response key sqr_name; these accessors do
     * no renaming of their own.
     */
    public String getSqrName() {
        return sqrName;
    }

    public void setSqrName(String sqrName) {
        this.sqrName = sqrName;
    }

    /**
     * announcementNo and gonggaohao are both documented as the announcement number but are stored
     * separately, so one can be set while the other stays null.
     */
    public String getAnnouncementNo() {
        return announcementNo;
    }

    public void setAnnouncementNo(String announcementNo) {
        this.announcementNo = announcementNo;
    }

    /**
     * The main class number and fenleihao are separate fields; neither is derived from the other.
     */
    public String getMainClassNum() {
        return mainClassNum;
    }

    public void setMainClassNum(String mainClassNum) {
        this.mainClassNum = mainClassNum;
    }

    /**
     * The last of the three address fields; it returns null until setAddress runs, independent of
     * dizhi and dizhiCurrent.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
