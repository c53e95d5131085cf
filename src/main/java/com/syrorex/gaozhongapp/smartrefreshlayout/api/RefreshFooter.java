package com.syrorex.gaozhongapp.smartrefreshlayout.api;

/**
 * 上拉加载底部接口
 */
public interface RefreshFooter extends RefreshInternal { }
