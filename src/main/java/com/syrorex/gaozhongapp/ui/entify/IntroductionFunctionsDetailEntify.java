/*
 * Mutable holder for one record: an int ID, four Strings and a boolean status, each private and
 * read or written only through its own getter and setter, with no validation or derived values.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class IntroductionFunctionsDetailEntify {

    /**
     * getID and setID make JavaBean introspection report a property named ID, since both leading
     * letters are uppercase; the field starts at 0 until set.
     */
    private int ID;
    private String createTime;
    private String versions;
    private String updateContent;
    private String extraImg;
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
