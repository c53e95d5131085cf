/*
 * Checks phone numbers and passwords against fixed regular expressions. A null input returns false
 * instead of throwing.
 */
package com.syrorex.gaozhongapp.network;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegTools {
    //手机号：1开头，第二位3-9，共11位
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    //密码：4-8位数字和字母组合
    private static final String REGEX_PASSWORD = "^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{4,8}$";

    public static boolean isMobileExact(String str) {
        return str != null && Pattern.matches(REGEX_MOBILE_EXACT, str);
    }

    /**
     * Example: "a1b2" passes; "1234" fails because it has no letter; "abc123xyz" fails because it
     * has nine characters.
     */
    public static boolean isPassword(String str) {
        return str != null && Pattern.matches(REGEX_PASSWORD, str);
    }
}
