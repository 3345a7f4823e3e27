/*
 * Routes a tapped banner to a screen from its jump type and jump URL. For type "app" the URL is a
 * fixed route key. The query and patent-mall keys open an activity with a "selectIndex" tab index.
 * "mall" posts a ChangeBottomTabEvent on the default EventBus instead of starting an activity. The
 * monitor and more-service keys open their screens with empty bundles. For type "html" the URL
 * itself is loaded in the web view activity, and any other type or unknown key does nothing.
 */
package com.selmebex.app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selmebex.app.activities.MallPatentActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.MoreServiceActivity;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.bean.BannerInfo;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class BannerJumpUtil {

    public static void bannerJump(Activity mActivity,BannerInfo bannerInfo) {
        // TextUtils.equals is null-safe and case-sensitive, so a null or differently cased jump
        // type falls through to no action.
        if (TextUtils.equals(bannerInfo.getJumpType(),"app")) {
            if (TextUtils.equals(bannerInfo.getJumpUrl(),"patent_query")){
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex",1);
                IntentUtil.startActivity(mActivity, SearchMainActivity.class, bundle);
            } else if(TextUtils.equals(bannerInfo.getJumpUrl(),"trademark_query")){
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex",0);
                IntentUtil.startActivity(mActivity,SearchMainActivity.class,bundle);
            } else if(TextUtils.equals(bannerInfo.getJumpUrl(),"mall_Patent")){
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex",1);
                IntentUtil.startActivity(mActivity,MallPatentActivity.class,bundle);
            }
            // This is a second if chain, not part of the one above; since all six keys differ, at
            // most one branch across both chains runs for a given URL.
            if (TextUtils.equals(bannerInfo.getJumpUrl(),"mall")){
                EventBus.getDefault().post(new ChangeBottomTabEvent(2, 0));
            } else if(TextUtils.equals(bannerInfo.getJumpUrl(),"monitor")){
                IntentUtil.startActivity(mActivity, MonitorActivity.class,new Bundle());
            } else if(TextUtils.equals(bannerInfo.getJumpUrl(),"moreService")){
                IntentUtil.startActivity(mActivity, MoreServiceActivity.class,new Bundle());
            }
        } else if (TextUtils.equals(bannerInfo.getJumpType(),"html")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHide",true);
            // The banner's jump URL is passed unchanged as the page to load under "url_key".
            bundle.putString("url_key",bannerInfo.getJumpUrl());
            IntentUtil.startActivity(mActivity, MzwWebViewActivity.class, bundle);
        }
    }
}
