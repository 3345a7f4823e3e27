package com.selmebex.app.bean;

/** A call from the H5 page to the app. */
public class JsCallBean {
    private String pageName;
    private boolean needLogin;
    /**
     * param stays null if the call carries none, so check it before reading fields.
     */
    private ParamBean param;

    public String getPageName() { return pageName; }
    public boolean isNeedLogin() { return needLogin; }
    public ParamBean getParam() { return param; }
}
