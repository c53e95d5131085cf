package com.syrorex.gaozhongapp.smartrefreshlayout.api;

/**
 * 刷新布局接口，监听器通过它收到发起刷新或加载的布局
 */
public interface RefreshLayout { }
