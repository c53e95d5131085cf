/*
 * Groups three lists of RecommendRadioEntify.TjAudioListBean under Today, Month and AllTime, so
 * any field added to that bean appears in all three. Each setter stores the caller's list
 * reference and each getter returns it unchanged, and each list is null until set.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class ShowRankEntify {
    private List<RecommendRadioEntify.TjAudioListBean> Today;
    private List<RecommendRadioEntify.TjAudioListBean> Month;
    private List<RecommendRadioEntify.TjAudioListBean> AllTime;

    public List<RecommendRadioEntify.TjAudioListBean> getToday() {
        return Today;
    }

    public void setToday(List<RecommendRadioEntify.TjAudioListBean> today) {
        Today = today;
    }

    public List<RecommendRadioEntify.TjAudioListBean> getMonth() {
        return Month;
    }

    public void setMonth(List<RecommendRadioEntify.TjAudioListBean> month) {
        Month = month;
    }

    public List<RecommendRadioEntify.TjAudioListBean> getAllTime() {
        return AllTime;
    }

    public void setAllTime(List<RecommendRadioEntify.TjAudioListBean> allTime) {
        AllTime = allTime;
    }
}
