/*
 * Serializable data holder for one applicant, with a name, an address, a trademark count and a
 * selection flag.
 */
package com.selmebex.app.bean;

import java.io.Serializable;

public class ApplicantInfo implements Serializable {
  private String tid;
  private String appNameCn;
  private String appAddrCn;
  /**
   * The count is kept as a String, so it must be parsed before any arithmetic.
   */
  private String tradeMarkCount;
  /**
   * Defaults to false, and the isSelect/setSelect pair exposes it as the bean property select.
   */
  private boolean isSelect;

  public String getTid() {
    return tid;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public boolean isSelect() {
    return isSelect;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  public String getAppNameCn() {
    return appNameCn;
  }

  public void setAppNameCn(String appNameCn) {
    this.appNameCn = appNameCn;
  }

  public String getAppAddrCn() {
    return appAddrCn;
  }

  public void setAppAddrCn(String appAddrCn) {
    this.appAddrCn = appAddrCn;
  }

  public String getTradeMarkCount() {
    return tradeMarkCount;
  }

  public void setTradeMarkCount(String tradeMarkCount) {
    this.tradeMarkCount = tradeMarkCount;
  }
}
