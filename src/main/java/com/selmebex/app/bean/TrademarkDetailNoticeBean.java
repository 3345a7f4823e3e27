/*
 * Holds four text values (a data string, a name, a number and an image URL), each with a getter
 * and setter that store it unchanged; every field is null until set and nothing is checked.
 */
package com.selmebex.app.bean;

public class TrademarkDetailNoticeBean {
    private String noticeData;
    private String noticeName;
    private String noticeNumber;
    private String imgUrl;

    public String getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(String noticeData) {
        this.noticeData = noticeData;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeNumber() {
        return noticeNumber;
    }

    public void setNoticeNumber(String noticeNumber) {
        this.noticeNumber = noticeNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
