package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.view.View;

/**
 * 滚动边界判断器类
 */
public interface ScrollBoundaryDecider {
    /**
     * 是否可以触发刷新
     *
     * 判断列表是否已经在最顶部，是否可以触发本次拖动
     *
     * @param content 内容视图
     * @return true:可以下拉刷新 / false:不可以下拉刷新
     */
    boolean canRefresh(View content);

    /**
     * 是否可以触发加载更多
     *
     * 判断列表是否已经在最底部，是否可以触发本次拖动
     *
     * @param content 内容视图
     * @return true:可以上拉加载 / false:不可以上拉加载
     */
    boolean canLoadMore(View content);
}
