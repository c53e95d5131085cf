/*
 * Bean for a gift panel: a list of gifts that can be given and a list of users who have given
 * gifts. Both lists are mapped from JSON by fastjson, with the keys fixed through annotations.
 */
package com.syrorex.gaozhongapp.player.entify;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 音频/目标的礼物面板：可送的礼物和送礼用户
 */
public class AudioTextGiftEntify {

    @JSONField(name = "GiftList")
    private List<GiftListBean> GiftList;
    /**
     * Pinned to "UserList" for the same reason. Both lists stay null until they are set or parsed.
     */
    @JSONField(name = "UserList")
    private List<UserListBean> UserList;

    public List<GiftListBean> getGiftList() {
        return GiftList;
    }

    public void setGiftList(List<GiftListBean> giftList) {
        GiftList = giftList;
    }

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> userList) {
        UserList = userList;
    }

    public static class GiftListBean {
        /**
         * Pins the key to "ID" so that it matches the field name exactly.
         */
        @JSONField(name = "ID")
        private int ID;
        private String giftName;
        private String giftPicture;
        /**
         * price and qty are primitive ints, so values that are absent read as 0.
         */
        private int price;
        private int qty;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftPicture() {
            return giftPicture;
        }

        public void setGiftPicture(String giftPicture) {
            this.giftPicture = giftPicture;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }
    }

    public static class UserListBean {
        /**
         * Each giving user carries only an avatar string.
         */
        private String user_avatar;

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }
    }
}
