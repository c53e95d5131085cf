/*
 * Keeps one eagerly created, process-wide list of activities, so that exit() can finish each
 * activity registered with addActivity and not yet removed with removeActivity.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理，退出登录时关闭所有页面
 */
public class ActivityManager {
    private static ActivityManager instance = new ActivityManager();
    private List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        // Copies the list first, so a removeActivity call made during the loop does not disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
