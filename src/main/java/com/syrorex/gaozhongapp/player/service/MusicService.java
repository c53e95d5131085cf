/*
 * Runs audio playback in the background and keeps the shared list in App.nowSongInfoEntifies,
 * indexed by App.nowPlayPosition, in step with the player. Commands arrive as PlayerEvent messages
 * on the main thread, and the service turns them into MyPlayer calls. MyPlayer reports back
 * through the ServiceCallBack methods, which start or stop a once-per-1000-ms tick timer and pick
 * the next track when one finishes. A second timer drives a sleep countdown that pauses playback
 * when it reaches zero. Both timers post to one Handler, so all state changes happen on the thread
 * that created the service.
 */
package com.syrorex.gaozhongapp.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.dbtool.NearListenListDbUtil;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.MyPlayer;
import com.syrorex.gaozhongapp.player.event.ServiceCallBack;
import com.syrorex.gaozhongapp.ui.main.LockPlayVideoActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台播放
 */
public class MusicService extends Service implements ServiceCallBack {

    /**
     * Shared player from MyPlayer.getMyPlayer; onBind replaces it when its MediaPlayer has gone
     * null.
     */
    private MyPlayer myPlayer;
    private LocalStorage mLocalStorage;

    private Timer timer;
    private Timer timerCloseTimer;

    /**
     * URL the player last reported through setNowPath. It stays empty until then, and the "play"
     * and "seekStop" events use the empty value to mean nothing is loaded yet.
     */
    private String path = "";
    /**
     * Sleep-countdown ticks left; it is lowered by one on each countdown tick.
     */
    private int timerCountDown = 0;

    /**
     * When set, the current track is the last one to play. The tick reports the time left in that
     * track, and playCompletion stops instead of moving to the next track.
     */
    private boolean playFinishStopFlag = false;

    /**
     * The no-arg Handler binds to the looper of the thread creating the service, so Timer threads
     * hand work to it rather than touching the list or player themselves. what 0 is the progress
     * tick and what 1 is the countdown tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                if (myPlayer.getMediaPlayer() != null)
                    App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(myPlayer.getCurrentPosition());

                //播完暂停音乐
                if (playFinishStopFlag) {
                    PlayerEvent playerEvent = new PlayerEvent("timerClosePlay");
                    // Time left is the item's duration, parsed from a string, minus the player's
                    // current position.
                    if (myPlayer.getMediaPlayer() != null)
                        playerEvent.setFragmentChannelPosition(Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration()) - myPlayer.getCurrentPosition());

                    EventBus.getDefault().post(playerEvent);
                }

                //进度为5的倍数时update一次DB
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress() % 5 == 0) {
                    // Runs only when the stored progress is a multiple of 5 (0, 5, 10...), so the
                    // database is written on some ticks and not every one.
                    PlayProgressInfoDbUtil.upDatePlayProgressInfo();
                }

                EventBus.getDefault().post(new PlayerEvent("palyTime"));
            } else if (msg.what == 1) {
                // For example, a countdown of 2 posts 1 on the first tick, which fires at once,
                // then 0 on the second, and the third tick takes the else branch and pauses.
                if (timerCountDown > 0) {
                    timerCountDown--;
                    PlayerEvent playerEvent = new PlayerEvent("timerClosePlay");
                    playerEvent.setFragmentChannelPosition(timerCountDown);

                    EventBus.getDefault().post(playerEvent);
                } else {
                    //修改用户播放状态
                    stopTimerCloseTimer();
                    myPlayer.pausePlay();

                    timerCountDown = 0;
                    // Play type 2 is what the other stop paths also set after playback halts.
                    App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);

                    EventBus.getDefault().post(new PlayerEvent("updateUi"));
                }
            }
        }
    };

    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Reuses the player if it still holds a MediaPlayer; otherwise it clears the singleton and
        // builds a new one.
        if (myPlayer == null) {
            myPlayer = MyPlayer.getMyPlayer(this);
        } else {
            if (myPlayer.getMediaPlayer() == null) {
                MyPlayer.setPlayerNull();
                myPlayer = MyPlayer.getMyPlayer(this);
            }
        }
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        myPlayer = MyPlayer.getMyPlayer(this);

        mLocalStorage = new LocalStorage(this);

        // Registered here and unregistered in onDestroy, so playerEvent only gets events while the
        // service exists.
        EventBus.getDefault().register(this);

        // Each screen-on broadcast opens the lock-screen playback activity.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    System.out.println("收到锁屏广播");
                    Intent i = new Intent(MusicService.this, LockPlayVideoActivity.class);
                    // A Service context is not an Activity, so Android needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        };
        IntentFilter appList = new IntentFilter();
        appList.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiver(receiver, appList);
    }

    /**
     * Hands same-process clients the service object itself, so they can call its methods directly.
     */
    public final class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * The player's start/stop report switches the progress tick on or off before the UI is told to
     * refresh.
     */
    @Override
    public void updateUi(boolean playStart) {
        if (playStart)
            startTimer();
        else
            stopTimer();

        EventBus.getDefault().post(new PlayerEvent("updateUi"));
    }

