package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * 用户主页：用户信息和帖子、主播信息（专辑和音频）、关注的话题
 */
public class AnchorDetailsEntify {
    private UserInfoBean UserInfo;
    private ZuBoInfoBean ZuBoInfo;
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

    public static class UserInfoBean {
        private int userID;
        private String userName;
        private String avatar;
        private String level;
        private String photoalbum;
        private int sex;
        private int fans;
        private String school;
        private String signature;
        private List<PostListBean> PostList;

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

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

        public List<PostListBean> getPostList() {
            return PostList;
        }

        public void setPostList(List<PostListBean> PostList) {
            this.PostList = PostList;
        }

        /**
         * 帖子，与社区帖子同一结构
         */
        public static class PostListBean {
            private int postID;
            private int userID;
            private int topicID;
            private String postName;
            private String postImg;
            private String userInfo;
            private String topicInfo;
            private String createTime;
            private int clicks;
            private String cityName;
            private int praise;
            private int plCount;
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

            public int getTopicID() {
                return topicID;
            }

            public void setTopicID(int topicID) {
                this.topicID = topicID;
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

    public static class ZuBoInfoBean {
        private int sex;
        private int fans;
        private String school;
        private String signature;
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
    public static class MeDeTopicListBean {
        private int ID;
        private int topicID;
        private String topicName;
        private String topicImg;
        private String topicColor;
        private int fans;
        private String createTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getTopicID() {
            return topicID;
        }

        public void setTopicID(int topicID) {
            this.topicID = topicID;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getTopicImg() {
            return topicImg;
        }

        public void setTopicImg(String topicImg) {
            this.topicImg = topicImg;
        }

        public String getTopicColor() {
            return topicColor;
        }

        public void setTopicColor(String topicColor) {
            this.topicColor = topicColor;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
