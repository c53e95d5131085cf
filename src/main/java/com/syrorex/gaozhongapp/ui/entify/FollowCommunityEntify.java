/*
 * Holds a single int, imgCount, which stays 0 until the setter runs.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class FollowCommunityEntify {


    private int imgCount;

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
}
