/*
 * Mutable holder with the same six fields and accessors as IntroductionFunctionsDetailEntify, but
 * as a separate class with no shared parent, so an instance of one cannot be passed where the
 * other is expected.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class IntroductionFunctionsEntify {

    private int ID;
    private String createTime;
    private String versions;
    private String updateContent;
    private String extraImg;
    /**
     * status starts as false, and the Strings as null, until their setters run.
     */
    private boolean status;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getExtraImg() {
        return extraImg;
    }

    public void setExtraImg(String extraImg) {
        this.extraImg = extraImg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
