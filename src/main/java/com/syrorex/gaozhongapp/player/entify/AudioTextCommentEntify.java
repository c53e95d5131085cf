/*
 * Getter/setter bean for one comment as read from JSON. It holds the author's ID, name, picture,
 * level and city, the comment text, its creation time, a like count and a nested list of replies.
 * Apart from the count and the reply list, every field is a String, so times and levels reach
 * callers unparsed. The nested SubPingLunBean holds one reply and names both its sender and its
 * receiver.
 */
package com.syrorex.gaozhongapp.player.entify;

import java.util.List;

/**
 * A comment with its replies (subPingLun, oldest first); zCount is the like count.
 */
public class AudioTextCommentEntify {

    /**
     * The ID is a String, so comparisons between comments are text comparisons.
     */
    private String pingLunID;
    private String userID;
    private String userName;
    private String picture;
    private String userLevel;
    private String cityName;
    private String content;
    /**
     * Kept as the raw string; this class does no parsing and no time-zone handling.
     */
    private String createTime;
    /**
     * Primitive int, so a count that is never set reads as 0 rather than null.
     */
    private int zCount;
    /**
     * Not initialized here and stays null until it is set, so callers must check for null before
     * iterating.
     */
    private List<SubPingLunBean> subPingLun;

    public String getPingLunID() {
        return pingLunID;
    }

    public void setPingLunID(String pingLunID) {
        this.pingLunID = pingLunID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getZCount() {
        return zCount;
    }

    public void setZCount(int zCount) {
        this.zCount = zCount;
    }

    public List<SubPingLunBean> getSubPingLun() {
        return subPingLun;
    }

    public void setSubPingLun(List<SubPingLunBean> subPingLun) {
        this.subPingLun = subPingLun;
    }

    /**
     * Reply: user1 (sender) to user2 (receiver; "" = reply to the comment itself).
     */
    public static class SubPingLunBean {

        /**
         * Display names travel with the IDs, so a reply can be shown without looking up either
         * user.
         */
        private String user1_ID;
        private String user1_Name;
        private String user2_ID;
        private String user2_Name;
        private String content;
        /**
         * The reply time is also a raw string, in whatever format the source supplied.
         */
        private String createTime;

        public String getUser1_ID() {
            return user1_ID;
        }

        public void setUser1_ID(String user1_ID) {
            this.user1_ID = user1_ID;
        }

        public String getUser1_Name() {
            return user1_Name;
        }

        public void setUser1_Name(String user1_Name) {
            this.user1_Name = user1_Name;
        }

        public String getUser2_ID() {
            return user2_ID;
        }

        public void setUser2_ID(String user2_ID) {
            this.user2_ID = user2_ID;
        }

        public String getUser2_Name() {
            return user2_Name;
        }

        public void setUser2_Name(String user2_Name) {
            this.user2_Name = user2_Name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
