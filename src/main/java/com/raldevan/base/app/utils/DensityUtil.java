/*
 * Same rounding dp-to-pixel conversion as BaseUtils.dp2px, with the arguments in the other order.
 */
package com.raldevan.base.app.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
