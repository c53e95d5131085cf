/*
 * Sets up the process-wide libraries once when the application starts, and holds the current play
 * queue, position, title and queue source as static fields that any screen can read or change.
 * Nothing here guards those fields, so each reader sees whatever the last writer stored.
 */
package com.syrorex.gaozhongapp;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局播放队列、来源和上下文，并初始化数据库、下载、日志和IM
 */
public class App extends Application {
    /**
     * Holds the application context, not an activity, so keeping it static keeps no screen alive.
     * It is null until onCreate runs.
     */
    public static Context sContext;
    public static IWXAPI mWxApi;
    //当前播放队列、播放位置和队列标题
    public static List<SongInfoEntify> nowSongInfoEntifies = new ArrayList<>();
    public static int nowPlayPosition = 0;
    public static String nowSongsTitle = "";
    //队列来源类型和来源ID
    public static int albumType = 0;
    public static String albumTypeId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        FlowManager.init(this);
        FileDownloader.setup(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        TUIKit.init(this, GenerateTestUserSig.SDKAPPID);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }
}
