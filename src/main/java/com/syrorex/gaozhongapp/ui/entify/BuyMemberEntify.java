/*
 * Holds four strings, diebiMsg, diebi, vip and sign, each null until its setter runs. No setter
 * checks or converts its value, so even numeric content stays text.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class BuyMemberEntify {

    private String diebiMsg;
    private String diebi;
    private String vip;
    private String sign;

    public String getDiebiMsg() {
        return diebiMsg;
    }

    public void setDiebiMsg(String diebiMsg) {
        this.diebiMsg = diebiMsg;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getDiebi() {
        return diebi;
    }

    public void setDiebi(String diebi) {
        this.diebi = diebi;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
