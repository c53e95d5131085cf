/*
 * Carries one topic record as plain fields with getters and setters and no logic; ID and topicID
 * are stored separately and nothing here copies one into the other, so a record filled with only
 * one of them returns 0 from the other getter.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * A topic (话题); lists and pages that send it as ID read getID(), others getTopicID().
 */
public class TalkEntify {

    private int ID;
    private int topicID;
    private String topicName;
    private String topicImg;
    private String topicColor;
    private String topicDesc;
    /**
     * Kept as a plain int with no range check, and it stays 0 when it is never set.
     */
    private int fans;
    /**
     * Held as text exactly as received; nothing here parses it into a date.
     */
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

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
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
