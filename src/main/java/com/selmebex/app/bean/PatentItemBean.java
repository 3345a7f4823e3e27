/*
 * Holds one patent record as a flat set of fields. Each field has a plain getter and setter that
 * store and return the value unchanged, with no checks, copies or derived values. Most fields are
 * Strings, but six are typed Object, so a caller gets back whatever was set and must check its
 * runtime type before casting. monitorStatus is the only primitive and reads as 0 until set; every
 * other field reads as null until set.
 */
package com.selmebex.app.bean;

public class PatentItemBean {

    /**
     * An int, so it reads as 0 both before any set and after setMonitorStatus(0); nothing here
     * tells those two cases apart.
     */
    private int monitorStatus;
    /**
     * Like every String field here, kept exactly as given, including null or an empty string; no
     * trimming or format check is done.
     */
    private String lawStatus;
    private String imgUrl;
    private String typeName;
    /**
     * A String rather than a number, so two ids must be compared with equals, not ==.
     */
    private String id;
    private String gonggaori;
    private String anjianzhuangtai;
    /**
     * First of the six Object fields: the setter takes any type, so a reader must test with
     * instanceof before casting, or a ClassCastException follows.
     */
    private Object biangenfeiJfr;
    private String dailijigoumingcheng;
    private String diyidailiren;
    private String dizhi;
    private Object dizhiCurrent;
    private String famingren;
    private String fenleihao;
    private String mingcheng;
    private Object nianfeiJiaofeiJzr;
    private Object shengqinfeiJfr;
    private String shenqinghao;
    private String shenqingri;
    private String shouquangonggaori;
    private String sqrName;
    private String type;
    private Object yinhuashuiJfr;
    private String zhaiyao;
    private String zhuanliquanren;
    private Object zhuanliquanSfBiangen;

    public int getMonitorStatus() {
        return monitorStatus;
    }

    /**
     * No range is enforced: negative values and any other int are stored as passed.
     */
    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
     * Returns the very reference last passed to setBiangenfeiJfr, with no conversion, so its
     * runtime type is whatever the setter received.
     */
    public Object getBiangenfeiJfr() {
        return biangenfeiJfr;
    }

    public void setBiangenfeiJfr(Object biangenfeiJfr) {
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

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    /**
     * Like the other Object getters, the value comes back untyped, so its class must be checked
     * before use.
     */
    public Object getDizhiCurrent() {
        return dizhiCurrent;
    }

    /**
     * Accepts any object, so a String, a number or null can all be stored here, and whoever reads
     * it must handle each of them.
     */
    public void setDizhiCurrent(Object dizhiCurrent) {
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

    public Object getNianfeiJiaofeiJzr() {
        return nianfeiJiaofeiJzr;
    }

    public void setNianfeiJiaofeiJzr(Object nianfeiJiaofeiJzr) {
        this.nianfeiJiaofeiJzr = nianfeiJiaofeiJzr;
    }

    public Object getShengqinfeiJfr() {
        return shengqinfeiJfr;
    }

    public void setShengqinfeiJfr(Object shengqinfeiJfr) {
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

    public String getSqrName() {
        return sqrName;
    }

    public void setSqrName(String sqrName) {
        this.sqrName = sqrName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getYinhuashuiJfr() {
        return yinhuashuiJfr;
    }

    public void setYinhuashuiJfr(Object yinhuashuiJfr) {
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

    /**
     * Overwrites any earlier value; no earlier values are merged or kept.
     */
    public void setZhuanliquanren(String zhuanliquanren) {
        this.zhuanliquanren = zhuanliquanren;
    }

    public Object getZhuanliquanSfBiangen() {
        return zhuanliquanSfBiangen;
    }

    /**
     * Last Object-typed setter. Like the others it stores the reference itself, so if the caller
     * later changes a mutable object, the change shows through the getter too.
     */
    public void setZhuanliquanSfBiangen(Object zhuanliquanSfBiangen) {
        this.zhuanliquanSfBiangen = zhuanliquanSfBiangen;
    }
}
