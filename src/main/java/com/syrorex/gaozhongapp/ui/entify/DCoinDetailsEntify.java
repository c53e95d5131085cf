/*
 * Wraps a RequestMsg string and a nested DataBean holding a Timestamp string and a list of
 * DCoinProductEntify items, the same envelope shape AliPayPutDataEntify uses. Callers reach the
 * products through getData().getProductInfo(), so they must check for a null Data first and then
 * for a null list.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class DCoinDetailsEntify {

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

        private String Timestamp;
        private List<DCoinProductEntify> ProductInfo;

        public String getTimestamp() {
            return Timestamp;
        }

        public void setTimestamp(String Timestamp) {
            this.Timestamp = Timestamp;
        }

        public List<DCoinProductEntify> getProductInfo() {
            return ProductInfo;
        }

        public void setProductInfo(List<DCoinProductEntify> ProductInfo) {
            this.ProductInfo = ProductInfo;
        }

    }
}
