/*
 * Holds the topic page reply as three lists: categories, recommended topics and followed topics.
 * The last two share TalkEntify, so the same topic binding fits both.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * Community "话题" page (getQzHuaTiPageData): categories, recommended topics and the topics I follow.
 */
public class TalkCommunityFgmtEntify {

    /**
     * Category tiles in reply order; the list may be null or empty.
     */
    private List<TopicTypeListBean> topicTypeList;
    private List<TalkEntify> tuiJianTopicList;
    /**
     * Topics the user follows, with the same element type as the recommended list.
     */
    private List<TalkEntify> meDeTopicList;

    public List<TopicTypeListBean> getTopicTypeList() {
        return topicTypeList;
    }

    public void setTopicTypeList(List<TopicTypeListBean> topicTypeList) {
        this.topicTypeList = topicTypeList;
    }

    public List<TalkEntify> getTuiJianTopicList() {
        return tuiJianTopicList;
    }

    public void setTuiJianTopicList(List<TalkEntify> tuiJianTopicList) {
        this.tuiJianTopicList = tuiJianTopicList;
    }

    public List<TalkEntify> getMeDeTopicList() {
        return meDeTopicList;
    }

    public void setMeDeTopicList(List<TalkEntify> meDeTopicList) {
        this.meDeTopicList = meDeTopicList;
    }

    /**
     * A topic category tile.
     */
    public static class TopicTypeListBean {

        /**
         * The upper-case ID is kept as it stands; its accessors are getID and setID.
         */
        private int ID;
        private String topiccategoryName;
        /**
         * Image path as text, loaded by whatever draws the tile.
         */
        private String topiccategoryImg;
        /**
         * A colour kept as text; the code that paints the tile must turn it into a colour int,
         * e.g. with Color.parseColor for a "#RRGGBB" value, which throws on a bad or empty string.
         */
        private String topiccategoryColor;
        /**
         * Description text, null when the reply omits it.
         */
        private String topiccategoryDesc;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTopiccategoryName() {
            return topiccategoryName;
        }

        public void setTopiccategoryName(String topiccategoryName) {
            this.topiccategoryName = topiccategoryName;
        }

        public String getTopiccategoryImg() {
            return topiccategoryImg;
        }

        public void setTopiccategoryImg(String topiccategoryImg) {
            this.topiccategoryImg = topiccategoryImg;
        }

        public String getTopiccategoryColor() {
            return topiccategoryColor;
        }

        public void setTopiccategoryColor(String topiccategoryColor) {
            this.topiccategoryColor = topiccategoryColor;
        }

        public String getTopiccategoryDesc() {
            return topiccategoryDesc;
        }

        public void setTopiccategoryDesc(String topiccategoryDesc) {
            this.topiccategoryDesc = topiccategoryDesc;
        }
    }
}
