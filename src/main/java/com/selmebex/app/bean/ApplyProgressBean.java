/*
 * Data holder for four milestone dates of a trademark application, kept as unparsed Strings.
 */
package com.selmebex.app.bean;

public class ApplyProgressBean {
    /**
     * No format is enforced or parsed here, so comparing or ordering these dates needs parsing
     * first. Unset dates stay null.
     */
    private String applyDate;//申请日
    private String instanceDate;//初审日
    private String registerDate;//注册日
    private String overDate;//下证日期

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getInstanceDate() {
        return instanceDate;
    }

    public void setInstanceDate(String instanceDate) {
        this.instanceDate = instanceDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }
}
