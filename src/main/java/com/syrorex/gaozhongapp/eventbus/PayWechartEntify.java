/*
 * Immutable holder of one result code, set only through the constructor.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 微信支付结果：code 为充值页读的结果码（0成功，-1失败，2取消）
 */
public class PayWechartEntify {

    private int code;

    public PayWechartEntify(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
