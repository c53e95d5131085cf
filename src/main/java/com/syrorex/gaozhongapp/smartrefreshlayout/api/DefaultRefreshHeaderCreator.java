/*
 * Callback contract that builds a non-null pull-down header for a given refresh layout.
 */
package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 默认下拉刷新头部实现接口
 */
public interface DefaultRefreshHeaderCreator {
    @NonNull RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
