/*
 * Shows a short toast through the static App.sContext, so callers need no Activity of their own.
 */
package com.syrorex.gaozhongapp.network.view;

import android.widget.Toast;

import com.syrorex.gaozhongapp.App;

/**
 * 全局提示，使用应用上下文，可在服务和适配器中调用
 */
public class ToastTool {
    public static void normal(String msg) {
        Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
