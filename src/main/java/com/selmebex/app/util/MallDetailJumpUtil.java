/*
 * Opens the in-app web view on a mall detail page for a trademark or a patent. The page and id
 * parameter are chosen from the item's type. The login flag and member id saved in SpUtils are
 * added as query parameters through HttpUrlUtil.asUrlParams. The built URL is stored back on the
 * bean, and title, type, URL and the bean itself go into the bundle.
 */
package com.selmebex.app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.bean.MallDetailBean;
import com.raldevan.base.app.utils.HttpUrlUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;

public class MallDetailJumpUtil {

    public static void jumpMallDetail(Activity mActivity,MallDetailBean data) {
        ArrayMap<String,String> mParam;
        Bundle bundle = new Bundle();
        // Only the exact type "Brand" gets the trademark page; any other type, including null, is
        // treated as a patent.
        if (TextUtils.equals(data.getType(),"Brand")) {
            mParam = new ArrayMap<>();
            mParam.put("reg_no",data.getId());
            // The saved login flag becomes "1" or "0"; userId is added only when a member id is
            // saved, so logged-out users send no empty userId parameter.
            mParam.put("isLogin", SpUtils.getInstance().getBooleanValue("is_login",false)? "1":"0");
            String user_id = SpUtils.getInstance().getStringValue("member_id","");
            if (!TextUtils.isEmpty(user_id)) {
                mParam.put("userId",user_id);
            }
            bundle.putString("title_key","商标详情");
            bundle.putString("type_key", "Brand");
            String url = "https://mall.example/index.html#/BrandDetailv2?" + HttpUrlUtil.asUrlParams(mParam);
            // The URL is set on the bean before the bean is serialized into the bundle, so the
            // receiving screen finds it both under "url_key" and inside "data_key".
            data.setUrl(url);
            bundle.putString("url_key",url);
            bundle.putSerializable("data_key", data);
        } else {
            mParam = new ArrayMap<>();
            mParam.put("patent_id",data.getId());
            mParam.put("isLogin", SpUtils.getInstance().getBooleanValue("is_login",false)? "1":"0");
            String user_id = SpUtils.getInstance().getStringValue("member_id","");
            if (!TextUtils.isEmpty(user_id)) {
                mParam.put("userId",user_id);
            }
            bundle.putString("title_key","专利详情");
            bundle.putString("type_key","Patent");
            String url = "https://mall.example/index.html#/PatentDetail?" + HttpUrlUtil.asUrlParams(mParam);
            data.setUrl(url);
            bundle.putString("url_key",url);
            bundle.putSerializable("data_key", data);
        }
        IntentUtil.startActivity(mActivity, MzwWebViewActivity.class,bundle);
    }
}
