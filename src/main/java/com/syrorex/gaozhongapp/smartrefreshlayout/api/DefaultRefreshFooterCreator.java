/*
 * Callback contract that builds a non-null pull-up footer for a given refresh layout.
 */
package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 默认上拉加载底部实现接口
 */
public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
