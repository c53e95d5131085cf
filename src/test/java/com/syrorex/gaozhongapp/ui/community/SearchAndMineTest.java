/*
 * Robolectric tests of search, the my-community page, and where a newly published post shows up.
 * openSearch reaches the search page from the discover tab, and search types a key and taps the
 * search button. Each test goes through the app's own taps and checks lists, counts and toasts
 * against the stub server's db. The last test publishes twice, once from the main activity and
 * once from a topic page. It then finds the first post in the feed, the author's profile and
 * search, and the second on its topic page.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.main.PostActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search with history, my community, and a post published in the app showing up where it belongs. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndMineTest extends CommunityTestBase {

    private SearchCommunityActivity openSearch() {
        tap(communityTab(FindCommunityFragment.class).getView().findViewById(R.id.llSearchCommunity));
        return follow(SearchCommunityActivity.class);
    }

    private static void search(View page, String key) {
        ((EditText) page.findViewById(R.id.etSendComment)).setText(key);
        tap(page.findViewById(R.id.tvSearch));
    }

    @Test
    public void searchUsersAndPostsWithHistory() {
        View page = openSearch().getWindow().getDecorView();
        // Searching with an empty box only shows a prompt.
        tap(page.findViewById(R.id.tvSearch));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(page, "老师");
        RecyclerView users = list(page, R.id.rvSearchUser);
        // The key matches three users. The chat button shows only for those the logged-in user
        // already follows, and the rest get a follow button.
        assertEquals(3, users.getChildCount());
        // 小明 follows 王老师 and 李老师: chat for them, follow for 陈老师
        assertEquals(View.VISIBLE, row(users, R.id.tvName, "王老师").findViewById(R.id.tvTalkTo).getVisibility());
        View chen = row(users, R.id.tvName, "陈老师");
        assertEquals(View.GONE, chen.findViewById(R.id.tvTalkTo).getVisibility());
        tap(chen.findViewById(R.id.tvFollow));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.follows(4, 5, 3));

        // An empty search returns to the history. It holds a single key because the earlier tap
        // with an empty box was not recorded.
        search(page, "");
        RecyclerView history = list(page, R.id.rvHistory);
        assertEquals("老师", text(history.getChildAt(0), R.id.tvSearchKey));
        assertEquals("清除历史（1）", text(page, R.id.tvClearHistory));

        // Switches to post results before searching posts.
        tap(page.findViewById(R.id.tvSelectPost));
        search(page, "没有这种帖子");
        // A key with no matches gives a toast instead of an empty list.
        assertEquals("没有搜索到帖子", ShadowToast.getTextOfLatestToast());
        search(page, "英语");
        RecyclerView posts = list(page, R.id.rvSearchPost);
        assertEquals("英语听力怎么提高", text(posts.getChildAt(0), R.id.tvPostName));
        search(page, "");
        // Clearing from the history view empties the history list.
        tap(page.findViewById(R.id.tvClearHistory));
        assertEquals(0, list(page, R.id.rvHistory).getChildCount());
    }

    @Test
    public void myPostsRepliesFansAndFollows() {
        // The my-community entry sits on the parent fragment's tab bar, not on the discover tab
        // itself.
        View tabs = communityTab(FindCommunityFragment.class).getParentFragment().getView();
        tap(tabs.findViewById(R.id.tvMyCommunity));
        MyCommunityActivity mine = follow(MyCommunityActivity.class);
        View page = mine.getWindow().getDecorView();
        // Header counts for the logged-in user: 4 posts sent, 2 replied to, 1 fan and 2 followed.
        assertEquals("4", text(page, R.id.tvSendPostCount));
        assertEquals("2", text(page, R.id.tvBackPostCount));
        assertEquals("1", text(page, R.id.tvFansCount));
        assertEquals("2", text(page, R.id.tvFollowCount));
        RecyclerView sent = list(page, R.id.rvSendPost);
        assertEquals(4, sent.getChildCount());
        // The user's own posts are listed newest first.
        assertEquals("完形填空总是错", text(sent.getChildAt(0), R.id.tvPostName));

        tap(page.findViewById(R.id.llBackPost));
        RecyclerView replied = list(page, R.id.rvBackPost);
        assertEquals(2, replied.getChildCount());
        // Checked by lookup only; the found row is not used.
        row(replied, R.id.tvPostName, "一道导数压轴题");

        tap(page.findViewById(R.id.llFans));
        View fan = row(list(page, R.id.rvFans), R.id.tvName, "小红");
        tap(fan.findViewById(R.id.tvFollow));
        // Following back a fan adds the follow record to the stub db.
        assertTrue(server.db.follows(4, 5, 5));

        tap(page.findViewById(R.id.llFollow));
        RecyclerView followed = list(page, R.id.rvFollow);
        row(followed, R.id.tvName, "王老师");
        row(followed, R.id.tvName, "李老师");
    }

    @Test
    public void publishedPostShowsInFeedTopicProfileAndSearch() {
        FindCommunityFragment find = communityTab(FindCommunityFragment.class);
        // This post is published from the main activity's post button, with no topic.
        tap(main.get().findViewById(R.id.tvPost));
        PostActivity post = follow(PostActivity.class);
        ((EditText) post.findViewById(R.id.etTitlePost)).setText("函数单调性求助");
        ViewGroup blocks = (ViewGroup) ((ViewGroup) post.findViewById(R.id.rteContentPost)).getChildAt(0);
        ((EditText) blocks.getChildAt(blocks.getChildCount() - 1)).setText("这道题的单调区间怎么求");
        // Waits 600 ms after typing before tapping publish, as in the editor tests.
        TestHelper.waitFor(600);
        tap(post.findViewById(R.id.tvPost));
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

        // the discover feed, after pulling to refresh
        View root = find.getView();
        // The feed shows the new post only after a pull to refresh.
        drag(root.findViewById(R.id.srlFindCommunity), true);
        RecyclerView feed = list(root, R.id.rvFindCommunity);
        // The new post takes child 2, the slot that in FeedTest holds the newest post right after
        // the pinned row.
        assertEquals("函数单调性求助", text(feed.getChildAt(2), R.id.tvPostName));
        // the author's profile
        tap(feed.getChildAt(2).findViewById(R.id.civHeader));
        AnchorActivity anchor = follow(AnchorActivity.class);
        row(list(anchor.getWindow().getDecorView(), R.id.rvPost), R.id.tvPostName, "函数单调性求助");
        // search
        View page = openSearch().getWindow().getDecorView();
        tap(page.findViewById(R.id.tvSelectPost));
        search(page, "单调区间");
        assertEquals("函数单调性求助", text(list(page, R.id.rvSearchPost).getChildAt(0), R.id.tvPostName));
        // its topic, published from the topic page
        Intent intent = new Intent(app, CommunityTalkDetailsActivity.class).putExtra("topicID", "4").putExtra("topicName", "高考倒计时");
        ActivityController<CommunityTalkDetailsActivity> c = Robolectric.buildActivity(CommunityTalkDetailsActivity.class, intent).setup().visible();
        TestHelper.idle();
        CommunityTalkDetailsActivity topic = c.get();
        tap(topic.findViewById(R.id.ivAddPost));
        post = follow(PostActivity.class);
        ((EditText) post.findViewById(R.id.etTitlePost)).setText("倒计时五十天");
        blocks = (ViewGroup) ((ViewGroup) post.findViewById(R.id.rteContentPost)).getChildAt(0);
        ((EditText) blocks.getChildAt(blocks.getChildCount() - 1)).setText("一起加油");
        TestHelper.waitFor(600);
        tap(post.findViewById(R.id.tvPost));
        // Pause then resume reloads the topic's posts, which put the new post first.
        c.pause().resume();
        TestHelper.idle();
        assertEquals("倒计时五十天", text(list(topic.getWindow().getDecorView(), R.id.rvPost).getChildAt(0), R.id.tvPostName));
    }
}
