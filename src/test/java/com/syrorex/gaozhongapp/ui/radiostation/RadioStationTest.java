package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RadioStationTest extends RadioTestBase {

    @Test
    public void recommendTabShowsListsAndOpensBoutiqueAlbumsAndHotShows() {
        View root = tab(0);
        assertTrue(list(root, R.id.rvJpRadio).getAdapter().getItemCount() >= 2);
        assertTrue(list(root, R.id.rvHotShow).getAdapter().getItemCount() >= 2);
        assertEquals(4, list(root, R.id.rvChannel).getAdapter().getItemCount());
        tap(root.findViewById(R.id.llJpMore));
        AlbumListActivity albums = start(AlbumListActivity.class, next());
        assertEquals("精品专辑", text(albums.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView rows = list(albums.getWindow().getDecorView(), R.id.rvAlbumList);
        assertTrue(rows.getAdapter().getItemCount() >= 2);
        tap(rows.getChildAt(1).findViewById(R.id.llItemClick));
        assertEquals(AlbumActivity.class.getName(), next().getComponent().getClassName());
        tap(root.findViewById(R.id.llHotMore));
        ShowActivity shows = start(ShowActivity.class, next());
        assertEquals("最热节目", text(shows.getWindow().getDecorView(), R.id.tvTitle));
        assertTrue(list(shows.getWindow().getDecorView(), R.id.rvShow).getAdapter().getItemCount() >= 2);
    }

    @Test
    public void rankingSecondShowPlaysTopTenQueue() {
        View root = tab(R.id.tvRanking);
        assertTrue(text(root, R.id.tvAlbumFirst).length() > 0);
        tap(root.findViewById(R.id.llShowSecond));
        assertEquals(PlayerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Top10节目", App.nowSongsTitle);
        assertEquals(text(root, R.id.tvShowSecond), App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        tap(root.findViewById(R.id.llAnchorFirst));
        assertEquals(AnchorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void leaderboardMonthTabRefillsCards() {
        ShowRankActivity rank = start(ShowRankActivity.class, new Intent());
        View root = rank.getWindow().getDecorView();
        String today = text(root, R.id.tvTitleFirst);
        ViewGroup tabs = root.findViewById(R.id.stlTime);
        tap(tabs.getChildAt(2));
        assertTrue(text(root, R.id.tvTitleFirst).length() > 0);
        assertTrue(list(root, R.id.rvShowRank).getAdapter().getItemCount() >= 2);
        tap(root.findViewById(R.id.rlShowThird));
        assertEquals(2, App.nowPlayPosition);
        assertEquals(text(root, R.id.tvTitleThird), App.nowSongInfoEntifies.get(2).getTitle());
        assertTrue(today.length() > 0);
    }

    @Test
    public void anchorsTabLocksPaidAudioForPupil() {
        View root = tab(R.id.tvAnchor);
        RecyclerView anchors = list(root, R.id.rvAnchor);
        assertTrue(anchors.getAdapter().getItemCount() >= 2);
        // 王老师's audio strip: paid episodes of album 8 first
        RecyclerView audios = list(anchors.getChildAt(0), R.id.rvAnchorItem);
        tap(audios.getChildAt(0).findViewById(R.id.llItemClick));
        assertEquals("本音频为收费音频，成为vip可听所有音频", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.nowSongInfoEntifies.size());
    }
}
