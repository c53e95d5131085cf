/*
 * Exercises the player screen and its MusicService under Robolectric. Before each test, StubServer
 * is reset, a user is logged in and a three-track queue is set. Tests act only through clicks,
 * touch events and popups, then read the screen's text, the shared App queue state, toasts and the
 * server's data. Time moves in two ways: real sleeps let the service's real-time tick run, and
 * shadow looper idling advances media time.
 */
package com.syrorex.gaozhongapp.player;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.ui.main.LockPlayVideoActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Bound before each test and destroyed after it, so every test starts with a new service.
     */
    private ServiceController<MusicService> service;
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        // The reset comes before login, since login is answered by the server. The user and the
        // queue are in place before the service binds.
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        PlayerHelper.queue("63", 0);
        service = PlayerHelper.bindMusicService();
    }

    @After
    public void tearDown() {
        // Takes the screen down through its lifecycle before the service is destroyed, but only if
        // a test opened it.
        if (player != null) player.pause().stop().destroy();
        service.destroy();
    }

    private PlayerActivity open() {
        // Built with an empty Intent, so what plays comes from the shared queue set in setUp. The
        // idle below lets the screen's HTTP loads finish before any assertion.
        player = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup();
        TestHelper.idle();
        return player.get();
    }

    private String text(int id) {
        return ((TextView) player.get().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        tap(player.get().findViewById(id));
    }

    static void tap(View v) {
        v.performClick();
        // waits past the listener's double-tap guard, as a user does between taps
        TestHelper.waitFor(600);
    }

    static View popup(int id) {
        // Reads from the latest PopupWindow the app showed, so call it right after the tap that
        // opens that popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void page(int index) {
        ((ViewPager) player.get().findViewById(R.id.vpPlayer)).setCurrentItem(index);
        TestHelper.idle();
    }

    private View row(int position) {
        RecyclerView rv = player.get().findViewById(R.id.rvListFgmt);
        // A RecyclerView has no view holders until it is laid out, so it is first measured and
        // laid out at a fixed 480×2000 px. A position outside that area would have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user drags the ring round to its bottom point (half the track) and lets go. */
    private void seekToMiddle() {
        View ring = player.get().findViewById(R.id.csbPlayer);
        // The bottom centre, one pixel above the edge so the point stays inside the view, marks
        // the halfway point of the ring.
        float x = ring.getWidth() / 2f, y = ring.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, is a release right where the finger landed.
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestHelper.idle();
        second();
    }

    /** A second of the service's progress tick (real time) while the track's clock stands still. */
    private static void second() {
        try {
            // Real time, not looper time: 1.1 s is a little over one tick, so the service's
            // progress tick has run at least once.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        TestHelper.idle();
    }

    @Test
    public void playNextAndPrevious() {
        open();
        tap(R.id.itvIsPay);
        // playType reads 1 while a track plays and 2 once it is paused or stopped.
        assertEquals(1, App.nowSongInfoEntifies.get(0).getPlayType());
        tap(R.id.itvIsPay);
        assertEquals(2, App.nowSongInfoEntifies.get(0).getPlayType());
        tap(R.id.itvNextOne);
        assertEquals("第2期 问路与指路", text(R.id.tvTitle));
        assertEquals(1, App.nowSongInfoEntifies.get(1).getPlayType());
        tap(R.id.itvUpOne);
        // The first tap goes back to track 1. The second finds nothing before it and only shows a
        // toast.
        tap(R.id.itvUpOne);
        assertEquals("已结是第一首了", ShadowToast.getTextOfLatestToast());
        assertEquals("第1期 校园对话", text(R.id.tvTitle));
    }

    @Test
    public void playModeCycles() {
        open();
        CharSequence icon = text(R.id.itvPlayType);
        tap(R.id.itvPlayType);
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        // The mode is also saved under the key palyerPlayType, spelled as stored, and reads "1"
        // after one tap from the default "0".
        assertEquals("1", new LocalStorage(player.get()).getString("palyerPlayType", "0"));
        assertTrue(!icon.equals(text(R.id.itvPlayType)));
        tap(R.id.itvPlayType);
        // Four taps in all bring back the first mode and its icon, so the modes form a cycle of
        // four.
        tap(R.id.itvPlayType);
        tap(R.id.itvPlayType);
        assertEquals("顺序播放", ShadowToast.getTextOfLatestToast());
        assertEquals(icon, text(R.id.itvPlayType));
    }

    @Test
    public void seekJumpsTheTime() {
        open();
        tap(R.id.itvIsPay);
        assertEquals("00:30", text(R.id.tvDurationTime));
        seekToMiddle();
        assertEquals("00:15", text(R.id.tvCurrentTime));
        assertEquals(1, App.nowSongInfoEntifies.get(0).getPlayType());
    }

    @Test
    public void sleepTimerCountsDownAndCancels() {
        open();
        tap(R.id.itvIsPay);
        tap(R.id.llTimeStop);
        tap(popup(R.id.llTenMin));
        TestHelper.waitFor(1100);
        assertEquals(View.GONE, player.get().findViewById(R.id.itvTimeStop).getVisibility());
        // Ten minutes less about one second of real time reads 09:59 or close to it, so only the
        // 09:5 prefix is fixed.
        assertTrue(text(R.id.tvTimeStop), text(R.id.tvTimeStop).startsWith("09:5"));
        tap(R.id.llTimeStop);
        tap(popup(R.id.llChannel));
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.itvTimeStop).getVisibility());
        assertEquals(View.GONE, player.get().findViewById(R.id.tvTimeStop).getVisibility());
    }

    @Test
    public void resumesWhereLeftAndShowsListenedProgress() {
        open();
        tap(R.id.itvIsPay);
        seekToMiddle();
        tap(R.id.itvNextOne);
        page(2);
        // Track 1 was left at 00:15 of 00:30, which the queue's first row shows as 50 %.
        assertEquals("已听 50 %", ((TextView) row(0).findViewById(R.id.tvPlayTime)).getText().toString());
        page(1);
        // Clicked directly rather than through tap, so the waits below are the stream's second
        // plus the click guard.
        player.get().findViewById(R.id.itvUpOne).performClick();
        // the stream takes a second to get ready
        second();
        TestHelper.waitFor(600);
        assertEquals("第1期 校园对话", text(R.id.tvTitle));
        assertEquals("00:15", text(R.id.tvCurrentTime));
    }

    @Test
    public void queuePagePlaysAndRemoves() {
        open();
        page(2);
        assertEquals("共 3 节", text(R.id.tvItemCount));
        assertEquals(App.nowSongsTitle, text(R.id.tvClassTitle));
        tap(row(2).findViewById(R.id.llItemClick));
        assertEquals("第3期 天气与计划", text(R.id.tvTitle));
        tap(row(2).findViewById(R.id.itvMore));
        tap(popup(R.id.tvRemoveNow));
        assertEquals("播放中的音频不能移除", ShadowToast.getTextOfLatestToast());
        tap(row(0).findViewById(R.id.itvMore));
        tap(popup(R.id.tvRemoveNow));
        // Removing row 0 while row 2 plays leaves two tracks, and nowPlayPosition moves from 2 to
        // 1 so it still points at track 3.
        assertEquals(2, App.nowSongInfoEntifies.size());
        assertEquals(2, ((RecyclerView) player.get().findViewById(R.id.rvListFgmt)).getAdapter().getItemCount());
        assertEquals("第3期 天气与计划", App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
    }

    @Test
    public void textPageShowsTextAndTakesComments() {
        open();
        page(0);
        assertEquals("《每日英语听力》", text(R.id.tvAudiosource));
        assertTrue(shadowOf((WebView) player.get().findViewById(R.id.wvAudioContentText)).getLastLoadDataWithBaseURL().data.contains("第1期 校园对话 文稿"));
        EditText comment = player.get().findViewById(R.id.etSendComment);
        comment.setText("作弊的办法");
        tap(R.id.tvSendPost);
        TestHelper.idle();
        // The first text is refused with this toast. The second text, below, is accepted.
        assertEquals("评论内容包含敏感词", ShadowToast.getTextOfLatestToast());
        comment.setText("讲得好");
        tap(R.id.tvSendPost);
        TestHelper.idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // the seeded comment on this audio, and the new one
        assertEquals(" 2", text(R.id.tvCommentCount));
        assertEquals(2, ((RecyclerView) player.get().findViewById(R.id.rvComment)).getAdapter().getItemCount());
        // The new comment must also reach the server's data, stored against audio 201.
        synchronized (StubServer.get().db) {
            assertTrue(StubServer.get().db.comments.stream().anyMatch(c -> "讲得好".equals(c.content) && c.targetID == 201));
        }
    }

    @Test
    public void lockScreenShowsOnScreenOnAndControlsPlayback() {
        open();
        tap(R.id.itvIsPay);
        // A screen-on broadcast while a track plays makes the app start the lock screen, which is
        // picked up here as the next started activity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestHelper.idle();
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockPlayVideoActivity.class.getName(), lockIntent.getComponent().getClassName());
        ActivityController<LockPlayVideoActivity> lock = Robolectric.buildActivity(LockPlayVideoActivity.class, lockIntent).setup();
        assertEquals("第1期 校园对话", ((TextView) lock.get().findViewById(R.id.tvTitle)).getText().toString());
        tap(lock.get().findViewById(R.id.itvNextOne));
        assertEquals("第2期 问路与指路", ((TextView) lock.get().findViewById(R.id.tvTitle)).getText().toString());
        // Next on the lock screen changes the track on the player screen too.
        assertEquals("第2期 问路与指路", text(R.id.tvTitle));
        lock.get().onBackPressed();
        assertTrue(!lock.get().isFinishing());
        tap(lock.get().findViewById(R.id.itvIsPay));
        assertEquals(2, App.nowSongInfoEntifies.get(1).getPlayType());
        lock.pause().stop().destroy();
    }

    @Test
    public void shareAudioToQq() {
        open();
        tap(R.id.itvShare);
        assertEquals(View.GONE, popup(R.id.llSaveLocal).getVisibility());
        tap(popup(R.id.llShareToWechart));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        tap(R.id.itvShare);
        tap(popup(R.id.llShareToQQ));
        // Sharing to QQ leaves the app through an activity started for a result, which is read
        // from the player activity's shadow.
        Intent qq = shadowOf(player.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getStringExtra("targetUrl"), qq.getStringExtra("targetUrl").startsWith(
                "http://app.share.example/Sharing?Action=Audio&AudioID=201&su=4&ts="));
    }

    /** Lets the track play on to its end (media time only) and runs what the service does then. */
    private void playToEnd() {
        // The track lasts 00:30, so 31 s of looper time passes its end; the idle below runs what
        // the service does at that point.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        TestHelper.idle();
    }

    @Test
    public void trackEndFollowsThePlayMode() {
        // Starts on the last of the three tracks, so in sequential mode the end has nowhere to go.
        App.nowPlayPosition = 2;
        open();
        tap(R.id.itvIsPay);
        playToEnd();
        // 顺序播放: the last track stops and is marked listened through
        assertEquals(2, App.nowPlayPosition);
        assertEquals(2, App.nowSongInfoEntifies.get(2).getPlayType());
        page(2);
        assertEquals("已听完", ((TextView) row(2).findViewById(R.id.tvPlayTime)).getText().toString());
        // One tap from sequential selects single loop, and the play tap restarts the stopped
        // track.
        tap(R.id.itvPlayType);
        tap(R.id.itvIsPay);
        playToEnd();
        // 单曲循环: the same track again
        assertEquals(2, App.nowPlayPosition);
        assertEquals(1, App.nowSongInfoEntifies.get(2).getPlayType());
        // From single loop to list loop. The track is still playing, so no play tap is needed.
        tap(R.id.itvPlayType);
        playToEnd();
        // 列表循环: from the last track round to the first
        assertEquals(0, App.nowPlayPosition);
        assertEquals("第1期 校园对话", text(R.id.tvTitle));
        tap(R.id.itvPlayType);
        // 随机播放: at the end of the track, some other track (stop as soon as the track changes,
        // before a short random pick could end too)
        for (int s = 0; s < 31 && App.nowPlayPosition == 0; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            TestHelper.idle();
        }
        assertTrue(App.nowPlayPosition != 0);
        assertEquals(1, App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType());
    }

    @Test
    public void listLoopButtonsWrapAround() {
        open();
        // Two taps give list loop: previous from track 1 wraps to track 3, and next from track 3
        // wraps back to track 1.
        tap(R.id.itvPlayType);
        tap(R.id.itvPlayType);
        tap(R.id.itvUpOne);
        assertEquals("第3期 天气与计划", text(R.id.tvTitle));
        tap(R.id.itvNextOne);
        assertEquals("第1期 校园对话", text(R.id.tvTitle));
        tap(R.id.itvPlayType);
        tap(R.id.itvPlayType);
        // Two more taps make four and return to sequential, where previous on track 1 only shows a
        // toast.
        tap(R.id.itvUpOne);
        assertEquals("已结是第一首了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepAfterThisTrackStopsAtItsEnd() {
        open();
        tap(R.id.itvIsPay);
        tap(R.id.llTimeStop);
        tap(popup(R.id.llPlayFinish));
        TestHelper.waitFor(1100);
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.tvTimeStop).getVisibility());
        playToEnd();
        // Sequential mode alone would move on to track 2. Here the position stays 0 and the track
        // is stopped.
        assertEquals(0, App.nowPlayPosition);
        assertEquals(2, App.nowSongInfoEntifies.get(0).getPlayType());
        assertEquals("第1期 校园对话", text(R.id.tvTitle));
    }
}
