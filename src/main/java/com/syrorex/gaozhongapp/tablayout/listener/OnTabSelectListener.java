/*
 * SegmentTabLayout calls onTabSelect on a change and onTabReselect on a repeat tap.
 */
package com.syrorex.gaozhongapp.tablayout.listener;

/**
 * 标签选中回调
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
