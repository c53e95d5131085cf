/*
 * Single shared wrapper around one Android MediaPlayer that plays the entry at App.nowPlayPosition
 * in the shared App.nowSongInfoEntifies list and reports events through the ServiceCallBack given
 * at creation. Each load path looks up a DownAudioInfo row by the entry's audio URL, plays the
 * finished local file if there is one and otherwise streams from a fixed remote prefix. It then
 * prepares asynchronously, and on preparation writes the duration and playType into the entry. The
 * listeners and control methods keep playType in step: 1 is stored when playback starts, 2 on
 * completion, error or pause. Progress and duration are kept in seconds and multiplied by 1000 for
 * seekTo.
 */
package com.syrorex.gaozhongapp.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo_Table;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.player.event.ServiceCallBack;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;

public class MyPlayer {

    /**
     * Volatile so the double-checked creation in getMyPlayer sees a fully built instance.
     */
    private static volatile MyPlayer myPlayer = null;
    private MediaPlayer mediaPlayer = null;
    private ServiceCallBack serviceCallBack;

    /**
     * Private so instances come only from getMyPlayer; the MediaPlayer is created and its
     * listeners attached straight away.
     */
    private MyPlayer(ServiceCallBack serviceCallBack) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        this.serviceCallBack = serviceCallBack;
        initMediaPlayer();
    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Drops the shared instance so the next getMyPlayer call builds a new player with the callback
     * it is given; the current MediaPlayer is not released here.
     */
    public static void setPlayerNull() {
        myPlayer = null;
    }

    /**
     * The callback is used only when the instance is created, so later calls passing another
     * callback still get the first one.
     */
    public static MyPlayer getMyPlayer(ServiceCallBack serviceCallBack) {
        if (myPlayer == null) {
            synchronized (MediaPlayer.class) {
                if (myPlayer == null) {
                    myPlayer = new MyPlayer(serviceCallBack);
                }
            }
        }
        return myPlayer;
    }

