/*
 * Callbacks from SmartRefreshLayout, which passes itself. It stays busy until finishRefresh or
 * finishLoadMore is called on it.
 */
package com.syrorex.gaozhongapp.smartrefreshlayout.listener;

import android.support.annotation.NonNull;

import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;

/**
 * 刷新和加载更多的监听器
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
