package com.raldevan.base.app.utils;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobile(String phone) {
        // The number is trimmed before matching, so " 13812345678 " counts as mobile. matches()
        // needs the whole string to fit, so 12 digits fail.
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }

    /** 13812345678 -> 138****5678; shorter input is returned unchanged. */
    public static String blurPhone(String phone) {
        // Unlike isMobile, this does not trim. Input longer than 11 keeps everything from index 7
        // on, e.g. 12 characters -> 3 + "****" + last 5.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
