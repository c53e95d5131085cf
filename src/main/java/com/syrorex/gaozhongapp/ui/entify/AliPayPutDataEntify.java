/*
 * Carries a RequestMsg string and a nested DataBean with two strings, OrderInfo and OutTradeNo.
 * getData returns null until setData is called, so reading OrderInfo needs a null check on the
 * DataBean first.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class AliPayPutDataEntify {

    private String RequestMsg;
    private DataBean Data;

    public String getRequestMsg() {
        return RequestMsg;
    }

    public void setRequestMsg(String RequestMsg) {
        this.RequestMsg = RequestMsg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Both DataBean values are stored as the text given; no format or length is checked.
         */
        private String OrderInfo;
        private String OutTradeNo;

        public String getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(String OrderInfo) {
            this.OrderInfo = OrderInfo;
        }

        public String getOutTradeNo() {
            return OutTradeNo;
        }

        public void setOutTradeNo(String OutTradeNo) {
            this.OutTradeNo = OutTradeNo;
        }
    }
}
