/*
 * Abstract click listener that forwards a click to onNoDoubleClick only when more than
 * minClickDelayTime milliseconds have passed since the last forwarded click.
 */
package com.syrorex.gaozhongapp.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防止视图快速重复点击的点击事件
 */

public abstract class OnNoFastClickListener implements View.OnClickListener {

    //两次点击的间隔时间
    private int minClickDelayTime = 500;
    private long lastClickTime = 0;

    public OnNoFastClickListener() {

    }

    /**
     * 可外部修改点击间隔时间
     * @param minClickDelayTime 点击间隔时间
     */
    public OnNoFastClickListener(int minClickDelayTime) {
        this.minClickDelayTime = minClickDelayTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // With a 500 ms delay and a last click at 1000, a click at 1400 (gap 400) is dropped and
        // one at 1501 passes; dropped clicks don't reset lastClickTime.
        if ((currentTime - lastClickTime) > minClickDelayTime) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
