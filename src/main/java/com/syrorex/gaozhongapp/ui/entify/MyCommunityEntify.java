/*
 * Stores four pairs, each a String of IDs next to an int count, with plain getters and setters and
 * no logic linking the members of a pair.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class MyCommunityEntify {

    /**
     * Each count is set on its own and never derived from its ID String, so setFansIDs leaves
     * fansCnt unchanged and the two can disagree unless the caller sets both; the Strings start as
     * null and the counts as 0.
     */
    private String fansIDs;
    private int fansCnt;
    private String gzUserIDs;
    private int guanZhuCnt;
    private String postIDs;
    private int postCnt;
    private String plPostIDs;
    private int pinglunCnt;

    public String getFansIDs() {
        return fansIDs;
    }

    public void setFansIDs(String fansIDs) {
        this.fansIDs = fansIDs;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }

    public String getGzUserIDs() {
        return gzUserIDs;
    }

    public void setGzUserIDs(String gzUserIDs) {
        this.gzUserIDs = gzUserIDs;
    }

    public int getGuanZhuCnt() {
        return guanZhuCnt;
    }

    public void setGuanZhuCnt(int guanZhuCnt) {
        this.guanZhuCnt = guanZhuCnt;
    }

    public String getPostIDs() {
        return postIDs;
    }

    public void setPostIDs(String postIDs) {
        this.postIDs = postIDs;
    }

    public int getPostCnt() {
        return postCnt;
    }

    public void setPostCnt(int postCnt) {
        this.postCnt = postCnt;
    }

    public String getPlPostIDs() {
        return plPostIDs;
    }

    public void setPlPostIDs(String plPostIDs) {
        this.plPostIDs = plPostIDs;
    }

    public int getPinglunCnt() {
        return pinglunCnt;
    }

    public void setPinglunCnt(int pinglunCnt) {
        this.pinglunCnt = pinglunCnt;
    }
}
