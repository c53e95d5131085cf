package com.syrorex.gaozhongapp.player;

import android.content.Intent;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private ServiceController<MusicService> service;
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        PlayerHelper.queue("63", 0);
        service = PlayerHelper.bindMusicService();
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        service.destroy();
    }

    private PlayerActivity open() {
        player = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup();
        TestHelper.idle();
        return player.get();
    }

    private String title() {
        return ((TextView) player.get().findViewById(R.id.tvTitle)).getText().toString();
    }

    private void tap(int id) {
        player.get().findViewById(id).performClick();
        // waits past the listener's double-tap guard, as a user does between taps
        TestHelper.waitFor(600);
    }

    @Test
    public void playNextAndPrevious() {
        open();
        tap(R.id.itvIsPay);
        assertEquals(1, App.nowSongInfoEntifies.get(0).getPlayType());
        tap(R.id.itvIsPay);
        assertEquals(2, App.nowSongInfoEntifies.get(0).getPlayType());
        tap(R.id.itvNextOne);
        assertEquals("第2期 问路与指路", title());
        assertEquals(1, App.nowSongInfoEntifies.get(1).getPlayType());
        tap(R.id.itvUpOne);
        tap(R.id.itvUpOne);
        assertEquals("已结是第一首了", ShadowToast.getTextOfLatestToast());
        assertEquals("第1期 校园对话", title());
    }
}
