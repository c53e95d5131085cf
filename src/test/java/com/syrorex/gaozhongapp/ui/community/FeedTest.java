/*
 * Robolectric tests of the discover feed tab. Each test opens the tab through the base class
 * helpers and drives rows with taps, drags and popup menu choices. It then checks both the stub
 * server's db and what the RecyclerView shows. The ids helper turns the visible rows back into
 * post IDs by matching titles against server.db.posts, so most list checks compare ID sequences.
 * The first page is pinned post 1 and then ten posts, newest first; load more appends the rest,
 * and the like and delete checks are measured against those shapes.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover feed and the actions on its rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends CommunityTestBase {

    /** The post IDs of the rows shown, top to bottom. */
    private List<Integer> ids(RecyclerView rv) {
        // Builds the ID list by title: each child's tvPostName text is matched against every post
        // in the stub db. A child without that view adds nothing, and two posts sharing a title
        // would both add their IDs.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tvPostName);
            // A null name view swaps in an empty list, so the inner loop skips such rows instead
            // of dereferencing null.
            for (Db.Post p : name == null ? new ArrayList<Db.Post>() : server.db.posts) {
                if (p.postName.equals(name.getText().toString())) {
                    ids.add(p.postID);
                }
            }
        }
        return ids;
    }

    @Test
    public void discoverFeedPages() {
        FindCommunityFragment find = communityTab(FindCommunityFragment.class);
        View root = find.getView();
        RecyclerView rv = list(root, R.id.rvFindCommunity);
        // Twelve children but only eleven IDs below, so one child carries no matching title; child
        // 1 shows the title checked two lines down.
        assertEquals(12, rv.getChildCount());
        // pinned post 1 first, then the page-data call's first page of 10
        assertEquals(Arrays.asList(1, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5), ids(rv));
        assertEquals("社区公约：文明交流，互帮互助", text(rv.getChildAt(1), R.id.tvPostName));
        assertEquals(3, list(root, R.id.rvFindCommunityTop).getAdapter().getItemCount());
        // load more: the paging call appends the rest, same order
        drag(root.findViewById(R.id.srlFindCommunity), false);
        // After load more the list holds all 14 posts: pinned 1, the first page from 14 down to 5,
        // then 4, 3 and 2 appended.
        assertEquals(Arrays.asList(1, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2), ids(list(root, R.id.rvFindCommunity)));
    }

    @Test
    public void likeReportAndFollowOthersPost() {
        View root = communityTab(FindCommunityFragment.class).getView();
        View row = row(list(root, R.id.rvFindCommunity), R.id.tvPostName, "晚自习的月亮");
        // The praise count is read from the stub db before tapping, so the test checks a change of
        // exactly one whatever the seed data holds.
        int praise = server.db.post(13).praise;
        tap(row.findViewById(R.id.llPrise));
        assertEquals("成功点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(praise + 1, server.db.post(13).praise);
        // The row is looked up again after the like, so the count is read from the row now shown
        // rather than from the one tapped.
        row = row(list(root, R.id.rvFindCommunity), R.id.tvPostName, "晚自习的月亮");
        assertEquals(praise + 1 + "", text(row, R.id.tvPriseCount));
        // A second like on the same post is refused and leaves the stored count at praise + 1.
        tap(row.findViewById(R.id.llPrise));
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(praise + 1, server.db.post(13).praise);

        // Reporting is a two-step popup: the report entry, then the second reason. The stub stores
        // this as reportDesc "2" against post 13 and its author, user 5.
        tap(row.findViewById(R.id.itvShowPopu));
        popup(R.id.llReport);
        popup(R.id.llSecond);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The newest report is the last one in the stub's list.
        Db.Report r = server.db.reports.get(server.db.reports.size() - 1);
        assertEquals(5, r.targetUserID);
        assertEquals("13", r.targetId);
        assertEquals("2", r.reportDesc);

        tap(row.findViewById(R.id.itvShowPopu));
        popup(R.id.llFollow);
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        // The follow check uses the same (4, 5, target) form as the Db.Follow records TabsTest
        // fills in, here with target user 5.
        assertTrue(server.db.follows(4, 5, 5));
    }

    @Test
    public void featureAndDeleteOwnPostThenDeletedPostOpensAsDeleted() {
        View root = communityTab(FindCommunityFragment.class).getView();
        View row = row(list(root, R.id.rvFindCommunity), R.id.tvPostName, "完形填空总是错");
        tap(row.findViewById(R.id.itvShowPopu));
        // The feature request leaves post 14 in the pending state rather than featured at once.
        popup(R.id.llPostWorking);
        assertEquals("申请成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", server.db.post(14).featured);

        tap(row.findViewById(R.id.itvShowPopu));
        popup(R.id.llDelete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes post 14 from the stub db outright, so the lookup returns null.
        assertNull(server.db.post(14));
        // After the delete the feed holds pinned 1 and the next ten posts, 13 down to 4. Post 4
        // was not on the old first page, so the page is loaded again rather than just losing one
        // row.
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4), ids(list(root, R.id.rvFindCommunity)));

        // a post deleted after the feed loaded
        server.db.post(12).deleted = true;
        // Post 12 is flagged deleted only in the stub and its row is still on screen, so the
        // refusal has to come when the row is opened.
        tap(row(list(root, R.id.rvFindCommunity), R.id.tvPostName, "三角函数公式汇总").findViewById(R.id.llGoPostDetails));
        assertEquals("帖子已经被删除", ShadowToast.getTextOfLatestToast());
        // No activity starts, so the details page is never shown for the deleted post.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deleteOwnPostAfterLoadMoreShowsTheFeedOnce() {
        View root = communityTab(FindCommunityFragment.class).getView();
        // Loads the second page first, so the feed holds all 14 posts before the delete.
        drag(root.findViewById(R.id.srlFindCommunity), false);
        View row = row(list(root, R.id.rvFindCommunity), R.id.tvPostName, "完形填空总是错");
        tap(row.findViewById(R.id.itvShowPopu));
        popup(R.id.llDelete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // This is the same list as a delete without load more. The reload replaces the appended
        // rows instead of adding a second copy of the feed, and posts 3 and 2 drop out.
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4), ids(list(root, R.id.rvFindCommunity)));
    }
}
