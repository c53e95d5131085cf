package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.support.annotation.RestrictTo;

/**
 * 下拉头部接口
 * <p>
 * 这是为上层库准备的头部类
 */
@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface RefreshHeader extends RefreshInternal { }
