/*
 * Holds the user home page reply: the user's profile with their posts, the anchor profile with
 * albums and audio, and the topics the user follows. The nested beans reuse the follow-list,
 * community-post, album and topic shapes by extending them, so one parse fills inherited and added
 * fields alike.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * 用户主页：用户信息和帖子、主播信息（专辑和音频）、关注的话题
 */
public class AnchorDetailsEntify {
    private UserInfoBean UserInfo;
    /**
     * Anchor profile with its own sex, fans, school and signature next to album and audio lists;
     * each of the three top-level parts is null when the reply omits it.
     */
    private ZuBoInfoBean ZuBoInfo;
    /**
     * Followed topics, each carrying the full set of TalkEntify fields.
     */
    private List<MeDeTopicListBean> MeDeTopicList;

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo) {
        this.UserInfo = UserInfo;
    }

    public ZuBoInfoBean getZuBoInfo() {
        return ZuBoInfo;
    }

    public void setZuBoInfo(ZuBoInfoBean ZuBoInfo) {
        this.ZuBoInfo = ZuBoInfo;
    }

    public List<MeDeTopicListBean> getMeDeTopicList() {
        return MeDeTopicList;
    }

    public void setMeDeTopicList(List<MeDeTopicListBean> MeDeTopicList) {
        this.MeDeTopicList = MeDeTopicList;
    }

    /**
     * 用户信息，与关注列表的用户同一结构，另有相册、性别、粉丝数和帖子
     */
    public static class UserInfoBean extends FollowPeopleEntify {
        private String photoalbum;
        /**
         * sex is an int here, while LoginEntify holds sex as a String, so comparing the two needs
         * a conversion.
         */
        private int sex;
        private int fans;
        /**
         * Posts made by this user; each element inherits every field of the community post bean.
         */
        private List<PostListBean> PostList;

        public String getPhotoalbum() {
            return photoalbum;
        }

        public void setPhotoalbum(String photoalbum) {
            this.photoalbum = photoalbum;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public List<PostListBean> getPostList() {
            return PostList;
        }

        public void setPostList(List<PostListBean> PostList) {
            this.PostList = PostList;
        }

        /**
         * 帖子，与社区帖子同一结构
         */
        public static class PostListBean extends FindCommunityEntify.PostListBean {
        }
    }

    /**
     * Anchor profile: counters and text plus album and audio lists whose items keep the
     * album-detail and album-audio shapes.
     */
    public static class ZuBoInfoBean {
        private int sex;
        private int fans;
        private String school;
        private String signature;
        /**
         * The nested element classes below add no fields; they give each list its own element type
         * while parsing into the inherited fields.
         */
        private List<RadioListBean> RadioList;
        private List<AudioListBean> AudioList;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public List<RadioListBean> getRadioList() {
            return RadioList;
        }

        public void setRadioList(List<RadioListBean> RadioList) {
            this.RadioList = RadioList;
        }

        public List<AudioListBean> getAudioList() {
            return AudioList;
        }

        public void setAudioList(List<AudioListBean> AudioList) {
            this.AudioList = AudioList;
        }

        /**
         * 专辑条目，与专辑详情同一结构
         */
        public static class RadioListBean extends AlbumListFgmtEntify.RadioBean {
        }

        /**
         * 音频条目，与专辑音频同一结构
         */
        public static class AudioListBean extends AlbumListFgmtEntify.AudioListBean {
        }
    }

    /**
     * 关注的话题
     */
    public static class MeDeTopicListBean extends TalkEntify {
    }
}
