/*
 * Mutable holder for a report against a target, made of the reporting target's user ID, the target
 * type, the target ID and a description.
 */
package com.syrorex.gaozhongapp.player.entify;

public class ReportEntify {

    private String targetUserID;
    private String targetType;
    private String targetId;
    private String reportDesc;

    /**
     * Takes all four values at once in the order user ID, type, ID, description. There is no
     * no-argument constructor, so every instance starts with all four supplied.
     */
    public ReportEntify(String targetUserID, String targetType, String targetId, String reportDesc) {
        this.targetUserID = targetUserID;
        this.targetType = targetType;
        this.targetId = targetId;
        this.reportDesc = reportDesc;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }
}
