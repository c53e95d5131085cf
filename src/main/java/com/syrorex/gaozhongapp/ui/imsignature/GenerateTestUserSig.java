/*
 * Builds a signature token for a user ID: it signs a newline-separated list of identifier, app ID,
 * current time and expiry with HMAC-SHA256, then wraps those same values and the Base64 signature
 * in a JSON object and Base64-encodes that JSON.
 */
package com.syrorex.gaozhongapp.ui.imsignature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成即时通讯登录用的UserSig（仅用于调试，正式环境应由服务器签发）
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 0;
    private static final int EXPIRETIME = 604800;
    private static final String SECRETKEY = "YOUR_IM_SECRET_KEY";

    public static String genTestUserSig(String userId) {
        // Seconds since the epoch; the same value is placed in both the signed text and the JSON
        // so the two agree.
        long time = System.currentTimeMillis() / 1000;
        String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + SDKAPPID + "\nTLS.time:" + time
                + "\nTLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String json = "{\"TLS.ver\":\"2.0\",\"TLS.identifier\":\"" + userId + "\",\"TLS.sdkappid\":" + SDKAPPID
                    + ",\"TLS.expire\":" + EXPIRETIME + ",\"TLS.time\":" + time + ",\"TLS.sig\":\"" + sig + "\"}";
            return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as the MAC algorithm being unavailable, yields an empty string
            // instead of an exception.
            return "";
        }
    }
}
