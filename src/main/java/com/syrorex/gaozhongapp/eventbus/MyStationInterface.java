/*
 * Callback with one setter for each list's count; the counts are passed as strings.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 我的电台各子页面把条数回传给 MyStationActivity
 */
public interface MyStationInterface {
    void setListenListCount(String listenListCount);

    void setDownloadListCount(String downloadListCount);

    void setBuyListCount(String buyListCount);

    void setNearListCount(String nearListCount);
}
