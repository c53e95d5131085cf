/*
 * Immutable carrier of one string set in the constructor and read through getMsg.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 微信登录回调事件，msg为微信用户信息json
 */
public class WechartLoginEvent {
    private String msg;

    public WechartLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
