/*
 * Robolectric tests of the anchor profile screen, driven against the stub server's seeded
 * database. Each test opens AnchorActivity through profile() and then checks following, a refused
 * follow, the placeholders for a missing school, reporting, and the links to albums and shows. The
 * last test covers the paid-audio gate. queueAfterTapping() taps an episode on ShowActivity and
 * reads the app-wide play queue App.nowSongInfoEntifies. pay() buys through the app's own Api
 * client and logs in again, so the next screen sees the purchase. server.db is read back to
 * confirm what the requests stored.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnchorTest extends RadioTestBase {

    /**
     * Starts AnchorActivity for the given user id through the base class's start helper and
     * returns its decor view, the root that every lookup in these tests searches.
     */
    private View profile(String userID) {
        return start(AnchorActivity.class, new Intent().putExtra("userID", userID)).getWindow().getDecorView();
    }

    @Test
    public void followThenUnfollowAnchor() {
        // User 3 starts out not followed, so the first tap follows and flips the label; the second
        // tap, on the same view, unfollows and flips it back.
        View root = profile("3");
        assertEquals("关注", text(root, R.id.tvFollow));
        tap(root.findViewById(R.id.tvFollow));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消关注", text(root, R.id.tvFollow));
        pause();
        tap(root.findViewById(R.id.tvFollow));
        assertEquals("取关成功", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(root, R.id.tvFollow));
    }

    @Test
    public void refusedFollowClosesLoadingDialog() {
        // the server refuses to let 小明 follow his own page
        View root = profile("4");
        tap(root.findViewById(R.id.tvFollow));
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog opened for the follow request must also be dismissed on the failure
        // path, or it would stay over the profile.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileWithoutSchoolShowsPlaceholders() {
        // User 6 has no school, so the school line shows the placeholder text and the album
        // section is hidden entirely (GONE rather than left empty).
        View root = profile("6");
        assertEquals("小刚", text(root, R.id.tvName));
        assertEquals("这个人很神秘没有设置学校", text(root, R.id.tvSchool));
        assertEquals(View.GONE, root.findViewById(R.id.llAlbum).getVisibility());
    }

    @Test
    public void reportUserWithSecondReason() {
        View root = profile("3");
        tap(root.findViewById(R.id.tvReport));
        // Tapping report opens a PopupWindow of reasons; the application's latest popup is that
        // menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.llSecond));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Reports are appended, so the last entry is the one this tap sent; the second reason is
        // stored as the string "2" against user 3.
        Db.Report report = server.db.reports.get(server.db.reports.size() - 1);
        assertEquals(3, report.targetUserID);
        assertEquals("2", report.reportDesc);
    }

    @Test
    public void anchorAlbumsAndProgramsOpenFromProfile() {
        View root = profile("1");
        // Anchor 1 has at least two albums on the profile; the more-albums link starts
        // AlbumListActivity, which is then built from that started intent.
        assertTrue(list(root, R.id.rvAlbum).getAdapter().getItemCount() >= 2);
        tap(root.findViewById(R.id.llMoreAlbum));
        AlbumListActivity albums = start(AlbumListActivity.class, next());
        assertTrue(list(albums.getWindow().getDecorView(), R.id.rvAlbumList).getAdapter().getItemCount() >= 2);
        tap(root.findViewById(R.id.llMoreShow));
        Intent intent = next();
        // The shows link passes the anchor id under the key "auchorID", the same key
        // queueAfterTapping uses to open ShowActivity directly.
        assertEquals("1", intent.getStringExtra("auchorID"));
    }

    /** ShowActivity of 王老师: paid album-8 episodes and free album-63 episodes. */
    private int queueAfterTapping(String title) {
        // Opens the show list for anchor 1 as the shows link would, with an audio type and the
        // anchor id.
        ShowActivity shows = start(ShowActivity.class, new Intent().putExtra("audioType", "王老师").putExtra("auchorID", "1"));
        RecyclerView rows = list(shows.getWindow().getDecorView(), R.id.rvShow);
        // Only rows already laid out as children are searched, and every row whose title matches
        // is tapped, not just the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.tvTitle))) {
                tap(rows.getChildAt(i).findViewById(R.id.llClick));
            }
        }
        // The queue stays at 0 when the gate refuses the tap; otherwise it holds what the tap
        // queued.
        return App.nowSongInfoEntifies.size();
    }

    private void pay(String path, String key, String value) throws Exception {
        // The request body has a single entry, the id of what is bought.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        // A path ending in "Vip" goes to the membership purchase call; any other path buys a
        // single album.
        if (path.endsWith("Vip")) {
            // Headers are built by ApiUtils from the body and path, and execute() sends the
            // request synchronously, so the purchase is stored before the next line runs.
            Api.getInstance().service.postBuyVip(ApiUtils.getCallApiHeaders(RuntimeEnvironment.getApplication(), map, path, ""), map).execute();
        } else {
            Api.getInstance().service.postBuyRadio(ApiUtils.getCallApiHeaders(RuntimeEnvironment.getApplication(), map, path, ""), map).execute();
        }
        // Logs in again as user 4 after the purchase, before the next screen is opened.
        TestHelper.login("13800000004", "abc123");
    }

    @Test
    public void paidAudioGateForPupilBuyerAndMember() throws Exception {
        // User 4 has bought nothing, so tapping a paid album-8 episode queues nothing and explains
        // the gate in a toast.
        assertEquals(0, queueAfterTapping("Unit 1 高频动词"));
        assertEquals("本音频为收费音频，成为vip可听所有音频", ShadowToast.getTextOfLatestToast());
        // A free album-63 episode is not gated and queues that album's three episodes.
        assertEquals(3, queueAfterTapping("第1期 校园对话"));
        // coins only a test may grant; album 8 bought through the app's call
        server.db.user(4).diebi = 100;
        pay("PostData/PostBuyRadio", "radioID", "8");
        // After buying album 8, the queue holds 7 = 3 + 4: album 63's three episodes and the four
        // that purchasedAlbums counts for album 8.
        assertEquals(7, queueAfterTapping("Unit 1 高频动词"));
        // nowPlayPosition points at the tapped episode, not at the start of the queue.
        assertEquals("Unit 1 高频动词", App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        // reset() drops the album purchase, so the membership check that follows is not satisfied
        // by it; logging in again and granting coins again restores the state from before the
        // album purchase.
        server.reset();
        TestHelper.login("13800000004", "abc123");
        server.db.user(4).diebi = 100;
        pay("PostData/PostBuyVip", "vipID", "1");
        // Membership alone opens another album-8 episode and gives the same queue of 7.
        assertEquals(7, queueAfterTapping("Unit 2 高频名词"));
    }
}
