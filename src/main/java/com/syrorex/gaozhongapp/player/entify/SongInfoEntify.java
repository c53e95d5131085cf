/*
 * Mutable bean describing one audio item: its identity, media links, author and radio details,
 * plus local playback state. The download service parses it with fastjson from the intent's
 * "audioInfo" string. It reads only audioUrl and audioID, to build the download URL, the file path
 * and the database key.
 */
package com.syrorex.gaozhongapp.player.entify;

public class SongInfoEntify {
    /**
     * Names the downloaded file, audioID + ".m4a", under the download directory.
     */
    private String audioID;
    private String title;
    private String picture;
    /**
     * The field is capitalised, but its accessors are getDuration and setDuration, so bean-based
     * mapping sees a property named "duration".
     */
    private String Duration;
    private String audioSize;
    /**
     * A path relative to the fixed download host. It is also the key for the database completion
     * update and the URL sent in progress events.
     */
    private String audioUrl;
    private String clicks;
    private String addDate;
    private String auchor;
    private String auchorID;
    private String auchor_picture;
    private String radioID;
    private String radioName;
    private String radio_picture;
    private String orderNo;
    /**
     * The getter is isFree and the setter setFree, so by JavaBean naming the property is "free",
     * not "isFree".
     */
    private boolean isFree;
    /**
     * Starts at 0 and changes only through setPlayType.
     */
    private int playType=0;
    private int currentProgress=0;//当前音频的播放进度
    /**
     * Defaults to 0 and is only read and written through its accessors.
     */
    private int checkFlag=0;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getAudioID() {
        return audioID;
    }

    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAuchor() {
        return auchor;
    }

    public void setAuchor(String auchor) {
        this.auchor = auchor;
    }

    public String getAuchorID() {
        return auchorID;
    }

    public void setAuchorID(String auchorID) {
        this.auchorID = auchorID;
    }

    public String getAuchor_picture() {
        return auchor_picture;
    }

    public void setAuchor_picture(String auchor_picture) {
        this.auchor_picture = auchor_picture;
    }

    public String getRadioID() {
        return radioID;
    }

    public void setRadioID(String radioID) {
        this.radioID = radioID;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadio_picture() {
        return radio_picture;
    }

    public void setRadio_picture(String radio_picture) {
        this.radio_picture = radio_picture;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }
}
