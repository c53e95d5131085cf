/*
 * Holds seven lists of nested static beans, each reached only through a plain getter and setter,
 * with no checks, copies or defaults anywhere in the file. The nested beans form two families:
 * four audio-item beans that share the same sixteen field names, and two radio beans that share
 * seventeen, with a separate channel bean beside them. Beans in a family agree on names but not
 * always on types, so a value moved between them may need converting. Anything never set reads
 * back as null, 0 or false. ShowRankEntify reuses TjAudioListBean as its element type.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * A new instance has every list null, not empty, so a caller that iterates a getter's result
 * without a null check gets a NullPointerException when that list was never set.
 */
public class RecommendRadioEntify {

    /**
     * The list fields start with a capital letter, while the accessor getChannelList names the
     * bean property channelList. Code that maps by field name sees ChannelList; code that maps by
     * property name sees channelList.
     */
    private List<ChannelListBean> ChannelList;

    private List<TjAudioListBean> TjAudioList;

    /**
     * HotAudioListBean has the same sixteen fields and types as TjAudioListBean but is a separate
     * class, so a list of one cannot be assigned to the other without copying each element.
     */
    private List<HotAudioListBean> HotAudioList;

    /**
     * Element type JpRadioListBean holds price as an int, whereas RqZbTop3ListBean holds it as a
     * double.
     */
    private List<JpRadioListBean> JpRadioList;

    /**
     * NewAudioListBean repeats the TjAudioListBean fields in a different declaration order, which
     * has no effect on its accessors.
     */
    private List<NewAudioListBean> NewAudioList;

    /**
     * Element type RqZbTop3ListBean carries radio-level fields such as counts, price and desc
     * rather than single-audio fields; its audio counterpart is the next list.
     */
    private List<RqZbTop3ListBean> RqZbTop3List;

    /**
     * Its elements use int for audioSize, clicks and orderNo, unlike the String fields of the
     * other three audio lists.
     */
    private List<RqZbTop3AudioListBean> RqZbTop3AudioList;


