/*
 * Holds one OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts, built on
 * the first getInstance call.
 */
package com.syrorex.gaozhongapp.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局共用的OkHttpClient
 */
public class OkHttpManager {
    private static OkHttpManager instance;
    /**
     * Static and public, but null until getInstance has run once, so callers reach it through
     * getInstance().client.
     */
    public static OkHttpClient client;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so concurrent first calls build only one client.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }
}
