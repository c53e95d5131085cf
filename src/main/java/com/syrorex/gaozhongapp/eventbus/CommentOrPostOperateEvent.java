/*
 * Plain holder filled through setters; until they are called fromPage is null and operateType is
 * 0.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 评论/帖子"更多"弹窗里选中的操作：fromPage 为发起页面，operateType 为操作类型
 */
public class CommentOrPostOperateEvent {

    private String fromPage;
    private int operateType;

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
