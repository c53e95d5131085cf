/*
 * Holds three lists of RankingEntify.ZbTopListBean named Today, Month and AllTime, shaped like
 * AlbumRankEntify but with a different element type. Every field starts null, and the setters
 * store references unchanged.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class AnchorRankEntify {
    private List<RankingEntify.ZbTopListBean> Today;
    private List<RankingEntify.ZbTopListBean> Month;
    private List<RankingEntify.ZbTopListBean> AllTime;

    public List<RankingEntify.ZbTopListBean> getToday() {
        return Today;
    }

    /**
     * The assignment works without this because the parameter name differs in case from the field.
     */
    public void setToday(List<RankingEntify.ZbTopListBean> today) {
        Today = today;
    }

    public List<RankingEntify.ZbTopListBean> getMonth() {
        return Month;
    }

    public void setMonth(List<RankingEntify.ZbTopListBean> month) {
        Month = month;
    }

    public List<RankingEntify.ZbTopListBean> getAllTime() {
        return AllTime;
    }

    public void setAllTime(List<RankingEntify.ZbTopListBean> allTime) {
        AllTime = allTime;
    }
}
