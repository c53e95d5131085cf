/*
 * Holds one anchor of the anchor list together with some of their audio items;
 * AlbumAnchorFgmtEntify extends it with a signature.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * 主播及其音频（主播列表）
 */
public class AnchorEntify {
    /**
     * Names such as auchorID and auchor are kept as spelled; renaming a field and its accessors
     * changes the JSON key it binds to.
     */
    private String auchorID;
    private String auchor;
    private String picture;
    private int fans;
    /**
     * The element type is the nested empty subclass, so items carry exactly the album audio
     * fields.
     */
    private List<AudioListBean> AudioList;

    public String getAuchorID() {
        return auchorID;
    }

    public void setAuchorID(String auchorID) {
        this.auchorID = auchorID;
    }

    public String getAuchor() {
        return auchor;
    }

    public void setAuchor(String auchor) {
        this.auchor = auchor;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public List<AudioListBean> getAudioList() {
        return AudioList;
    }

    public void setAudioList(List<AudioListBean> AudioList) {
        this.AudioList = AudioList;
    }

    /**
     * 音频条目，与专辑音频同一结构
     */
    public static class AudioListBean extends AlbumListFgmtEntify.AudioListBean {
    }
}
