package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * "My" page data: profile, counters (bought albums, posts, replied posts, fans, following),
 * the gift catalogue with the quantity owned, and the score of the next level.
 */
public class MineEntify {

    private UserInfoBean UserInfo;
    private List<GiftListBean> GiftList;
    private int byRadioCnt;
    private int fatieCnt;
    private int huitieCnt;
    private int fensiCnt;
    private int guanzhuCnt;
    private int upLevelScore;

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo) {
        this.UserInfo = UserInfo;
    }

    public List<GiftListBean> getGiftList() {
        return GiftList;
    }

    public void setGiftList(List<GiftListBean> GiftList) {
        this.GiftList = GiftList;
    }

    public int getByRadioCnt() {
        return byRadioCnt;
    }

    public void setByRadioCnt(int byRadioCnt) {
        this.byRadioCnt = byRadioCnt;
    }

    public int getFatieCnt() {
        return fatieCnt;
    }

    public void setFatieCnt(int fatieCnt) {
        this.fatieCnt = fatieCnt;
    }

    public int getHuitieCnt() {
        return huitieCnt;
    }

    public void setHuitieCnt(int huitieCnt) {
        this.huitieCnt = huitieCnt;
    }

    public int getFensiCnt() {
        return fensiCnt;
    }

    public void setFensiCnt(int fensiCnt) {
        this.fensiCnt = fensiCnt;
    }

    public int getGuanzhuCnt() {
        return guanzhuCnt;
    }

    public void setGuanzhuCnt(int guanzhuCnt) {
        this.guanzhuCnt = guanzhuCnt;
    }

    public int getUpLevelScore() {
        return upLevelScore;
    }

    public void setUpLevelScore(int upLevelScore) {
        this.upLevelScore = upLevelScore;
    }

    /**
     * The user's profile: the same JSON object as LoginEntify, stored as "loginData".
     */
    public static class UserInfoBean extends LoginEntify {
    }

    public static class GiftListBean {

        private int ID;
        private String giftName;
        private String giftPicture;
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
}
