/*
 * Holds one user row: id, name, avatar, level, school, signature and a flag. Every value is a
 * String except moreStatus, and no accessor checks or converts anything.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * A user in follow, fans and search lists; moreStatus marks the local "更多" cell of the followed-users strip.
 */
public class FollowPeopleEntify {

    private String userID;
    private String userName;
    private String avatar;
    /**
     * level is text, not a number, so ordering users by it needs a parse first.
     */
    private String level;
    private String school;
    private String signature;
    /**
     * Defaults to false, so each parsed user is a normal cell until a caller sets it true on the
     * extra one.
     */
    private boolean moreStatus;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public boolean isMoreStatus() {
        return moreStatus;
    }

    public void setMoreStatus(boolean moreStatus) {
        this.moreStatus = moreStatus;
    }
}
