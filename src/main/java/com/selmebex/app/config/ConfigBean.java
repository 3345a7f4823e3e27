package com.selmebex.app.config;

import java.io.Serializable;

/**
 * An option of a filter or menu: label, code sent to the server ("" = no constraint), an int id or
 * drawable id, and the selection. Part of SearchConditions, hence Serializable.
 */
public class ConfigBean implements Serializable {
    /**
     * Both start as empty strings, so the no-argument constructor yields an option with no
     * constraint.
     */
    private String name = "";
    private String code = "";
    /**
     * res stays 0 unless it is given to the three-argument constructor.
     */
    private int res;
    private boolean select;

    public ConfigBean() {
    }

    /**
     * Passing null here replaces the empty-string defaults with null.
     */
    public ConfigBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public ConfigBean(String name, String code, int res) {
        this(name, code);
        this.res = res;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getRes() { return res; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
