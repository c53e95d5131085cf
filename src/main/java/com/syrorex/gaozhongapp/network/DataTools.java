/*
 * Reports whether a string is null or has zero length; a string of spaces counts as non-empty.
 */
package com.syrorex.gaozhongapp.network;

/**
 * 数据判断工具
 */
public class DataTools {
    /**
     * 字符串为null或空时返回true
     */
    public static boolean isNullString(String str) {
        return str == null || str.length() == 0;
    }
}
