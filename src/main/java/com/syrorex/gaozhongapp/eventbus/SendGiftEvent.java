/*
 * All four values are set in the constructor and only getters are exposed, so they cannot change
 * after the event is built.
 */
package com.syrorex.gaozhongapp.eventbus;

/**
 * 送礼弹窗选中的礼物和数量；fromPage 为发起页面
 */
public class SendGiftEvent {

    private String fromPage;
    private int sendCount;
    private String giftId;
    private String giftName;

    public SendGiftEvent(String fromPage, int sendCount, String giftId, String giftName) {
        this.fromPage = fromPage;
        this.sendCount = sendCount;
        this.giftId = giftId;
        this.giftName = giftName;
    }

    public String getFromPage() {
        return fromPage;
    }

    public int getSendCount() {
        return sendCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }
}
