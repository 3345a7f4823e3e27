package com.raldevan.base.app.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

public final class AppUtil {

    private AppUtil() {
    }

    private static boolean isNull(String s) {
        // Trims only for the "null" test, so " null " counts as missing but a string of spaces
        // does not.
        return TextUtils.isEmpty(s) || "null".equals(s.trim());
    }

    /** Text for display: null, "" and "null" (from null + "") become "". */
    public static String isNullString(String s) {
        return isNull(s) ? "" : s;
    }

    /** Same test, shown as "--" when missing (grant dates). */
    public static String isNullStringOrDash(String s) {
        return isNull(s) ? "--" : s;
    }

    /** Name of the process with this pid, or null when unreadable. */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            // cmdline holds NUL-separated arguments; only the first, the process name, is kept, up
            // to 256 bytes.
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            // An empty file (read returns -1) also gives null.
            return len > 0 ? new String(buf, 0, len).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
