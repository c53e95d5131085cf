/*
 * Gson model for one entry of the update response. Each field is bound to a JSON key by
 * @SerializedName, so the Java field names can change freely, but the annotation strings must
 * match the server's keys. Any key missing from the JSON leaves its field null.
 */
package com.syrorex.gaozhongapp.util.version;

import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("apkfileurl")
    private String mApkfileurl;
    /**
     * A Boolean wrapper rather than a boolean, so a missing key stays null instead of becoming
     * false. Callers that unbox it must handle null.
     */
    @SerializedName("constraint")
    private Boolean mConstraint;
    /**
     * targetsize, update and versions are all kept as the raw strings received, and no number
     * parsing happens here.
     */
    @SerializedName("targetsize")
    private String mTargetsize;
    @SerializedName("update")
    private String mUpdate;
    @SerializedName("updateContent")
    private String mUpdateContent;
    @SerializedName("versions")
    private String mVersions;

    /**
     * Prints every field, null ones included, which is useful for logging a parsed response.
     */
    @Override
    public String toString() {
        return "Datum{" +
                "mApkfileurl='" + mApkfileurl + '\'' +
                ", mConstraint=" + mConstraint +
                ", mTargetsize='" + mTargetsize + '\'' +
                ", mUpdate='" + mUpdate + '\'' +
                ", mUpdateContent='" + mUpdateContent + '\'' +
                ", mVersions='" + mVersions + '\'' +
                '}';
    }

    public String getApkfileurl() {
        return mApkfileurl;
    }

    public void setApkfileurl(String apkfileurl) {
        mApkfileurl = apkfileurl;
    }

    public Boolean getConstraint() {
        return mConstraint;
    }

    public void setConstraint(Boolean constraint) {
        mConstraint = constraint;
    }

    public String getTargetsize() {
        return mTargetsize;
    }

    public void setTargetsize(String targetsize) {
        mTargetsize = targetsize;
    }

    public String getUpdate() {
        return mUpdate;
    }

    public void setUpdate(String update) {
        mUpdate = update;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
    }

    public String getVersions() {
        return mVersions;
    }

    public void setVersions(String versions) {
        mVersions = versions;
    }

}