    /**
     * After a track ends, the tick timer stops and the completion is recorded. A pending
     * stop-after-finish request wins; otherwise the stored play mode picks the next track and
     * posts "play". Any mode value other than 0–3 posts nothing, so playback just ends.
     */
    @Override
    public void playCompletion() {
        //停止计时器
        stopTimer();

        //更新次数
        PlayProgressInfoDbUtil.completePlayProgressInfo();

        // The flag is cleared so it stops only this one track.
        if (playFinishStopFlag) {
            playFinishStopFlag = false;

            //修改用户播放状态
            App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(0);
            App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);

            EventBus.getDefault().post(new PlayerEvent("updateUi"));
            return;
        }

        //读取播放模式
        String playType = mLocalStorage.getString("palyerPlayType", "0");
        // Sequential mode stops at the last index (size - 1) and otherwise moves to the next
        // index.
        if ("0".equals(playType)) {
            //顺序播放 最后一首停止
            if (App.nowPlayPosition >= App.nowSongInfoEntifies.size() - 1) {
                //修改用户播放状态
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(0);
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);

                EventBus.getDefault().post(new PlayerEvent("updateUi"));
            } else {
                App.nowPlayPosition++;

                EventBus.getDefault().post(new PlayerEvent("play"));
            }
        } else if ("2".equals(playType)) {
            //列表循环，最后一首播第一首
            if (App.nowPlayPosition >= App.nowSongInfoEntifies.size() - 1) {
                // List loop: after the last index it wraps to 0.
                App.nowPlayPosition = 0;

                EventBus.getDefault().post(new PlayerEvent("play"));
            } else {
                App.nowPlayPosition++;

                EventBus.getDefault().post(new PlayerEvent("play"));
            }
        } else if ("3".equals(playType)) {
            //随机播放，列表只有一首时重播当前
            Random randomGet = new Random();
            boolean flag = true;
            // Retries until the draw differs from the current index. With 3 items at index 1, a
            // draw of 1 retries and a draw of 2 is taken. With one item or none the loop is
            // skipped, so the current index plays again.
            while (flag && App.nowSongInfoEntifies.size() > 1) {
                int getNumber = randomGet.nextInt(App.nowSongInfoEntifies.size());
                if (App.nowPlayPosition != getNumber) {
                    App.nowPlayPosition = getNumber;
                    flag = false;
                }
            }

            EventBus.getDefault().post(new PlayerEvent("play"));
        } else if ("1".equals(playType)) {
            //单曲循环
            EventBus.getDefault().post(new PlayerEvent("play"));
        }
    }

    /**
     * Progress goes back to 0, but the play type is left unchanged.
     */
    @Override
    public void playError() {
        //停止计时器
        stopTimer();

        //修改用户播放状态
        App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(0);

        EventBus.getDefault().post(new PlayerEvent("updateUi"));
    }

    /**
     * Ticking resumes once the seek lands, since "seekBegin" stopped it.
     */
    @Override
    public void playSeekComplete() {
        startTimer();

        EventBus.getDefault().post(new PlayerEvent("updateUi"));
    }

    /**
     * Records which URL is loaded, so later "play" events can tell a toggle from a track change.
     */
    @Override
    public void setNowPath() {
        path = App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Cancels both timers before the player stops, so no tick reaches the handler for a stopped
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止计时器
        stopTimer();
        //停止闹钟计时器
        stopTimerCloseTimer();

        EventBus.getDefault().unregister(this);
        myPlayer.stopPlay();

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One dispatcher on the main thread for every command; messages not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String flag = event.getMsg();
        if ("play".equals(flag)) {
            // Nothing loaded yet, so the player starts fresh.
            if ("".equals(path)) {
                myPlayer.startPlay();
                //该歌曲正在播放
            } else if (path.equals(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
                //正在播放暂停
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                    //停止计时器
                    stopTimer();
                    // Reached when the current item's play type is 1. The tick timer stops first
                    // so progress does not keep updating while paused; any other play type resumes
                    // playback instead.
                    myPlayer.pausePlay();
                    //继续播放
                } else {
                    myPlayer.continuePlay();
                }
                //切换目标播放
            } else {
                //停止计时器
                stopTimer();
                // A different URL was selected, so the tick timer stops and the player loads the
                // new source.
                myPlayer.changeDataPlay();
            }
        } else if ("seekBegin".equals(flag)) {
            //开始触摸
            //停止计时器
            stopTimer();
        } else if ("seekStop".equals(flag)) {
            //结束拖动
            //未播放状态按照指定点位播放
            if ("".equals(path)) {
                // Seeking on an idle player or on a different track starts playback at the chosen
                // point, not a plain seek.
                myPlayer.startSeekToPlay();
                //播放歌曲不一致
            } else if (!path.equals(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
                myPlayer.startSeekToPlay();
            } else {
                // 调到指定位置播放
                myPlayer.seekTo();
            }
        } else if ("channelTimerClose".equals(flag)) {
            //停止计时器
            stopTimerCloseTimer();

            // Cancels both stop modes: the countdown timer and the stop-after-finish flag.
            playFinishStopFlag = false;
            timerCountDown = 0;
        } else if ("playFinishStopFlag".equals(flag)) {
            //停止闹钟计时器
            stopTimerCloseTimer();

            // Only the countdown timer is stopped here, and timerCountDown keeps its last value.
            playFinishStopFlag = true;
        } else if ("startTimerClose".equals(flag)) {
            //停止计时器
            stopTimerCloseTimer();

            //倒计时秒数
            timerCountDown = event.getFragmentChannelPosition();
            // The two stop modes exclude each other, so starting a countdown clears
            // stop-after-finish.
            playFinishStopFlag = false;

            //开始计时器
            startTimerCloseTimer();
        }
    }

    /**
     * The first tick fires at once (delay 0), then every 1000 ms. The track is also added to the
     * recently-heard list, and the list view refreshes only when that add returns true.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 0, 1000);

        //增加听过的列表
        if (NearListenListDbUtil.addNearListenListInfo()) {
            EventBus.getDefault().post(new PlayerEvent("updateUiNearListenList"));
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The countdown also ticks at once and then every 1000 ms, so the first decrement happens as
     * soon as it starts.
     */
    private void startTimerCloseTimer() {
        timerCloseTimer = new Timer();
        timerCloseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    private void stopTimerCloseTimer() {
        if (timerCloseTimer != null) {
            timerCloseTimer.cancel();
            timerCloseTimer = null;
        }
    }
}
