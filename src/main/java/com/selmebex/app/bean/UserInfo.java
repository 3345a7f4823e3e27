/*
 * Mutable, serializable record of the member profile: nine string fields, each with a getter and a
 * setter. The login presenters hand it to the view on success, and the setters let screens change
 * single fields in place. It is Serializable but declares no serialVersionUID, so the default one
 * is derived from the class's shape, and adding or removing a field stops older serialized copies
 * from being read back.
 */
package com.selmebex.app.bean;

import java.io.Serializable;

/** The logged-in member. */
public class UserInfo implements Serializable {
    private String member_id;
    private String member_name;
    private String member_mobile;
    private String member_avatar;
    private String member_nickname;
    /**
     * member_sex and member_birthday are plain strings too, and nothing here checks their format.
     */
    private String member_sex;
    private String member_birthday;
    private String member_company;
    private String member_address;

    public String getMember_id() { return member_id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getMember_name() { return member_name; }
    public void setMember_name(String member_name) { this.member_name = member_name; }
    public String getMember_mobile() { return member_mobile; }
    public void setMember_mobile(String member_mobile) { this.member_mobile = member_mobile; }
    public String getMember_avatar() { return member_avatar; }
    public void setMember_avatar(String member_avatar) { this.member_avatar = member_avatar; }
    public String getMember_nickname() { return member_nickname; }
    public void setMember_nickname(String member_nickname) { this.member_nickname = member_nickname; }
    public String getMember_sex() { return member_sex; }
    public void setMember_sex(String member_sex) { this.member_sex = member_sex; }
    public String getMember_birthday() { return member_birthday; }
    public void setMember_birthday(String member_birthday) { this.member_birthday = member_birthday; }
    public String getMember_company() { return member_company; }
    public void setMember_company(String member_company) { this.member_company = member_company; }
    public String getMember_address() { return member_address; }
    public void setMember_address(String member_address) { this.member_address = member_address; }
}
