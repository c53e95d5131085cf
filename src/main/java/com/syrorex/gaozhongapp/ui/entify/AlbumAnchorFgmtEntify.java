package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * 专辑主播及其音频（专辑主播页、购买专辑页）
 */
public class AlbumAnchorFgmtEntify {
    private String auchorID;
    private String auchor;
    private String picture;
    private String signature;
    private int fans;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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
