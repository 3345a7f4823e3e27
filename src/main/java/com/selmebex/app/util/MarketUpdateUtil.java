/*
 * Sends the user to an app store page to update the app, with a web URL as the fallback. updateApp
 * picks a store package from the device brand and hands it to launchAppDetail. launchAppDetail
 * fires a market details intent restricted to that store. If starting it throws, it opens the
 * fallback URL in a plain ACTION_VIEW intent instead.
 */
package com.selmebex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.raldevan.base.app.utils.MyLog;

public class MarketUpdateUtil {

    /**
     * 启动到应用商店app详情界面
     * @param appPkg  要跳转的app包名
     * @param marketPkg  应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，
     *                   某些应用商店可能会失败
     */
    public static void launchAppDetail(Context mContext, String appPkg,String marketPkg,String url) {
        try {
            // With no package to show, nothing happens at all, not even the fallback URL.
            if (TextUtils.isEmpty(appPkg))return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(!TextUtils.isEmpty(marketPkg)) {
                // Restricting the intent to one store makes startActivity throw when that store is
                // not installed, which lands in the catch and opens the fallback URL.
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-Activity context start the store screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            e.printStackTrace();
        }
    }

    /**
     * 获取各个品牌的市场包名
     */
    private static String getMarketPackage() {
        // The brand is matched lowercased, so "HUAWEI" matches "huawei"; any brand not listed
        // keeps the default package set on the next line.
        String brand = Build.BRAND.toLowerCase();
        String marketPackage = "com.tencent.android.qqdownloader";
        switch (brand) {
            case "huawei":
                marketPackage = "com.huawei.appmarket";
                break;
            case "xiaomi":
                marketPackage = "com.xiaomi.market";
                break;
            case "oppo":
                marketPackage = "com.oppo.market";
                break;
            case "vivo":
                marketPackage = "com.bbk.appstore";
            default:
                break;
        }
        return marketPackage;
    }

    public static void updateApp(Activity mActivity, String package_name, String url) {
        String marketPackage = MarketUpdateUtil.getMarketPackage();
        MyLog.d("=====>:" + marketPackage);
        // getMarketPackage never returns empty, so this else branch is never taken.
        if (!TextUtils.isEmpty(marketPackage)) {
            MarketUpdateUtil.launchAppDetail(mActivity, package_name, marketPackage,url);
        } else {
            Uri uri = Uri.parse(url);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
