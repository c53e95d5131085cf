/*
 * Robolectric tests of the radio station screens, run against the seeded stub server with a pupil
 * logged in by RadioTestBase's setUp, which also clears the shared play queue. Each test opens a
 * screen through the base helpers, lays out its RecyclerViews so rows exist, taps rows or cards
 * and then checks two things: the intent popped by next(), and the play queue the app keeps in
 * App's static fields (nowSongInfoEntifies, nowPlayPosition, nowSongsTitle, albumType). Those
 * statics carry over between taps within one test, so later assertions see what earlier taps left.
 * Taps on paid audio must only show the VIP toast and leave the queue as it was.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioStationTest extends RadioTestBase {

    @Test
    public void recommendTabShowsListsAndOpensBoutiqueAlbumsAndHotShows() {
        View root = tab(0);
        // list() measures and lays the RecyclerView out at 1080x5000, so getChildAt works on it;
        // these lists are checked only for at least two rows, not an exact count.
        assertTrue(list(root, R.id.rvJpRadio).getAdapter().getItemCount() >= 2);
        assertTrue(list(root, R.id.rvHotShow).getAdapter().getItemCount() >= 2);
        assertEquals(4, list(root, R.id.rvChannel).getAdapter().getItemCount());
        tap(root.findViewById(R.id.llJpMore));
        // next() pops the intent the tap started, and start() builds the activity from that same
        // intent so its extras reach it.
        AlbumListActivity albums = start(AlbumListActivity.class, next());
        assertEquals("精品专辑", text(albums.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView rows = list(albums.getWindow().getDecorView(), R.id.rvAlbumList);
        assertTrue(rows.getAdapter().getItemCount() >= 2);
        // getChildAt(1) is the second laid-out row; its llItemClick is the clickable part of the
        // row.
        tap(rows.getChildAt(1).findViewById(R.id.llItemClick));
        assertEquals(AlbumActivity.class.getName(), next().getComponent().getClassName());
        tap(root.findViewById(R.id.llHotMore));
        ShowActivity shows = start(ShowActivity.class, next());
        assertEquals("最热节目", text(shows.getWindow().getDecorView(), R.id.tvTitle));
        assertTrue(list(shows.getWindow().getDecorView(), R.id.rvShow).getAdapter().getItemCount() >= 2);
        // the recommended programmes: a free one plays in the recommended queue
        RecyclerView recommended = list(root, R.id.rvTjShow);
        assertEquals(5, recommended.getAdapter().getItemCount());
        // Child 4 is the fifth and last of the five recommended rows.
        tap(recommended.getChildAt(4).findViewById(R.id.llItemClick));
        assertEquals(PlayerActivity.class.getName(), next().getComponent().getClassName());
        // The queue's current position points at the tapped title, and albumType is 2, the same
        // value a fresh start shows for the recommended queue.
        assertEquals("特殊值法", App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        assertEquals(2, App.albumType);
        // the top three anchors open their pages; their free audio plays in that anchor's queue
        RecyclerView anchors = list(root, R.id.rvRqZbAnchor);
        assertEquals(3, anchors.getAdapter().getItemCount());
        tap(anchors.getChildAt(1).findViewById(R.id.llItemClick));
        Intent anchor = next();
        assertEquals(AnchorActivity.class.getName(), anchor.getComponent().getClassName());
        // The second anchor's id travels as the string extra "2", not as an int.
        assertEquals("2", anchor.getStringExtra("userID"));
        RecyclerView anchorShows = list(root, R.id.rvRqZbShow);
        // 王老师's audio: four paid episodes of album 8, then free album 63's
        assertEquals("第1期 校园对话", text(anchorShows.getChildAt(4), R.id.tvContent));
        // Child 4 is the first row after the four paid episodes.
        tap(anchorShows.getChildAt(4).findViewById(R.id.llItemClick));
        assertEquals("第1期 校园对话", App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        assertEquals("王老师", App.nowSongsTitle);
        // The queue holds three entries although four paid rows come before the tapped one, so
        // paid episodes are left out of the anchor's queue.
        assertEquals(3, App.nowSongInfoEntifies.size());
    }

    @Test
    public void freshStartQueuesRecommendedShowsForPlayerAndAlbums() {
        View root = tab(0);
        // nothing played yet: the recommended programmes the pupil may hear are the queue, not playing
        assertEquals(2, App.albumType);
        // Two queued entries, and the first has play type 0.
        assertEquals(2, App.nowSongInfoEntifies.size());
        assertEquals(0, App.nowSongInfoEntifies.get(0).getPlayType());
        // llPlayer opens the player on the queue's first title although nothing has been played.
        tap(root.findViewById(R.id.llPlayer));
        PlayerActivity player = start(PlayerActivity.class, next());
        assertEquals("第1期 校园对话", text(player.getWindow().getDecorView(), R.id.tvTitle));
        tap(list(root, R.id.rvJpRadio).getChildAt(0).findViewById(R.id.llItemClick));
        AlbumActivity album = start(AlbumActivity.class, next());
        // getChildCount counts the rows actually laid out, and list() gives them enough height for
        // all four.
        assertEquals(4, list(album.getWindow().getDecorView(), R.id.rvAudioList).getChildCount());
    }

    @Test
    public void pupilCannotQueueOrDownloadPaidRecommendedShows() {
        View root = tab(0);
        // Unit 1 高频动词 (paid album 8) is the first recommended and the hottest programme
        tap(list(root, R.id.rvTjShow).getChildAt(0).findViewById(R.id.llItemClick));
        assertEquals("本音频为收费音频，成为vip可听所有音频", ShadowToast.getTextOfLatestToast());
        // No intent was started, and the queue's first title is still the one from the fresh
        // start.
        assertNull(next());
        assertEquals("第1期 校园对话", App.nowSongInfoEntifies.get(0).getTitle());
        // The toast is reset so the next check cannot pass on the earlier toast.
        ShadowToast.reset();
        tap(list(root, R.id.rvHotShow).getChildAt(0).findViewById(R.id.llItemClick));
        assertEquals("本音频为收费音频，成为vip可听所有音频", ShadowToast.getTextOfLatestToast());
        // No popup window appears and the DownAudioInfo table stays empty, so nothing was recorded
        // for download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(0, SQLite.select().from(DownAudioInfo.class).queryList().size());
    }

    @Test
    public void rankingSecondShowPlaysTopTenQueue() {
        // A non-zero id makes tab() tap that top tab after MainActivity is up.
        View root = tab(R.id.tvRanking);
        assertTrue(text(root, R.id.tvAlbumFirst).length() > 0);
        tap(root.findViewById(R.id.llShowSecond));
        assertEquals(PlayerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Top10节目", App.nowSongsTitle);
        // The second card's title is the queue's current title, so the whole Top10 list was queued
        // with the position set to that show.
        assertEquals(text(root, R.id.tvShowSecond), App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        tap(root.findViewById(R.id.llAnchorFirst));
        assertEquals(AnchorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void leaderboardMonthTabRefillsCards() {
        // 排除法 was played earlier this month, not today
        Db.Play earlier = new Db.Play();
        earlier.type = "audio";
        earlier.id = 503;
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The record keeps today's "yyyy-MM-" prefix and uses day 01, or day 02 when today is the
        // 1st, so it falls in this month but never on today.
        earlier.date = today.substring(0, 8) + (today.endsWith("-01") ? "02" : "01");
        server.db.plays.add(earlier);
        ShowRankActivity rank = start(ShowRankActivity.class, new Intent());
        View root = rank.getWindow().getDecorView();
        // The first card's title is read before switching tabs, because the month tab refills
        // these same views.
        String todayFirst = text(root, R.id.tvTitleFirst);
        ViewGroup tabs = root.findViewById(R.id.stlTime);
        // Child 1 of the time tab strip is the month tab.
        tap(tabs.getChildAt(1));
        assertEquals("Unit 1 高频动词", todayFirst);
        assertEquals("排除法", text(root, R.id.tvTitleFirst));
        assertTrue(list(root, R.id.rvShowRank).getAdapter().getItemCount() >= 2);
        tap(root.findViewById(R.id.rlShowThird));
        // The third card plays at position 2, the zero-based index of the third show.
        assertEquals(2, App.nowPlayPosition);
        assertEquals(text(root, R.id.tvTitleThird), App.nowSongInfoEntifies.get(2).getTitle());
    }

    @Test
    public void rankCardsTappedWhileRankingLoadsDoNothing() {
        AlbumRankActivity albums;
        AnchorRankActivity anchors;
        // Taps made inside this block happen before any ranking data has arrived, and next() must
        // show that they started nothing.
        synchronized (server.db) {
            // the ranking requests wait for the server
            albums = Robolectric.buildActivity(AlbumRankActivity.class, new Intent()).setup().get();
            albums.findViewById(R.id.rlAlbumFirst).performClick();
            anchors = Robolectric.buildActivity(AnchorRankActivity.class, new Intent()).setup().get();
            anchors.findViewById(R.id.rlAnchorSecond).performClick();
            assertNull(next());
        }
        // Once the lock is released, idling delivers the ranking responses; the test then waits
        // 600 ms of real time before the same card is tapped again.
        TestHelper.idle();
        pause();
        tap(albums.findViewById(R.id.rlAlbumFirst));
        assertEquals(AlbumActivity.class.getName(), next().getComponent().getClassName());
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
        // nowSongsTitle is still the recommended queue's title, so the blocked tap did not replace
        // the queue.
        assertEquals("推荐节目", App.nowSongsTitle);
    }
}
