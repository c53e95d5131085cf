/*
 * Plain holder of an anchor's id, name and picture URL, with no parsing or logic.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * 自建播单中的主播（由本地听单记录整理而来）
 */
public class AnchorInfoEntify {
    /**
     * All three values are Strings and nothing is checked, so any of them may be null until set.
     */
    private String anchorId;
    private String anchorName;
    private String anchorImgUrl;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorImgUrl() {
        return anchorImgUrl;
    }

    public void setAnchorImgUrl(String anchorImgUrl) {
        this.anchorImgUrl = anchorImgUrl;
    }
}
