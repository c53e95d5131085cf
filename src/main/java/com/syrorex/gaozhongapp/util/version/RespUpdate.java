/*
 * Gson model for the whole update response. It holds the "Data" array as a list of Datum entries
 * and the "RequestMsg" string.
 */
package com.syrorex.gaozhongapp.util.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespUpdate {

    /**
     * This is null when "Data" is absent and empty when the array is empty. Check both cases
     * before reading an entry.
     */
    @SerializedName("Data")
    private List<Datum> mData;
    @SerializedName("RequestMsg")
    private String mRequestMsg;

    public List<Datum> getData() {
        return mData;
    }

    public void setData(List<Datum> data) {
        mData = data;
    }

    public String getRequestMsg() {
        return mRequestMsg;
    }

    public void setRequestMsg(String requestMsg) {
        mRequestMsg = requestMsg;
    }

    @Override
    public String toString() {
        return "RespUpdate{" +
                "mData=" + mData +
                ", mRequestMsg='" + mRequestMsg + '\'' +
                '}';
    }
}
