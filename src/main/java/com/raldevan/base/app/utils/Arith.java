/*
 * String helpers for prices: trailing fractional zeros are trimmed, and priceFormat builds the
 * display text from the trimmed value.
 */
package com.raldevan.base.app.utils;

import android.text.TextUtils;

public final class Arith {

    private Arith() {
    }

    /** "12.50" -> "12.5", "10.0" -> "10", "0.00" -> "0"; integers stay as they are. */
    public static String rvZeroAndDot(String number) {
        if (number == null) {
            return "";
        }
        String s = number.trim();
        // Only trims when a dot follows at least one character, so "100" keeps its zeros and ".50"
        // stays unchanged.
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /** "¥" + price + unit; an empty or zero price reads "面议". */
    public static String priceFormat(String price, String unit) {
        String p = rvZeroAndDot(price);
        if (TextUtils.isEmpty(p) || "0".equals(p)) {
            return "面议";
        }
        return "¥" + p + (unit == null ? "" : unit);
    }
}
