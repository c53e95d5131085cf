/*
 * Holds the logged-in profile as String fields plus one int score; MineEntify's user bean extends
 * it, so both parse from the same shape and can be stored the same way. No field is converted or
 * validated here, so callers parse numbers and dates themselves.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * Logged-in user, stored as JSON under LocalStorage "loginData". finishTime is the VIP end
 * ("yyyy-MM-dd HH:mm:ss", "" = not a member), diebi the coin balance, photoalbum comma-separated
 * background image paths. MineEntify.UserInfoBean is the same object.
 */
public class LoginEntify {

    private String userID;
    private String userName;
    private String avatar;
    /**
     * sex and entranceYear are Strings here, unlike the int sex of the user page bean.
     */
    private String sex;
    private String phone;
    private String signature;
    private String school;
    private String province;
    private String entranceYear;
    /**
     * Split on commas to get each path, e.g. "a.jpg,b.jpg" gives two paths.
     */
    private String photoalbum;
    /**
     * Handle the empty value before parsing, since parsing an empty string with a date pattern
     * throws.
     */
    private String finishTime;
    /**
     * A String balance, so arithmetic needs Integer.parseInt or similar, which throws on an empty
     * or null value.
     */
    private String diebi;
    private String level;
    /**
     * The only numeric field; against MineEntify.upLevelScore it gives the points still needed,
     * e.g. 120 of 200 leaves 80.
     */
    private int levelScore;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getEntranceYear() {
        return entranceYear;
    }

    public void setEntranceYear(String entranceYear) {
        this.entranceYear = entranceYear;
    }

    public String getPhotoalbum() {
        return photoalbum;
    }

    public void setPhotoalbum(String photoalbum) {
        this.photoalbum = photoalbum;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getDiebi() {
        return diebi;
    }

    public void setDiebi(String diebi) {
        this.diebi = diebi;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }
}
