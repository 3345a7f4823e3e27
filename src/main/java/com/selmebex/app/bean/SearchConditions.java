/*
 * Collects search filters in one Serializable object: a keyword, a search mode that the
 * constructor sets to a default, five option lists that start empty, and a name. Getters hand out
 * the stored objects themselves, so callers edit the conditions in place.
 */
package com.selmebex.app.bean;

import com.selmebex.app.config.ConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization covers every non-transient field, so ConfigBean, IntClassBean, ChildBean and
 * ApplicantInfo must be serializable for writing this object out to succeed.
 */
public class SearchConditions implements Serializable {
    private String keyword;//搜索词
    private ConfigBean searchType;//搜索方式
    /**
     * The lists start empty rather than null, but any setter below may still replace one with
     * null.
     */
    private List<ConfigBean> tmStatus = new ArrayList<>();//商标状态
    private List<ConfigBean> circaCondition = new ArrayList<>();//通告情况
    private List<IntClassBean> intClsList = new ArrayList<>();//尼斯分类
    private List<ChildBean> similarGroups = new ArrayList<>();//近似群组
    private List<ApplicantInfo> applicantInfos = new ArrayList<>();//申请人名称
    private String tmName;//商标名称



    public SearchConditions() {
        // Set at construction, so getSearchType returns a non-null value until someone passes null
        // to setSearchType.
        searchType = new ConfigBean("汉字", "1");//默认为汉字
    }

    public ConfigBean getSearchType() {
        return searchType;
    }

    public void setSearchType(ConfigBean searchType) {
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this object.
     */
    public List<ConfigBean> getTmStatus() {
        return tmStatus;
    }

    public void setTmStatus(List<ConfigBean> tmStatus) {
        this.tmStatus = tmStatus;
    }


    public List<ConfigBean> getCircaCondition() {
        return circaCondition;
    }

    public void setCircaCondition(List<ConfigBean> circaCondition) {
        this.circaCondition = circaCondition;
    }

    public List<IntClassBean> getIntClsList() {
        return intClsList;
    }

    public void setIntClsList(List<IntClassBean> intClsList) {
        this.intClsList = intClsList;
    }

    public List<ChildBean> getSimilarGroups() {
        return similarGroups;
    }

    public void setSimilarGroups(List<ChildBean> similarGroups) {
        this.similarGroups = similarGroups;
    }

    public List<ApplicantInfo> getApplicantInfos() {
        return applicantInfos;
    }

    public void setApplicantInfos(List<ApplicantInfo> applicantInfos) {
        this.applicantInfos = applicantInfos;
    }

    public String getTmName() {
        return tmName;
    }

    public void setTmName(String tmName) {
        this.tmName = tmName;
    }
}
