/*
 * The message is fixed in the constructor, while url and progress are set later through setters;
 * until then url is null and progress is 0.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 音频下载进度：url 为音频地址，downloadProgress 为百分比
 */
public class DownloadEvent {

    private String msg;
    private String url;
    private int downloadProgress;

    public DownloadEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
