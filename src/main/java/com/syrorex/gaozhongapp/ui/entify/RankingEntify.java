/*
 * Groups three ranking lists, each a List of its own nested bean type; the outer class only stores
 * and returns the list references, and the nested classes only store scalar values. ZjTopListBean
 * and ZbTopListBean declare the same seventeen fields with the same accessors but are separate
 * types, so one cannot be assigned where the other is expected. JmTopListBean holds sixteen values
 * of its own, among them audioID, audioUrl and radioID. No field is initialised, so lists and
 * Strings start as null and numbers and flags as zero or false.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class RankingEntify {

    /**
     * These three field names start with an uppercase letter, while accessors such as getZjTopList
     * and setZjTopList map under JavaBean rules to a property named zjTopList, so tools that match
     * on field names and tools that match on accessors see different spellings.
     */
    private List<ZjTopListBean> ZjTopList;
    private List<JmTopListBean> JmTopList;
    private List<ZbTopListBean> ZbTopList;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by this object; the result is null until setZjTopList has been called.
     */
    public List<ZjTopListBean> getZjTopList() {
        return ZjTopList;
    }

    public void setZjTopList(List<ZjTopListBean> ZjTopList) {
        this.ZjTopList = ZjTopList;
    }

    public List<JmTopListBean> getJmTopList() {
        return JmTopList;
    }

    public void setJmTopList(List<JmTopListBean> JmTopList) {
        this.JmTopList = JmTopList;
    }

    public List<ZbTopListBean> getZbTopList() {
        return ZbTopList;
    }

    public void setZbTopList(List<ZbTopListBean> ZbTopList) {
        this.ZbTopList = ZbTopList;
    }

    /**
     * Every value is a plain field with no validation; counts such as audioCount, addCount,
     * heardCount, clicks and pingLunCount are independent ints, and nothing here keeps them
     * consistent with one another or with the lastAddNo and lastAddtitle Strings.
     */
    public static class ZjTopListBean {

        /**
         * radioID is a String here, while the ID fields in the other shown types are ints, so IDs
         * cannot be compared across these types without a conversion.
         */
        private String radioID;
        private String radioName;
        private String radioType;
        private String picture;
        /**
         * lastAddNo is held as a String, not a number, so ordering or arithmetic on it needs an
         * explicit parse by the caller.
         */
        private String lastAddNo;
        private String lastAddtitle;
        private int audioCount;
        private int addCount;
        private String addDate;
        private String auchorS;
        private int heardCount;
        private int clicks;
        /**
         * Exposed through isIsFree and setIsFree, so JavaBean introspection names the property
         * isFree, matching the field; in JmTopListBean the same field name is exposed as the
         * property free.
         */
        private boolean isFree;
        /**
         * price is a double, so fractional amounts can be stored but carry binary floating-point
         * rounding; for example 0.1 is not held exactly.
         */
        private double price;
        private int pingLunCount;
        private String desc;
        /**
         * orderType is a boolean, so it holds only two states and starts as false.
         */
        private boolean orderType;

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

        public String getRadioType() {
            return radioType;
        }

        public void setRadioType(String radioType) {
            this.radioType = radioType;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public int getAudioCount() {
            return audioCount;
        }

        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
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

        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isOrderType() {
            return orderType;
        }

        public void setOrderType(boolean orderType) {
            this.orderType = orderType;
        }
    }

    /**
     * Unrelated to the other two nested classes despite sharing names such as radioID, radioName,
     * picture, clicks and addDate; no conversion between them exists in this class.
     */
    public static class JmTopListBean {

        private String audioID;
        /**
         * Duration is capitalised but reached through getDuration and setDuration, so the bean
         * property is duration; it is a String, so no unit or format is imposed here.
         */
        private String Duration;
        private String picture;
        private int audioSize;
        private String audioUrl;
        private boolean isFree;
        private int clicks;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String radioID;
        private String radioName;
        private String title;
        private String radio_picture;
        /**
         * orderNo is a plain int with no range check, and 0 is both its starting value and a value
         * it can be set to, so an unset entry cannot be told from one set to 0.
         */
        private int orderNo;

        /**
         * The accessor pair isFree and setFree gives the JavaBean property name free rather than
         * isFree; the setter parameter is named free, so the assignment needs no this qualifier.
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

        public int getAudioSize() {
            return audioSize;
        }

        public void setAudioSize(int audioSize) {
            this.audioSize = audioSize;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getClicks() {
            return clicks;
        }

        public void setClicks(int clicks) {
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

        /**
         * The underscore is kept in the accessor names, so the bean property is auchor_picture,
         * while most other fields here use camel case.
         */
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

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }
    }

    /**
     * Same fields and accessors as ZjTopListBean, field for field, but a separate class; a change
     * to one is not carried to the other, so both must be edited if their shapes are to stay the
     * same.
     */
    public static class ZbTopListBean {

        private String radioID;
        private String radioName;
        private String radioType;
        private String picture;
        private String lastAddNo;
        private String lastAddtitle;
        private int audioCount;
        private int addCount;
        private String addDate;
        private String auchorS;
        private int heardCount;
        private int clicks;
        private boolean isFree;
        private double price;
        private int pingLunCount;
        private String desc;
        private boolean orderType;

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

        public String getRadioType() {
            return radioType;
        }

        public void setRadioType(String radioType) {
            this.radioType = radioType;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public int getAudioCount() {
            return audioCount;
        }

        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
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

        /**
         * Same isIsFree and setIsFree pair as in ZjTopListBean, giving the property isFree.
         */
        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isOrderType() {
            return orderType;
        }

        public void setOrderType(boolean orderType) {
            this.orderType = orderType;
        }
    }
}
