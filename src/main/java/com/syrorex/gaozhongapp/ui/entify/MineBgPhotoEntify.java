/*
 * Pairs one album image path with a selection flag for a selectable list of photos.
 */
package com.syrorex.gaozhongapp.ui.entify;

/**
 * 我的相册图片：图片路径，是否选中
 */
public class MineBgPhotoEntify {
    private String imagePath;
    /**
     * Defaults to false; the holder only stores it, and tracking which items are selected is left
     * to the caller.
     */
    private boolean selectStatus;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }
}
