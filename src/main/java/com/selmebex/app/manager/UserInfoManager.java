/*
 * Keeps the signed-in member's profile and a few per-member counters in key-value storage through
 * SpUtils, so any screen can read them without holding a UserInfo. saveUserInfo marks the session
 * as logged in and writes each profile field. getUserInfo and the small getters read the fields
 * back with empty-string defaults, and clearUserInfo overwrites them all. The is_login flag is the
 * shared state that every counter method checks: while it is false, setters store 0 and getters
 * return 0. Saving a profile also re-applies the stored push preference through switchMessage.
 */
package com.selmebex.app.manager;

import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.utils.SpUtils;

public class UserInfoManager {
    /**
     * Written under the class lock in getInstance; volatile makes the fully constructed object
     * visible to threads that read it outside the lock.
     */
    private static volatile UserInfoManager instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public void saveUserInfo(UserInfo userInfo) {
        // A null profile leaves storage untouched, so the current login state and fields stay as
        // they were.
        if (userInfo == null) {
            return;
        }
        // Sets the flag that the counter methods test; each field below then overwrites its
        // previous value one key at a time.
        SpUtils.getInstance().setValue("is_login", true);
        SpUtils.getInstance().setValue("member_id", userInfo.getMember_id());
        SpUtils.getInstance().setValue("member_name", userInfo.getMember_name());
        SpUtils.getInstance().setValue("member_mobile", userInfo.getMember_mobile());
        SpUtils.getInstance().setValue("member_avatar", userInfo.getMember_avatar());
        SpUtils.getInstance().setValue("member_nickname", userInfo.getMember_nickname());
        SpUtils.getInstance().setValue("member_sex", userInfo.getMember_sex());
        SpUtils.getInstance().setValue("member_birthday", userInfo.getMember_birthday());
        SpUtils.getInstance().setValue("member_company", userInfo.getMember_company());
        SpUtils.getInstance().setValue("member_address", userInfo.getMember_address());
        // push_on_off reads as true when it was never written, so a first save passes true;
        // clearUserInfo also resets it to true.
        switchMessage(SpUtils.getInstance().getBooleanValue("push_on_off", true));
    }

    /**
     * setAlias reads the choice back from "push_on_off", which callers save first: on, the alias
     * is set; off, it is deleted.
     */
    public void switchMessage(boolean isChecked) {
        TagAliasOperatorHelper.getInstance().setAlias();
    }

    /**
     * False until saveUserInfo runs, and false again after clearUserInfo.
     */
    public boolean isLogin() {
        return SpUtils.getInstance().getBooleanValue("is_login", false);
    }

    public String getPhone() {
        return SpUtils.getInstance().getStringValue("member_mobile", "");
    }

    public String getMemberId() {
        return SpUtils.getInstance().getStringValue("member_id", "");
    }

    /**
     * Builds a new object on each call from stored strings and does not check isLogin, so before
     * any save or after clearUserInfo every field comes back as the empty string.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setMember_id(SpUtils.getInstance().getStringValue("member_id", ""));
        userInfo.setMember_name(SpUtils.getInstance().getStringValue("member_name", ""));
        userInfo.setMember_mobile(SpUtils.getInstance().getStringValue("member_mobile", ""));
        userInfo.setMember_nickname(SpUtils.getInstance().getStringValue("member_nickname", ""));
        userInfo.setMember_avatar(SpUtils.getInstance().getStringValue("member_avatar", ""));
        userInfo.setMember_sex(SpUtils.getInstance().getStringValue("member_sex", ""));
        userInfo.setMember_birthday(SpUtils.getInstance().getStringValue("member_birthday", ""));
        userInfo.setMember_company(SpUtils.getInstance().getStringValue("member_company", ""));
        userInfo.setMember_address(SpUtils.getInstance().getStringValue("member_address", ""));
        return userInfo;
    }

    /**
     * When logged out, the argument is ignored and 0 is stored: setMonitorBrandNum(5) before login
     * leaves 0, and getMonitorBrandNum keeps returning 0 after login until this is called again.
     * All three counter setters are synchronized on the same instance, so their writes do not
     * interleave.
     */
    public synchronized void setMonitorBrandNum(int num) {
        if (isLogin()) {
            SpUtils.getInstance().setValue("monitor_brand_num", num);
        } else {
            SpUtils.getInstance().setValue("monitor_brand_num", 0);
        }
    }

    /**
     * Returns 0 whenever logged out, even if a non-zero value is still stored; this getter is not
     * synchronized.
     */
    public int getMonitorBrandNum() {
        if (isLogin()) {
            return SpUtils.getInstance().getIntValue("monitor_brand_num", 0);
        } else {
            return 0;
        }
    }

    public synchronized void setMonitorPatentNum(int num) {
        if (isLogin()) {
            SpUtils.getInstance().setValue("monitor_patent_num", num);
        } else {
            SpUtils.getInstance().setValue("monitor_patent_num", 0);
        }
    }

    public int getMonitorPatentNum() {
        if (isLogin()) {
            return SpUtils.getInstance().getIntValue("monitor_patent_num", 0);
        } else {
            return 0;
        }
    }

    public synchronized void setCollectionNum(int num) {
        if (isLogin()) {
            SpUtils.getInstance().setValue("collection_num", num);
        } else {
            SpUtils.getInstance().setValue("collection_num", 0);
        }
    }

    public int getCollectionNum() {
        if (isLogin()) {
            return SpUtils.getInstance().getIntValue("collection_num", 0);
        } else {
            return 0;
        }
    }

    /**
     * Resets every key that saveUserInfo writes, plus the push and message switches and all three
     * counters. push_on_off returns to true and message_on_off to false, so the next saveUserInfo
     * passes true to switchMessage.
     */
    public void clearUserInfo() {
        SpUtils.getInstance().setValue("is_login", false);
        SpUtils.getInstance().setValue("member_id", "");
        SpUtils.getInstance().setValue("member_mobile", "");
        SpUtils.getInstance().setValue("member_name", "");
        SpUtils.getInstance().setValue("member_avatar", "");
        SpUtils.getInstance().setValue("member_nickname", "");
        SpUtils.getInstance().setValue("member_sex", "");
        SpUtils.getInstance().setValue("member_birthday", "");
        SpUtils.getInstance().setValue("member_company", "");
        SpUtils.getInstance().setValue("member_address", "");
        SpUtils.getInstance().setValue("push_on_off", true);
        SpUtils.getInstance().setValue("message_on_off", false);
        SpUtils.getInstance().setValue("monitor_brand_num", 0);
        SpUtils.getInstance().setValue("monitor_patent_num", 0);
        SpUtils.getInstance().setValue("collection_num", 0);
    }
}
