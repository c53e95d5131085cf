/*
 * Adds a signature string to the anchor fields inherited from AnchorEntify, so one parse fills
 * both.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * 专辑主播及其音频（专辑主播页、购买专辑页）：主播列表的主播，另有签名
 */
public class AlbumAnchorFgmtEntify extends AnchorEntify {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
