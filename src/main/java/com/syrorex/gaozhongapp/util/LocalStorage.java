/*
 * Thin wrapper over a single SharedPreferences file named "localStorage". Every instance opens
 * that same file, so values written through one instance are read by any other.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（登录信息、主题、定位、频道、播放模式）
 */
public class LocalStorage {
    private SharedPreferences sp;

    public LocalStorage(Context context) {
        // The application context keeps the preferences from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("localStorage", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a later get sees
        // the value immediately.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