    /**
     * Called again after each reset in changeDataPlay and startSeekToPlay, so the listeners are
     * attached to the reset player again.
     */
    private void initMediaPlayer() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
                serviceCallBack.playCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
                serviceCallBack.playError();
                // Returning false makes MediaPlayer also call the completion listener, so
                // playCompletion follows playError.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A seek made while playType is 2 restarts playback and stores 1; seeks from the
                // load paths arrive after start() has already stored 1, so they only notify.
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 2) {
                    mp.start();
                    App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(1);
                }
                serviceCallBack.playSeekComplete();
            }
        });
    }

    //加载并播放音频
    public void startPlay() {
        try {
            // The local file is used only when a record matches the entry's audio URL, its
            // download finished and its local path is non-empty.
            DownAudioInfo downAudioInfo = SQLite.select().from(DownAudioInfo.class).where(DownAudioInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())).querySingle();
            if (downAudioInfo != null && downAudioInfo.downloadComplete && downAudioInfo.audioLocalUrl != null && !"".equals(downAudioInfo.audioLocalUrl)) {
                mediaPlayer.setDataSource(downAudioInfo.audioLocalUrl);
            } else {
                Log.e("TAG===>", mediaPlayer + "");
                // The entry's audio URL is appended directly to the fixed prefix.
                mediaPlayer.setDataSource("http://media.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl());
            }
        } catch (IOException e) {
            // The failure is printed and reported as a playback error; preparation is skipped.
            e.printStackTrace();
            App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
            serviceCallBack.playError();
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Returns at once; duration, start and progress restore happen in onPrepared once
        // preparation finishes.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                serviceCallBack.setNowPath();
                // Milliseconds are divided by 1000 and kept as a string, e.g. 185400 ms gives
                // "185"; the parse-and-concat only turns the int into text.
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setDuration(Integer.parseInt(mediaPlayer.getDuration() / 1000 + "") + "");
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(0);
                mediaPlayer.start();
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(1);
                // With a saved record, progress is set to it and the player seeks there, e.g. 42
                // gives seekTo(42000), and the UI then hears of it through playSeekComplete;
                // without one, updateUi(true) is called at once.
                PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl());
                if (playProgressInfo != null) {
                    App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(playProgressInfo.progressCount);
                    mediaPlayer.seekTo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress() * 1000);
                } else {
                    serviceCallBack.updateUi(true);
                }
            }
        });
    }

    //停止播放
    public void stopPlay() {
        // After release the field is null and the other methods use it unchecked, so a new
        // instance through setPlayerNull and getMyPlayer is needed before playing again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //暂停播放
    public void pausePlay() {
        // Expects a prepared player; stores 2 and tells the UI playback is stopped.
        mediaPlayer.pause();
        App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
        serviceCallBack.updateUi(false);
    }

    //继续播放
    public void continuePlay() {
        // Resumes from the paused position and stores 1.
        mediaPlayer.start();
        App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(1);
        serviceCallBack.updateUi(true);
    }

    //切换播放数据源
    public void changeDataPlay() {
        // Stops only a playing player, then reset returns it to the idle state so a new data
        // source can be set.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        initMediaPlayer();
        try {
            // Same source choice as startPlay: finished local download first, remote stream
            // otherwise.
            DownAudioInfo downAudioInfo = SQLite.select().from(DownAudioInfo.class).where(DownAudioInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())).querySingle();
            if (downAudioInfo != null && downAudioInfo.downloadComplete && downAudioInfo.audioLocalUrl != null && !"".equals(downAudioInfo.audioLocalUrl)) {
                mediaPlayer.setDataSource(downAudioInfo.audioLocalUrl);
            } else {
                mediaPlayer.setDataSource("http://media.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl());
            }
        } catch (IOException e) {
            e.printStackTrace();
            App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
            serviceCallBack.playError();
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                serviceCallBack.setNowPath();
                // Same preparation steps as startPlay, including zeroing progress before any saved
                // progress is restored.
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setDuration(Integer.parseInt(mediaPlayer.getDuration() / 1000 + "") + "");
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(0);
                mediaPlayer.start();
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(1);
                PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl());
                if (playProgressInfo != null) {
                    App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(playProgressInfo.progressCount);
                    mediaPlayer.seekTo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress() * 1000);
                } else {
                    serviceCallBack.updateUi(true);
                }
            }
        });
    }

    //得到当前播放位置
    public int getCurrentPosition() {
        // Whole seconds, truncated, e.g. 59999 ms gives 59.
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    //得到总时长位置
    public int getDuration() {
        return mediaPlayer.getDuration() / 1000;
    }

    //播放跳转
    public void seekTo() {
        // Seeks to the entry's current progress in seconds; onSeekComplete resumes playback if
        // playType is 2.
        mediaPlayer.seekTo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress() * 1000);
    }

    //加载并播放音频
    public void startSeekToPlay() {
        // Like changeDataPlay, but keeps the progress already in the entry instead of zeroing it
        // or reading saved progress.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        initMediaPlayer();
        try {
            DownAudioInfo downAudioInfo = SQLite.select().from(DownAudioInfo.class).where(DownAudioInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())).querySingle();
            if (downAudioInfo != null && downAudioInfo.downloadComplete && downAudioInfo.audioLocalUrl != null && !"".equals(downAudioInfo.audioLocalUrl)) {
                mediaPlayer.setDataSource(downAudioInfo.audioLocalUrl);
            } else {
                mediaPlayer.setDataSource("http://media.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl());
            }
        } catch (IOException e) {
            e.printStackTrace();
            App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(2);
            serviceCallBack.playError();
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                serviceCallBack.setNowPath();
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setDuration(Integer.parseInt(mediaPlayer.getDuration() / 1000 + "") + "");
                mediaPlayer.start();
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setPlayType(1);
                // Always seeks after starting, so the UI is updated through playSeekComplete
                // rather than updateUi.
                mediaPlayer.seekTo(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress() * 1000);
            }
        });
    }
}
