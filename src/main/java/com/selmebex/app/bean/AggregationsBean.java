/*
 * Data holder for nine lists of KeyCount, one per grouping dimension such as intClass or
 * applyYear, exposed through plain getters and setters with no logic.
 */
package com.selmebex.app.bean;

import java.util.List;

/**
 * Getters return the stored list itself, not a copy, so edits to a returned list change this bean.
 */
public class AggregationsBean {
    /**
     * A list that was never set stays null, so callers must check for null before iterating. An
     * empty list and a missing one are distinct states.
     */
    private List<KeyCount> intClass;
    private List<KeyCount> applyYear;
    private List<KeyCount> trademarkStatus;
    private List<KeyCount> annYear;
    private List<KeyCount> statusInfo;
    private List<KeyCount> typeInfo;
    private List<KeyCount> lawStatus;
    private List<KeyCount> regAnncYear;
    private List<KeyCount> shouquanyear;

    public List<KeyCount> getShouquanyear() {
        return shouquanyear;
    }

    /**
     * Stores the passed reference directly, and passing null clears that dimension.
     */
    public void setShouquanyear(List<KeyCount> shouquanyear) {
        this.shouquanyear = shouquanyear;
    }

    public List<KeyCount> getRegAnncYear() {
        return regAnncYear;
    }

    public void setRegAnncYear(List<KeyCount> regAnncYear) {
        this.regAnncYear = regAnncYear;
    }

    public List<KeyCount> getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(List<KeyCount> lawStatus) {
        this.lawStatus = lawStatus;
    }

    public List<KeyCount> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<KeyCount> typeInfo) {
        this.typeInfo = typeInfo;
    }

    public List<KeyCount> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(List<KeyCount> statusInfo) {
        this.statusInfo = statusInfo;
    }

    public List<KeyCount> getAnnYear() {
        return annYear;
    }

    public void setAnnYear(List<KeyCount> annYear) {
        this.annYear = annYear;
    }

    public List<KeyCount> getIntClass() {
        return intClass;
    }

    public void setIntClass(List<KeyCount> intClass) {
        this.intClass = intClass;
    }

    public List<KeyCount> getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(List<KeyCount> trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }

    public List<KeyCount> getApplyYear() {
        return applyYear;
    }

    public void setApplyYear(List<KeyCount> applyYear) {
        this.applyYear = applyYear;
    }
}
