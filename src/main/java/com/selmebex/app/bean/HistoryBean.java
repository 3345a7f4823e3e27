package com.selmebex.app.bean;

/** A filter chip of the mall screens; type tells which filter it is. */
public class HistoryBean {
    /**
     * type and code stay at 0 and null until set, because no constructor takes them.
     */
    private int type;
    private String name;
    private String code;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
