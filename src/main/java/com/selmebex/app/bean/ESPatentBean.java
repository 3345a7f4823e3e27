/*
 * Holds one patent search hit plus a selection flag used in batch mode, as private fields with a
 * plain getter and setter each and no logic. Every String field starts as null, monitorStatus as 0
 * and isCheck as false. Field names mix English and pinyin, and sqr_name keeps snake_case in its
 * accessors, so bean-property keys follow those exact names.
 */
package com.selmebex.app.bean;

public class ESPatentBean {
    /** 公告日 */
    private String announcementDate;
    /** id */
    private String id;
    /** 名称 */
    private String mingcheng;
    /** 申请号 */
    private String shenqinghao;
    /** 案件状态 */
    private String anjianzhuangtai;
    /** 专利类型 */
    private String type;
    /**发明人*/
    private String famingren;
    /**是否在我的监控中 0不在1在*/
    private int monitorStatus;/*监控状态 0未监控 1监控中*/
    /**权利人名称*/
    private String sqr_name;
    /**公开(告)日*/
    private String gonggaori;
    /**申请日*/
    private String shenqingri;
    /**授权公(告)日*/
    private String shouquangonggaori;
    /**是否选中(批量操作状态下)*/
    private boolean isCheck;
    /**图片*/
    private String imgUrl;

    public String getGonggaori() {
        return gonggaori;
    }

    public void setGonggaori(String gonggaori) {
        this.gonggaori = gonggaori;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public void setShouquangonggaori(String shouquangonggaori) {
        this.shouquangonggaori = shouquangonggaori;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * JavaBeans naming turns isCheck/setCheck into a property called check. The field itself is
     * still named isCheck, so field-based and property-based mapping see different keys.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * announcementDate and gonggaori are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    public String getAnnouncementDate() {
        return announcementDate;
    }

    public void setAnnouncementDate(String announcementDate) {
        this.announcementDate = announcementDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public void setShenqinghao(String shenqinghao) {
        this.shenqinghao = shenqinghao;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public void setAnjianzhuangtai(String anjianzhuangtai) {
        this.anjianzhuangtai = anjianzhuangtai;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFamingren() {
        return famingren;
    }

    public void setFamingren(String famingren) {
        this.famingren = famingren;
    }

    /**
     * An int defaulting to 0, whereas PatentDetail keeps its monitorStatus as a String.
     */
    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    /**
     * The accessor name keeps the snake_case of the field, unlike the camelCase sqrName that
     * PatentDetail uses.
     */
    public String getSqr_name() {
        return sqr_name;
    }

    public void setSqr_name(String sqr_name) {
        this.sqr_name = sqr_name;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public void setShenqingri(String shenqingri) {
        this.shenqingri = shenqingri;
    }
}
