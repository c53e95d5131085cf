/*
 * Holds the discovery page reply as a topic list and a post list, and defines PostListBean, which
 * the follow page, topic page and user page beans reuse directly or by extending it. Each field is
 * a plain value with a getter and setter; nothing is parsed or checked here.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * Community "发现" page (getQzFaXianPageData): hot topics and posts. PostListBean is the one post shape of every feed.
 */
public class FindCommunityEntify {

    /**
     * Hot topics for the top of the page; null when the reply has none.
     */
    private List<TalkEntify> topicList;
    private List<PostListBean> postList;

    public List<TalkEntify> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TalkEntify> topicList) {
        this.topicList = topicList;
    }

    public List<PostListBean> getPostList() {
        return postList;
    }

    public void setPostList(List<PostListBean> postList) {
        this.postList = postList;
    }

    /**
     * A community post; userInfo and topicInfo are JSON strings, extra the body HTML.
     */
    public static class PostListBean {

        /**
         * postID and userID are ints here, while FollowPeopleEntify keeps userID as a String, so
         * matching a post to a user needs a conversion.
         */
        private int postID;
        private int userID;
        private String postName;
        private String postImg;
        /**
         * A JSON text, not an object: a caller must parse it a second time to read the author's
         * details, and it is null if absent.
         */
        private String userInfo;
        /**
         * Like userInfo, a JSON text describing the post's topic that needs its own parse.
         */
        private String topicInfo;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String createTime;
        /**
         * clicks, praise and plCount are plain int counters, 0 when the reply omits them.
         */
        private int clicks;
        private String cityName;
        private int praise;
        private int plCount;
        /**
         * Held as one String and rendered by whatever shows the post.
         */
        private String extra;

        public int getPostID() {
            return postID;
        }

        public void setPostID(int postID) {
            this.postID = postID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getPostName() {
            return postName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public String getPostImg() {
            return postImg;
        }

        public void setPostImg(String postImg) {
            this.postImg = postImg;
        }

        public String getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(String userInfo) {
            this.userInfo = userInfo;
        }

        public String getTopicInfo() {
            return topicInfo;
        }

        public void setTopicInfo(String topicInfo) {
            this.topicInfo = topicInfo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getClicks() {
            return clicks;
        }

        public void setClicks(int clicks) {
            this.clicks = clicks;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getPlCount() {
            return plCount;
        }

        public void setPlCount(int plCount) {
            this.plCount = plCount;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
