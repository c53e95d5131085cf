/*
 * A single shared instance, created eagerly, that closes every tracked screen and can also end the
 * process.
 */
package com.syrorex.gaozhongapp.network;

import android.content.Context;

import com.syrorex.gaozhongapp.util.ActivityManager;

/**
 * 应用退出工具
 */
public class ActivityTools {
    private static ActivityTools activityTool = new ActivityTools();

    public static ActivityTools getActivityTool() {
        return activityTool;
    }

    /**
     * 关闭所有页面退出应用，isBackground为false时同时结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        ActivityManager.getInstance().exit();
        if (!isBackground) {
            // Killing this process's own pid ends the app at once, without the remaining lifecycle
            // callbacks.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
