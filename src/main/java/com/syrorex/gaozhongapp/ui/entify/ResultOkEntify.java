package com.syrorex.gaozhongapp.ui.entify;

/**
 * Result of an operation: return_msg is "OK" on success.
 */
public class ResultOkEntify {

    private String return_msg;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }
}
