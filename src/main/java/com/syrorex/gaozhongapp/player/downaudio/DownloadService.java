/*
 * Queues audio downloads that arrive as start intents and runs them one at a time through
 * FileDownloader. Each onStartCommand appends its startId and raw JSON to parallel lists, and only
 * the first request into an empty queue starts a DownloadThread right away. Each completion hands
 * control to the main-thread handler, which either starts the entry at index "number finished" or,
 * once every startId is done, clears all lists. A connectivity receiver calls onNetChange; after
 * the first report is ignored, a reconnect restarts the entry at that same index.
 */
package com.syrorex.gaozhongapp.player.downaudio;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.DownloadEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.netlistener.NetBroadcastReceiver;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.util.ConstantUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service implements NetBroadcastReceiver.NetStatusMonitor {

    /**
     * Every startId received since the queue was last cleared; comparing its size with
     * finishedStartIdList tells whether work remains.
     */
    private List<Integer> allStartIdList =new ArrayList<>(); //用于判断是否一次下载多个
    /**
     * startIds of completed downloads in finish order; its size doubles as the index of the next
     * entry in willDownloadInfos.
     */
    private List<Integer> finishedStartIdList =new ArrayList<>(); //已下载完成的列表

    /**
     * One map per request, holding "startId" and the unparsed "audioInfo" string, kept in arrival
     * order alongside allStartIdList.
     */
    private List<Map<String,Object>> willDownloadInfos =new ArrayList<>(); //等候下载的列表
    private NetBroadcastReceiver netBroadcastReceiver;
    private boolean netStatus;
    /**
     * Stays false until the first onNetChange, so that first report neither restarts a download
     * nor shows a toast.
     */
    private boolean notFirst=false;


    /**
     * Built without a Looper, so it binds to the thread that creates the service and runs these
     * branches there. Message 1 means the whole queue finished; message 2 means start the next
     * one.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                ToastTool.normal("下载完成");
                EventBus.getDefault().post(new PlayerEvent("updateUi"));

                // Emptying the lists lets the next onStartCommand see sizes 1 and 0 and start
                // immediately.
                allStartIdList.clear();
                finishedStartIdList.clear();
                willDownloadInfos.clear();
            }else if(msg.what==2){
                // Example: three requests with one finished gives 3 > 1, so index 1, the second
                // request, is parsed and started.
                if(allStartIdList.size()>finishedStartIdList.size()){
                    SongInfoEntify songInfoEntify= JSON.parseObject(""+willDownloadInfos.get(finishedStartIdList.size()).get("songInfoEntify"),SongInfoEntify.class);
                    new DownloadThread((Integer) willDownloadInfos.get(finishedStartIdList.size()).get("startId"),songInfoEntify).start();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcastReceiver();
    }

    /**
     * The null check keeps registration to once per service instance; setStatusMonitor routes the
     * receiver's reports to onNetChange.
     */
    private void registerBroadcastReceiver() {
        if(netBroadcastReceiver ==null){
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
            netBroadcastReceiver.setStatusMonitor(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        allStartIdList.add(startId);

        String songStr=intent.getStringExtra("audioInfo");

        Map<String,Object> map=new HashMap<>();
        map.put("startId",startId);
        map.put("songInfoEntify",songStr);
        willDownloadInfos.add(map);

        // Example: a second intent arriving while the first is still downloading gives sizes 2 and
        // 0, so nothing starts here and the first one's completion starts it through message 2.
        if(allStartIdList.size()==1&& finishedStartIdList.size()==0){
            SongInfoEntify songInfoEntify= JSON.parseObject(""+willDownloadInfos.get(finishedStartIdList.size()).get("songInfoEntify"),SongInfoEntify.class);
            new DownloadThread((Integer) willDownloadInfos.get(finishedStartIdList.size()).get("startId"),songInfoEntify).start();
        }
        // If the process dies before stopSelf(startId) covers this request, the system restarts
        // the service and delivers the same intent again.
        return 3;// START_REDELIVER_INTENT
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(netBroadcastReceiver !=null) unregisterReceiver(netBroadcastReceiver);
    }



    /**
     * Carries one request's startId and song; run only builds and starts an asynchronous
     * FileDownloader task, and the listener below does the work later.
     */
    class DownloadThread extends Thread{

        private int startId=0;
        private SongInfoEntify songInfoEntify;
        public DownloadThread(int startId,SongInfoEntify songInfoEntify) {
            this.startId=startId;
            this.songInfoEntify=songInfoEntify;
        }
        @Override
        public void run() {
            // The URL is a fixed host plus audioUrl, and setWifiRequired(true) holds the transfer
            // to Wi-Fi. The target path, downAudioPath + audioID + ".m4a", is the same path later
            // saved in the database.
            FileDownloader.getImpl().create("http://data.app.example"+songInfoEntify.getAudioUrl()).setWifiRequired(true).setPath(ConstantUtils.downAudioPath+songInfoEntify.getAudioID()+".m4a").setListener(new FileDownloadListener() {

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    // Casting to double avoids integer division. Example: 512 of 1024 bytes gives
                    // 50, a multiple of 10, so an event is posted. Several callbacks at the same
                    // percent each post one.
                    double temp = (double) soFarBytes;
                    int downloadProgress=(int) ((temp /totalBytes) * 100);
                    if(downloadProgress%10==0){
                        DownloadEvent downloadEvent=new DownloadEvent("upDateDownloadProgressUi");
                        downloadEvent.setDownloadProgress(downloadProgress);
                        downloadEvent.setUrl(songInfoEntify.getAudioUrl());
                        EventBus.getDefault().post(downloadEvent);
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Marks the download complete in the local database, keyed by audioUrl, with
                    // the saved file path.
                    DownAudioInfoDbUtil.upDateDownAudioInfoComplete(songInfoEntify.getAudioUrl(),ConstantUtils.downAudioPath+songInfoEntify.getAudioID()+".m4a");

                    finishedStartIdList.add(startId);
                    // containsAll is true only when every received startId has finished. That
                    // sends message 1 to reset; otherwise message 2 starts the next entry.
                    if (finishedStartIdList.containsAll(allStartIdList)) {
                        Message message=handler.obtainMessage(1);
                        handler.sendMessage(message);
                    } else {
                        Message message=handler.obtainMessage(2);
                        handler.sendMessage(message);
                    }
                    PlayerEvent playerEvent=new PlayerEvent("updateUi");
                    playerEvent.setFragmentChannelPosition(888);
                    EventBus.getDefault().post(playerEvent);
                    // stopSelf(int) stops the service only when startId is the most recent one
                    // delivered, so queued later requests keep it alive.
                    stopSelf(startId);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Only logs: finishedStartIdList does not grow, so the queue stalls on this
                    // entry until a reconnect in isNetConnect starts it again.
                    Log.e("TAG===",""+e.toString());
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // The same task is already running, as after a reconnect restart: its own
                    // listener reports its end, so nothing waits for it here on the main thread.
                }
            }).start();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onNetChange(boolean netStatus) {
        this.netStatus=netStatus;
        isNetConnect();
    }

    /**
     * After the first call, a connected report with unfinished entries re-runs the entry at index
     * finishedStartIdList.size(), the one that was in progress. A disconnected report only shows a
     * toast.
     */
    private void isNetConnect(){
        if(!notFirst){
            notFirst=true;
        }else {
            if(netStatus){
                if(allStartIdList.size()>finishedStartIdList.size()){
                    SongInfoEntify songInfoEntify= JSON.parseObject(""+willDownloadInfos.get(finishedStartIdList.size()).get("songInfoEntify"),SongInfoEntify.class);
                    new DownloadThread((Integer) willDownloadInfos.get(finishedStartIdList.size()).get("startId"),songInfoEntify).start();
                }
            }else {
                ToastTool.normal("当前网络不可用");
            }
        }

    }
}
