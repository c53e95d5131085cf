/*
 * Reads the status from the raw result map of an authorization call, and takes result_code out of
 * the ampersand-separated result string.
 */
package com.syrorex.gaozhongapp.ali;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result 串（key="value"&...）中的 result_code
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * A null map or a missing result leaves the fields null. If several items start with
     * result_code=, the last one wins. removeBrackets strips double quotes, so result_code="200"
     * gives 200.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String item : result.split("&")) {
            if (item.startsWith("result_code=")) {
                resultCode = item.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
