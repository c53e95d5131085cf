package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 刷新头部和底部的共同接口：SmartRefreshLayout 通过它取得视图并通知拖动、刷新和结束。
 */
public interface RefreshInternal {
    /**
     * 头部或底部的视图，由 SmartRefreshLayout 放在内容的上方或下方
     */
    @NonNull
    View getView();

    /**
     * 拖动中
     * @param percent 已拖动距离与触发距离之比，大于等于 1 时松手即触发
     */
    void onMoving(float percent);

    /**
     * 松手后开始刷新或加载
     */
    void onStartAnimator();

    /**
     * 刷新或加载结束
     */
    void onFinish();
}
