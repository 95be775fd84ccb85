package com.example.codeutils.utils;

/** String checks. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when s is non-empty and consists only of ASCII letters and digits. */
    public static boolean isNumberOrLetter(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            if (!ok) return false;
        }
        return true;
    }
}
