/*
 * A text-only refresh header that serves as its own view and changes its label as
 * SmartRefreshLayout reports drag progress, refresh start and refresh finish.
 */
package com.syrorex.gaozhongapp.smartrefreshlayout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshHeader;

/**
 * 经典下拉头部：一行文字提示下拉、释放、刷新中和刷新完成
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        // The minimum height of 60 dp sets the smallest pull that triggers a refresh; at density 2
        // that is at least 120 px.
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        setText("下拉刷新");
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent) {
        // percent >= 1 matches exactly the point where releasing would start a refresh.
        setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onStartAnimator() {
        setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        setText("刷新完成");
    }
}
