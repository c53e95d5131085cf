/*
 * Immutable pair of share type and originating page, both set in the constructor.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 分享弹窗选中的分享方式：shareType 1 微信好友，2 朋友圈，3 QQ，4 QQ空间，5 保存本地；pageData 为发起页面
 */
public class ShareEvent {

    /**
     * Values outside 1 to 5 are not rejected here.
     */
    private int shareType;
    private String pageData;

    public ShareEvent(int shareType, String pageData) {
        this.shareType = shareType;
        this.pageData = pageData;
    }

    public int getShareType() {
        return shareType;
    }

    public String getPageData() {
        return pageData;
    }
}
