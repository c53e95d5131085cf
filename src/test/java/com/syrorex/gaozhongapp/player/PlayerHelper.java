package com.syrorex.gaozhongapp.player;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the player: the queue an album screen hands over (built from the stand-in's
 * album data the way AlbumListFragment copies it), the media player's media info for the stand-in's
 * audio URLs, and binding the app's own MusicService.
 */
public class PlayerHelper {
    /** Queue of the album's audios, as the album page builds it when the user taps a row. */
    public static void queue(String radioID, int position) throws Exception {
        String body = (String) Api.getInstance().service.getRaListByRadioTypeAndRid("ZJ", radioID, ApiUtils.getCallApiHeaders(RuntimeEnvironment.getApplication(),
                null, "GetData/GetRaListByRadioTypeAndRid?radioType=ZJ&radioID=" + radioID, "")).execute().body();
        AlbumListFgmtEntify album = JSON.parseObject(body, AlbumListFgmtEntify.class);
        App.nowSongInfoEntifies.clear();
        for (AlbumListFgmtEntify.AudioListBean a : album.getAudioList()) {
            SongInfoEntify s = new SongInfoEntify();
            s.setAudioID(a.getAudioID());
            s.setTitle(a.getTitle());
            s.setPicture(a.getPicture());
            s.setDuration(a.getDuration());
            s.setAudioSize(a.getAudioSize());
            s.setAudioUrl(a.getAudioUrl());
            s.setAddDate(a.getAddDate());
            s.setAuchorID(a.getAuchorID());
            s.setRadioID(a.getRadioID());
            s.setClicks(a.getClicks());
            s.setAuchor(a.getAuchor());
            s.setAuchor_picture(a.getAuchor_picture());
            s.setRadioName(a.getRadioName());
            s.setRadio_picture(a.getRadio_picture());
            s.setOrderNo(a.getOrderNo());
            s.setFree(a.isFree());
            App.nowSongInfoEntifies.add(s);
            mediaInfo("http://media.example" + a.getAudioUrl(), Integer.parseInt(a.getDuration()));
        }
        App.nowPlayPosition = position;
        App.nowSongsTitle = album.getRadio().getRadioName();
        App.albumType = 7;
        App.albumTypeId = radioID;
    }

    /** What the platform's media player would read from the file or URL: its length. */
    public static void mediaInfo(String source, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 10));
    }

    /** Creates the app's MusicService and hands its binder to whoever binds it, as Android does. */
    public static ServiceController<MusicService> bindMusicService() {
        MyPlayer.setPlayerNull();
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), controller.get().onBind(intent));
        return controller;
    }
}
