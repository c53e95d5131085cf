/*
 * Maps an order-creation reply into a message string and a nested block of payment parameters;
 * both types expose getters only, so their values come solely from deserialization.
 */
package com.syrorex.gaozhongapp.ui.entify;

import com.google.gson.annotations.SerializedName;

/**
 * 微信统一下单返回：RequestMsg 和调起微信支付所需的 Data（Gson 按字段名解析）
 */
public class WechartPayPutDataEntify {

    /**
     * The capitalized names stay because Gson matches them to the reply's keys letter for letter;
     * renaming either field breaks the mapping.
     */
    private String RequestMsg;
    private DataBean Data;

    public String getRequestMsg() {
        return RequestMsg;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field is named packageX and this annotation
         * binds it to the key package.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String out_trade_no;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
