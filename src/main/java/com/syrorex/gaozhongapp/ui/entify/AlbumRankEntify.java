/*
 * Bundles three lists of RecommendRadioEntify.JpRadioListBean under Today, Month and AllTime. Each
 * getter returns the exact list its setter stored, or null if it was never set, and nothing checks
 * whether one entry appears in more than one list.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class AlbumRankEntify {
    private List<RecommendRadioEntify.JpRadioListBean> Today;
    private List<RecommendRadioEntify.JpRadioListBean> Month;
    private List<RecommendRadioEntify.JpRadioListBean> AllTime;

    public List<RecommendRadioEntify.JpRadioListBean> getToday() {
        return Today;
    }

    /**
     * The parameter is lowercase, so the plain assignment reaches the capitalised field without
     * this.
     */
    public void setToday(List<RecommendRadioEntify.JpRadioListBean> today) {
        Today = today;
    }

    public List<RecommendRadioEntify.JpRadioListBean> getMonth() {
        return Month;
    }

    public void setMonth(List<RecommendRadioEntify.JpRadioListBean> month) {
        Month = month;
    }

    public List<RecommendRadioEntify.JpRadioListBean> getAllTime() {
        return AllTime;
    }

    public void setAllTime(List<RecommendRadioEntify.JpRadioListBean> allTime) {
        AllTime = allTime;
    }
}
