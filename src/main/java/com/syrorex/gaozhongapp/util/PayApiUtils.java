/*
 * Adds to the ApiUtils UserID header a Timestamp in Unix seconds shifted by timeOffset; a clock at
 * 1000 s with an offset of -5 sends "995".
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;

import java.util.Map;

/**
 * 支付服务器的请求头：与ApiUtils相同，另带与服务器的时间差
 */
public class PayApiUtils {
    public static Map getCallApiHeaders(Context context, Map params, String apiPath, String extra, long timeOffset) {
        Map<String, String> headers = ApiUtils.getCallApiHeaders(context, params, apiPath, extra);
        headers.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000 + timeOffset));
        return headers;
    }
}
