/*
 * Robolectric tests of the community's other tabs: the following feed, topics with their
 * categories and topic page, and the leaderboards. Each test picks a tab fragment through the base
 * class, taps that tab on the parent fragment's bar, then checks its lists and the stub server's
 * db. Where the page must react to changed data, a test edits the stub db directly or pauses and
 * resumes an activity so the page reloads.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.main.PostActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tabs: following, topics, a topic page, leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends CommunityTestBase {

    @Test
    public void followingFeedWithPeopleStripAndMore() {
        // The follow records are added while holding the db's monitor, so the additions do not
        // interleave with other code that synchronizes on it.
        synchronized (server.db) {
            // Users 3, 5 and 6 are added to user 4's follows with data 5, the same form the
            // follows(4, 5, ...) checks use.
            for (int id : new int[]{3, 5, 6}) {
                Db.Follow f = new Db.Follow();
                f.userID = 4;
                f.data = 5;
                f.dataID = id;
                f.createTime = "2024-05-01 10:00:00";
                server.db.follows.add(f);
            }
        }
        FollowCommunityFragment follow = communityTab(FollowCommunityFragment.class);
        View tabs = follow.getParentFragment().getView();
        tap(tabs.findViewById(R.id.tvFollowCommunity));
        // The tab tap must leave this fragment shown.
        assertFalse(follow.isHidden());
        RecyclerView rv = list(follow.getView(), R.id.rvFollowCommunity);
        // the followed users' posts, newest first; none of 小明's own
        assertEquals("晚自习的月亮", text(rv.getChildAt(1), R.id.tvPostName));
        row(rv, R.id.tvPostName, "三角函数公式汇总");
        RecyclerView people = list(follow.getView(), R.id.rvFollowPeople);
        // Five children: four followed users and a final 更多 entry; the full list opened from it
        // shows all five.
        assertEquals(5, people.getChildCount());
        assertEquals("更多", text(people.getChildAt(4), R.id.tvName));
        tap(people.getChildAt(4).findViewById(R.id.itvMore));
        FollowPeopleActivity all = follow(FollowPeopleActivity.class);
        RecyclerView allRows = list(all.getWindow().getDecorView(), R.id.rvFollowPeople);
        assertEquals(5, allRows.getChildCount());
        tap(row(allRows, R.id.tvName, "陈老师").findViewById(R.id.llItemClick));
        // The tapped row passes that user's ID as a string extra.
        assertEquals("3", shadowOf(all).getNextStartedActivity().getStringExtra("userID"));
    }

    @Test
    public void followingNobodyShowsNoDataAndGoesToDiscover() throws Exception {
        TestHelper.login("13800000001", "abc123");
        FollowCommunityFragment follow = communityTab(FollowCommunityFragment.class);
        View tabs = follow.getParentFragment().getView();
        tap(tabs.findViewById(R.id.tvFollowCommunity));
        // With no followed posts the no-data panel is shown, and its button switches to the
        // discover tab.
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.llNoData).getVisibility());
        tap(follow.getView().findViewById(R.id.tvGoToFindFgmt));
        TestHelper.idle();
        // After idling, the following tab is hidden and the discover tab is shown.
        assertTrue(follow.isHidden());
        assertFalse(communityTab(FindCommunityFragment.class).isHidden());
    }

    @Test
    public void topicsFollowCategoriesAndTopicPage() {
        TalkCommunityFragment talk = communityTab(TalkCommunityFragment.class);
        View root = talk.getView();
        tap(talk.getParentFragment().getView().findViewById(R.id.tvTalkCommunity));
        // Four children: three categories plus the 更多 entry.
        assertEquals(4, list(root, R.id.rvTalkCommunityTop).getChildCount());
        RecyclerView rec = list(root, R.id.rvRecommendTalk);
        assertEquals(3, rec.getChildCount());
        // The follow button is hidden for a topic already followed.
        assertEquals(View.GONE, row(rec, R.id.tvName, "英语学习").findViewById(R.id.tvAddFollow).getVisibility());
        tap(row(rec, R.id.tvName, "数学难题").findViewById(R.id.tvAddFollow));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Topic follows use data 6, where user follows use data 5.
        assertTrue(server.db.follows(4, 6, 2));
        rec = list(root, R.id.rvRecommendTalk);
        assertEquals(View.GONE, row(rec, R.id.tvName, "数学难题").findViewById(R.id.tvAddFollow).getVisibility());
        // My topics now lists two: the one already followed and the one just added.
        assertEquals(2, list(root, R.id.rvMyTalk).getChildCount());

        // categories: 更多 → all three → one category's topics
        RecyclerView cats = list(root, R.id.rvTalkCommunityTop);
        // 更多 opens the full list of categories, and one category then opens its topics.
        tap(row(cats, R.id.tvName, "更多").findViewById(R.id.llBg));
        TalkClassActivity classes = follow(TalkClassActivity.class);
        RecyclerView all = list(classes.getWindow().getDecorView(), R.id.rvTalkCommunityTop);
        assertEquals(3, all.getChildCount());
        tap(row(all, R.id.tvName, "校园生活").findViewById(R.id.llBg));
        TalkClassDetailsActivity category = follow(TalkClassDetailsActivity.class);
        assertEquals("校园生活", text(category.getWindow().getDecorView(), R.id.tvCategoryName));
        RecyclerView topics = list(category.getWindow().getDecorView(), R.id.rvTalk);
        assertEquals(1, topics.getChildCount());
        tap(row(topics, R.id.tvName, "校园趣事").findViewById(R.id.llItemClick));

        // the topic page, its posts, follow, post in it; then it is under 最近浏览
        CommunityTalkDetailsActivity topic = follow(CommunityTalkDetailsActivity.class);
        View page = topic.getWindow().getDecorView();
        assertEquals("校园趣事", text(page, R.id.tvTopciName));
        RecyclerView posts = list(page, R.id.rvPost);
        assertEquals(2, posts.getChildCount());
        row(posts, R.id.tvPostName, "食堂新出的麻辣烫");
        assertEquals("关注", text(page, R.id.tvFollowStatus));
        tap(page.findViewById(R.id.tvFollowStatus));
        // Following the topic records it and flips the label to unfollow.
        assertTrue(server.db.follows(4, 6, 3));
        assertEquals("-取关", text(page, R.id.tvFollowStatus));
        tap(page.findViewById(R.id.ivAddPost));
        Intent post = shadowOf(topic).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // Posting from the topic page passes its ID as topicId, a string.
        assertEquals("3", post.getStringExtra("topicId"));
        // Pausing and resuming the main activity reloads the topics tab, which now lists the
        // visited topic under recent.
        main.pause().resume();
        TestHelper.idle();
        row(list(root, R.id.rvNearestTalk), R.id.tvName, "校园趣事");
    }

    @Test
    public void leaderboards() {
        RankCommunityFragment rank = communityTab(RankCommunityFragment.class);
        View root = rank.getView();
        tap(rank.getParentFragment().getView().findViewById(R.id.tvRankCommunity));
        // 赞 first: praise received on live posts
        assertEquals("王老师", text(root, R.id.tvFirstName));
        // The praise board opens first, with a top count of 75 and the logged-in user third.
        assertEquals("75", text(root, R.id.tvFirstCount));
        assertEquals("小明", text(root, R.id.tvThirdName));
        assertEquals("3", text(root, R.id.tvMyRankNum));
        tap(root.findViewById(R.id.tvActiveRank));
        assertEquals("320", text(root, R.id.tvFirstCount));
        RecyclerView rv = list(root, R.id.rvRankCommunityFgmt);
        assertEquals("小明", text(rv.getChildAt(0), R.id.tvName));
        // The list starts after the three podium slots, at rank 04 written with two digits.
        assertEquals("04", text(rv.getChildAt(0), R.id.tvRankNum));
        assertEquals("4", text(root, R.id.tvMyRankNum));
        tap(root.findViewById(R.id.tvRichRank));
        // On the third board the user has no rank, shown as text instead of a number.
        assertEquals("未上榜", text(root, R.id.tvMyRankNum));
        tap(root.findViewById(R.id.tvActiveRank));
        // Back on the activity board, tapping the first place opens that user's profile with
        // userID 1.
        tap(root.findViewById(R.id.rlFirstClick));
        Intent anchor = shadowOf(rank.getActivity()).getNextStartedActivity();
        assertEquals(AnchorActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("1", anchor.getStringExtra("userID"));
    }
}
