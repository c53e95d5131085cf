package com.syrorex.gaozhongapp.smartrefreshlayout.api;

import android.support.annotation.NonNull;

/**
 * 二楼状态改变监听器 </br></br>
 *
 */
public interface OnTwoLevelListener {
    /**
     * 二级刷新的触发
     * @return false 如果返回 false , 将不会展开二级
     */
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
