/*
 * Checks mobile numbers against one precompiled pattern: exactly eleven digits starting with 1,
 * with the whole input required to match. Null input is rejected.
 */
package com.example.codeutils.utils;

import java.util.regex.Pattern;

/** Regular expression checks. */
public final class RegexUtils {

    public static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final Pattern MOBILE_SIMPLE = Pattern.compile(REGEX_MOBILE_SIMPLE);

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence s) {
        return s != null && MOBILE_SIMPLE.matcher(s).matches();
    }
}
