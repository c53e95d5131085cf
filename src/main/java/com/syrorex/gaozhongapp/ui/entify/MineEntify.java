package com.syrorex.gaozhongapp.ui.entify;

import com.syrorex.gaozhongapp.player.entify.AudioTextGiftEntify;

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

    /**
     * A gift: the same object as the gift panel's AudioTextGiftEntify.GiftListBean.
     */
    public static class GiftListBean extends AudioTextGiftEntify.GiftListBean {
    }
}
