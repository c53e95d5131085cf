/*
 * Groups one RadioBean with a list of AudioListBean items, each a plain set of fields read and
 * written through matching getters and setters. Nothing here links the two parts: an item's
 * radioID and radioName are separate values that no code keeps in step with the RadioBean's. No
 * setter checks its input, so null strings, negative counts and empty lists are all stored as
 * given. Unset fields keep Java defaults: null for objects, 0 for numbers and false for booleans.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class AlbumListFgmtEntify {

    /**
     * Null until setRadio runs; getRadio hands back that same object, so changes made through it
     * show here.
     */
    private RadioBean Radio;
    /**
     * The list is stored by reference, so adding to or clearing it elsewhere changes what
     * getAudioList returns; an empty list and null are both accepted.
     */
    private List<AudioListBean> AudioList;

    public RadioBean getRadio() {
        return Radio;
    }

    public void setRadio(RadioBean Radio) {
        this.Radio = Radio;
    }

    public List<AudioListBean> getAudioList() {
        return AudioList;
    }

    public void setAudioList(List<AudioListBean> AudioList) {
        this.AudioList = AudioList;
    }

    /**
     * Counts here are int while AudioListBean keeps clicks as a String, so code moving values
     * between the two must convert, and a non-numeric string there has no int form.
     */
    public static class RadioBean {

        private String radioType;
        private String radioID;
        private String auchorS;
        /**
         * heardCount, clicks and addCount are separate ints with no rule tying one to another.
         */
        private int heardCount;
        private int clicks;
        private int addCount;
        private String addDate;
        private boolean orderType;
        private boolean isFree;
        private String radioName;
        private String picture;
        private int audioCount;
        private String lastAddNo;
        private int pingLunCount;
        private String desc;
        /**
         * Held as int, unlike the double price in AllChannelEntify.ChannelEntifyBean and
         * BuyListEntify, so fractional amounts cannot be kept here.
         */
        private int price;
        private String lastAddtitle;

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
         * The accessor pair is isFree and setFree, while ChannelEntifyBean and BuyListEntify name
         * theirs isIsFree and setIsFree over a field of the same name.
         */
        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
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

        public int getPingLunCount() {
            return pingLunCount;
        }

        public void setPingLunCount(int pingLunCount) {
            this.pingLunCount = pingLunCount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getLastAddtitle() {
            return lastAddtitle;
        }

        public void setLastAddtitle(String lastAddtitle) {
            this.lastAddtitle = lastAddtitle;
        }
    }

    /**
     * Describes one entry of the audio list. Every field but isFree and checkFlag is a String, so
     * numbers such as clicks, audioSize and orderNo arrive as text, and any arithmetic or sorting
     * on them needs parsing first; compared as strings, "10" sorts before "9".
     */
    public static class AudioListBean {

        private String audioID;
        private String title;
        private String picture;
        /**
         * Capitalised unlike its neighbours, yet getDuration and setDuration still read and write
         * it.
         */
        private String Duration;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String audioUrl;
        private String radioName;
        /**
         * Kept apart from any RadioBean; nothing here checks that it matches the owning object's
         * Radio.radioID.
         */
        private String radioID;
        private String radio_picture;
        private String audioSize;
        private String clicks;
        private String orderNo;
        private boolean isFree;

        /**
         * The only field given an explicit starting value. Because 0 equals the Java default for
         * int, a fresh item reads 0 until setCheckFlag is called, and no range is enforced on
         * later values.
         */
        private int checkFlag = 0;

        public int getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(int checkFlag) {
            this.checkFlag = checkFlag;
        }

        /**
         * Backed by the field isFree; a new item reads false until setFree(true) is called.
         */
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

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }


        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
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

        public String getAudioSize() {
            return audioSize;
        }

        public void setAudioSize(String audioSize) {
            this.audioSize = audioSize;
        }

        /**
         * Returns text, not a number; compare RadioBean.getClicks, which returns int.
         */
        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

    }
}
