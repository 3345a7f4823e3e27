/*
 * Holds a scrollId and two lists of ApplicantInfo taken from one response.
 */
package com.selmebex.app.bean;

import java.util.List;

public class DataResult {

    private String scrollId;
    /**
     * The two lists share ApplicantInfo as element type but are filled independently; either stays
     * null until its own setter runs, and each getter returns the stored list itself rather than a
     * copy.
     */
    private List<ApplicantInfo> searchAppNameCnDetailRespList;
    private List<ApplicantInfo> mzkSearchAppNameCnDetailRespList;

    public String getScrollId() {
        return scrollId;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public List<ApplicantInfo> getSearchAppNameCnDetailRespList() {
        return searchAppNameCnDetailRespList;
    }

    public void setSearchAppNameCnDetailRespList(List<ApplicantInfo> searchAppNameCnDetailRespList) {
        this.searchAppNameCnDetailRespList = searchAppNameCnDetailRespList;
    }

    public List<ApplicantInfo> getMzkSearchAppNameCnDetailRespList() {
        return mzkSearchAppNameCnDetailRespList;
    }

    public void setMzkSearchAppNameCnDetailRespList(List<ApplicantInfo> mzkSearchAppNameCnDetailRespList) {
        this.mzkSearchAppNameCnDetailRespList = mzkSearchAppNameCnDetailRespList;
    }

}