    /**
     * Returns the stored reference itself, so adding to or clearing the returned list changes what
     * every later getChannelList call sees.
     */
    public List<ChannelListBean> getChannelList() {
        return ChannelList;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes the caller makes to
     * that list show up here, and passing null makes the getter return null.
     */
    public void setChannelList(List<ChannelListBean> ChannelList) {
        this.ChannelList = ChannelList;
    }

    public List<TjAudioListBean> getTjAudioList() {
        return TjAudioList;
    }

    public void setTjAudioList(List<TjAudioListBean> TjAudioList) {
        this.TjAudioList = TjAudioList;
    }

    public List<HotAudioListBean> getHotAudioList() {
        return HotAudioList;
    }

    public void setHotAudioList(List<HotAudioListBean> HotAudioList) {
        this.HotAudioList = HotAudioList;
    }

    public List<JpRadioListBean> getJpRadioList() {
        return JpRadioList;
    }

    public void setJpRadioList(List<JpRadioListBean> JpRadioList) {
        this.JpRadioList = JpRadioList;
    }

    public List<NewAudioListBean> getNewAudioList() {
        return NewAudioList;
    }

    public void setNewAudioList(List<NewAudioListBean> NewAudioList) {
        this.NewAudioList = NewAudioList;
    }

    public List<RqZbTop3ListBean> getRqZbTop3List() {
        return RqZbTop3List;
    }

    public void setRqZbTop3List(List<RqZbTop3ListBean> RqZbTop3List) {
        this.RqZbTop3List = RqZbTop3List;
    }

    /**
     * Returns the stored list directly, and null until setRqZbTop3AudioList is called.
     */
    public List<RqZbTop3AudioListBean> getRqZbTop3AudioList() {
        return RqZbTop3AudioList;
    }

    public void setRqZbTop3AudioList(List<RqZbTop3AudioListBean> RqZbTop3AudioList) {
        this.RqZbTop3AudioList = RqZbTop3AudioList;
    }

    /**
     * Five String fields and no other logic; all of them read back null until set.
     */
    public static class ChannelListBean {
        /**
         * Held as a String, so a numeric id such as 7 is kept as "7", and comparing two ids needs
         * equals rather than ==.
         */
        private String channelID;
        private String channelName;
        private String picture;
        /**
         * Capitalized field behind getIcon and setIcon, which expose it as the bean property icon.
         */
        private String Icon;
        /**
         * Kept as a String like the other channel fields and named selectd in both accessors, so
         * any check of its value is a string comparison with equals under that exact name.
         */
        private String selectd;


        public String getChannelID() {
            return channelID;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getSelectd() {
            return selectd;
        }

        public void setSelectd(String selectd) {
            this.selectd = selectd;
        }
    }

    /**
     * Because the class is static, it can be created without an enclosing RecommendRadioEntify;
     * ShowRankEntify relies on this by listing it directly. Every field except isFree is a String,
     * including counts and sizes.
     */
    public static class TjAudioListBean  {
        private String radioID;
        private String title;
        private String picture;
        private String Duration;
        private String audioSize;
        private String audioUrl;
        /**
         * Kept as text, so a count of 1500 is stored as "1500", and sorting these values as
         * strings puts "1500" before "200".
         */
        private String clicks;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String radioName;
        private String radio_picture;
        /**
         * The accessors isFree and setFree form a boolean bean property named free, while the
         * field is named isFree, so field-based and property-based mapping use different names.
         */
        private boolean isFree;
        private String audioID;
        /**
         * orderNo is a String here but an int in RqZbTop3AudioListBean, so "3" and 3 must be
         * converted when copying between them.
         */
        private String orderNo;


        /**
         * Returns false for a bean whose setFree was never called, since boolean fields default to
         * false.
         */
        public boolean isFree() {
            return isFree;
        }

        /**
         * The parameter is free and the field is isFree, so the bare name on the left is the
         * field. Naming the parameter isFree would turn this into a self-assignment and leave the
         * field unchanged.
         */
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

        /**
         * Same pattern as setFree: duration and Duration differ in case, so the unqualified
         * Duration is the field. A parameter named Duration would shadow it, and the assignment
         * would do nothing.
         */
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
    }

    /**
     * Same sixteen field names and types as TjAudioListBean, declared in a slightly different
     * order. The two classes share no supertype, so code handling both must be written twice or
     * must copy fields across.
     */
    public static class HotAudioListBean {
        private String radioID;
        private String title;
        private String picture;
        private String Duration;
        private String audioSize;
        private String audioUrl;
        private String clicks;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String radioName;
        private String radio_picture;
        private String orderNo;
        private boolean isFree;
        private String audioID;


        public boolean isFree() {
            return isFree;
        }

        /**
         * Same unqualified assignment as in TjAudioListBean, relying on the parameter being free
         * rather than isFree.
         */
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

        /**
         * Relies on the parameter name differing in case from the field, exactly as
         * TjAudioListBean.setDuration does.
         */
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
    }

    /**
     * Radio-level bean with seventeen fields mixing String, int and boolean. Its counts are ints,
     * so an unset count reads 0 and cannot be told apart from a real zero.
     */
    public static class JpRadioListBean {
        private String radioID;
        private String radioName;
        private String radioType;
        private int heardCount;
        private int clicks;
        private int pingLunCount;
        /**
         * Whole-number price. A value such as 9.9 held in RqZbTop3ListBean.price becomes 9 if it
         * is cast to int when copied here.
         */
        private int price;
        private String desc ;
        private int audioCount;
        private int addCount;
        /**
         * addDate is a String with no date parsing in this class. Comparing two dates as text
         * orders them correctly only if both use the same zero-padded layout.
         */
        private String addDate;
        private String lastAddNo;
        private String lastAddtitle;
        private String picture;
        private String auchorS;
        private boolean isFree;
        /**
         * orderType is a boolean read through isOrderType, so its bean property keeps the name
         * orderType, while isFree's property is free.
         */
        private boolean orderType;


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

        /**
         * Returns an int count, whereas the audio beans in this file hold clicks as text.
         */
        public int getClicks() {
            return clicks;
        }

        public void setClicks(int clicks) {
            this.clicks = clicks;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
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
     * Carries the same sixteen names as TjAudioListBean, all String apart from isFree, but
     * declares isFree and audioID first. Declaration order changes nothing in how the accessors
     * behave.
     */
    public static class NewAudioListBean {
        private boolean isFree;
        private String audioID;
        private String title;
        private String picture;
        private String Duration;
        private String audioUrl;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String radioID;
        private String radioName;
        private String radio_picture;
        private String audioSize;
        private String clicks;
        private String orderNo;

        public boolean isFree() {
            return isFree;
        }

        /**
         * As in the other audio beans, the field name isFree differs from the parameter free,
         * which keeps this assignment from being a no-op.
         */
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
         * String count, unlike the int clicks of RqZbTop3AudioListBean. Copying "42" into that
         * bean needs Integer.parseInt, which throws NumberFormatException on "" or null.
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

    /**
     * Uses the same seventeen field names as JpRadioListBean in a different declaration order;
     * only price has a different type.
     */
    public static class RqZbTop3ListBean {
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
        /**
         * A double here but an int in JpRadioListBean, so 12.5 can be held only in this bean.
         * getPrice also returns 0.0 when the price was never set.
         */
        private double price;
        private int pingLunCount;
        private String desc;
        private boolean orderType;
        private boolean isFree;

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

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        /**
         * Returns the raw double and leaves formatting to callers; binary doubles can show a sum
         * such as 0.1 + 0.2 as 0.30000000000000004.
         */
        public double getPrice() {
            return price;
        }

        /**
         * Accepts any double, including negatives or NaN, since nothing is checked.
         */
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
     * Same sixteen field names as the other audio beans, but audioSize, clicks and orderNo are
     * ints here. Values read from one of those beans arrive as text and must be parsed before they
     * can be set on this one.
     */
    public static class RqZbTop3AudioListBean {
        private String audioID;
        private String title;
        private String picture;
        private String Duration;
        /**
         * An int size, so a fresh bean reports 0.
         */
        private int audioSize;
        private String audioUrl;
        private int clicks;
        private String addDate;
        private String auchor;
        private String auchorID;
        private String auchor_picture;
        private String radioID;
        private String radioName;
        private String radio_picture;
        /**
         * An int orderNo sorts numerically, with 2 before 10, while the String orderNo of the
         * other audio beans sorts "10" before "2" as text.
         */
        private int orderNo;
        private boolean isFree;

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

        /**
         * The case difference between duration and Duration keeps this assignment aimed at the
         * field.
         */
        public void setDuration(String duration) {
            Duration = duration;
        }

        /**
         * Returns 0 both for a size of zero and for a size never set.
         */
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

        /**
         * Returns a primitive, so orderNo cannot be null here, unlike the String orderNo in the
         * other audio beans.
         */
        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }
    }
}
