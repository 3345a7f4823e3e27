/*
 * Styles TextView labels for patent type and legal status by setting a background drawable and a
 * text color for each known Chinese label. Comparisons are exact and null-safe, and each method
 * has a fallback style for values it does not match.
 */
package com.selmebex.app.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.selmebex.app.R;

public class ViewUtil {

    /**
     * An unknown or null type gets the same drawable and color as "发明", so the first and last
     * branches need to be changed together to stay alike.
     */
    public static void setPatentType(TextView typeTv, String patent_type){
        if (TextUtils.equals(patent_type,"发明")) {
            typeTv.setBackgroundResource(R.drawable.shape_3c_bg);
            typeTv.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(patent_type,"实用")) {
            typeTv.setTextColor(Color.parseColor("#FFA337"));
            typeTv.setBackgroundResource(R.drawable.shape_37_bg);
        } else if (TextUtils.equals(patent_type,"外观")) {
            typeTv.setTextColor(Color.parseColor("#419AFF"));
            typeTv.setBackgroundResource(R.drawable.shape_63_bg);
        } else {
            typeTv.setBackgroundResource(R.drawable.shape_3c_bg);
            typeTv.setTextColor(Color.parseColor("#00D396"));
        }
    }


    /**
     * An unknown or null status gets the same drawable and color as "无效".
     */
    public static void setPatentStatus(TextView statusTv, String status) {

        if (TextUtils.equals(status,"有效")) {
            statusTv.setBackgroundResource(R.drawable.shape_3c_bg);
            statusTv.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(status,"无效")) {
            statusTv.setTextColor(Color.parseColor("#606266"));
            statusTv.setBackgroundResource(R.drawable.shape_66_bg);
        } else if (TextUtils.equals(status,"申请中")) {
            statusTv.setTextColor(Color.parseColor("#419AFF"));
            statusTv.setBackgroundResource(R.drawable.shape_63_bg);
        }  else {
            statusTv.setTextColor(Color.parseColor("#606266"));
            statusTv.setBackgroundResource(R.drawable.shape_66_bg);
        }
    }
}
