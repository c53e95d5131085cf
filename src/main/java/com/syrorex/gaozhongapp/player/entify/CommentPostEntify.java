/*
 * Mutable bean describing a comment or reply about to be posted. It holds the author, the text and
 * the target kind, the parent and receiver used for replies, and client details: IP, terminal,
 * coordinates and city. Every field starts null except commentStatus, which starts at 0.
 */
package com.syrorex.gaozhongapp.player.entify;

/**
 * A comment or reply about to be posted. commentStatus 1 = comment, 0 = reply to parentID;
 * data is the kind of target.
 */
public class CommentPostEntify {

    private String userID;
    private String username;
    private String content;
    private String data;
    /**
     * Read together with commentStatus 0; for a top-level comment it can stay unset.
     */
    private String parentID;
    /**
     * The receiver's ID and name are set as a pair, so a reply can name its addressee without a
     * lookup.
     */
    private String receiverID;
    private String receiverName;
    /**
     * A primitive int starting at 0, so a post whose status is never set goes out with 0, the
     * reply value.
     */
    private int commentStatus;
    private String commentType;
    private String ip;
    private String terminal;
    /**
     * Longitude and latitude are strings, so this class does no numeric formatting or range check
     * on them.
     */
    private String lon;
    private String lat;
    /**
     * City name is stored as free text alongside the coordinates; nothing here checks that the two
     * agree.
     */
    private String cityName;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
