/*
 * Wraps one UserInfo as member; because it is Serializable, writing it also requires UserInfo to
 * be serializable.
 */
package com.selmebex.app.bean;

import java.io.Serializable;

/**
 * <p>描述：用户信息<p>
 */
public class MemberInfo implements Serializable {
    private UserInfo member;

    public UserInfo getMember() {
        return member;
    }

    public void setMember(UserInfo member) {
        this.member = member;
    }


}
