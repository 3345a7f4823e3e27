/*
 * Extends app startup so the helper alias is set only when the stored "agree_user_private" flag is
 * true, defaulting to false.
 */
package com.selmebex.app;

import com.selmebex.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.utils.SpUtils;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if(SpUtils.getInstance().getBooleanValue("agree_user_private",false)){
            TagAliasOperatorHelper.getInstance().setAlias();
        }
    }
}
