/*
 * Holds six values for one album entry behind plain getters and setters. Explicit initial values
 * make a fresh instance read 0 for numbers and "" for text instead of null, though a setter given
 * null still stores null.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class SelfBuildAlbumEntify {
    private int albumStatus=0;

    private String radioName="";
    private int maxCount=0;
    private int listenCount=0;
    /**
     * clicks is text while maxCount and listenCount are ints, so a clicks value of "30" must be
     * parsed before it can be compared with those counts.
     */
    private String clicks="";
    private String radioId="";


    public int getAlbumStatus() {
        return albumStatus;
    }

    public void setAlbumStatus(int albumStatus) {
        this.albumStatus = albumStatus;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }
}
