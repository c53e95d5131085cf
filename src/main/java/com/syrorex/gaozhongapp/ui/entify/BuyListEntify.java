/*
 * Holds a flat record of seventeen fields, each behind a getter and setter with no checks,
 * matching AllChannelEntify.ChannelEntifyBean field for field in name and type. Unset fields read
 * null, 0, 0.0 or false by Java's defaults, so a blank entry looks the same as one whose counts
 * were set to 0.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class BuyListEntify {


    private String radioType;
    private String radioID;
    private String auchorS;
    /**
     * heardCount, clicks and addCount are ints; the setters accept negative values, and nothing
     * sums or compares them.
     */
    private int heardCount;
    private int clicks;
    private int addCount;
    private String addDate;
    private boolean orderType;
    private boolean isFree;
    private String radioName;
    /**
     * Any string is accepted, including an empty one; no format is checked.
     */
    private String picture;
    private int audioCount;
    /**
     * Stored as a String rather than a number, so ordering by it compares text: "9" sorts after
     * "10".
     */
    private String lastAddNo;
    /**
     * A double, so a value like 19.9 is kept; AlbumListFgmtEntify.RadioBean keeps its price as
     * int.
     */
    private double price;
    private int pingLunCount;
    private String lastAddtitle;
    private String desc;

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public String getRadioID() {
        return radioID;
    }

    public void setRadioID(String radioID) {
        this.radioID = radioID;
    }

    public String getAuchorS() {
        return auchorS;
    }

    public void setAuchorS(String auchorS) {
        this.auchorS = auchorS;
    }


    public int getHeardCount() {
        return heardCount;
    }

    public void setHeardCount(int heardCount) {
        this.heardCount = heardCount;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public boolean isOrderType() {
        return orderType;
    }

    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }

    /**
     * Named isIsFree, not isFree, for the boolean field isFree; setIsFree is the matching setter.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getLastAddNo() {
        return lastAddNo;
    }

    public void setLastAddNo(String lastAddNo) {
        this.lastAddNo = lastAddNo;
    }

    public String getLastAddtitle() {
        return lastAddtitle;
    }

    public void setLastAddtitle(String lastAddtitle) {
        this.lastAddtitle = lastAddtitle;
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPingLunCount() {
        return pingLunCount;
    }

    public void setPingLunCount(int pingLunCount) {
        this.pingLunCount = pingLunCount;
    }

    /**
     * Returns null when desc was never set, so callers that show it need a fallback.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
