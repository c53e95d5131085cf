package com.syrorex.gaozhongapp.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接口请求头和文字的unicode编码
 */
public class ApiUtils {
    /**
     * Matches a backslash, a u and exactly four hex digits; group 1 holds the digits.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 每个请求都带上当前登录用户的ID，未登录时为空
     */
    public static Map getCallApiHeaders(Context context, Map params, String apiPath, String extra) {
        Map<String, String> headers = new HashMap<>();
        String userID = "";
        // Reads the login JSON kept under "loginData" by LocalStorage; params, apiPath and extra
        // play no part in the headers built here.
        LoginEntify loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        if (loginData != null && loginData.getUserID() != null) {
            userID = loginData.getUserID();
        }
        headers.put("UserID", userID);
        return headers;
    }

    /**
     * 把每个字符编码为\\uXXXX
     */
    public static String string2Unicode(String string) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }

    /**
     * 把\\uXXXX还原为字符
     */
    public static String decode(String string) {
        Matcher matcher = UNICODE.matcher(string);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as a group
            // reference or escape in the replacement.
            matcher.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(text);
        return text.toString();
    }
}
