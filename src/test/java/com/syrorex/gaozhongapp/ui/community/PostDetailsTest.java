/*
 * Robolectric tests of the post details page, each reached by tapping a discover feed row so the
 * page starts as it does in the app. open finds the row by title and returns the activity started
 * from it; send types into the comment box and taps send. The tests check what the page shows and
 * what the stub server's db records after comments, likes, follows and shares. They also check
 * that opening a post deleted meanwhile is refused with a toast.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syrorex.gaozhongapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a post and take part, and share it; opened from the discover feed. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest extends CommunityTestBase {

    private PostDetailsActivity open(String postName) {
        View root = communityTab(FindCommunityFragment.class).getView();
        tap(row(list(root, R.id.rvFindCommunity), R.id.tvPostName, postName).findViewById(R.id.llGoPostDetails));
        return follow(PostDetailsActivity.class);
    }

    private void send(View page, String comment) {
        ((EditText) page.findViewById(R.id.etSendComment)).setText(comment);
        tap(page.findViewById(R.id.tvSendPost));
    }

    @Test
    public void readCommentReplyLikeAndFollow() {
        // Clicks are read before opening, since opening the page adds one click on the server.
        int clicks = server.db.post(5).clicks;
        View page = open("一道导数压轴题").getWindow().getDecorView();
        assertEquals(clicks + 1, server.db.post(5).clicks);
        assertEquals("一道导数压轴题", text(page, R.id.tvPostName));
        assertEquals("李老师", text(page, R.id.tvName));
        assertEquals("数学难题", text(page, R.id.tvPostType));
        // The logged-in user already follows this author, so the button offers unfollow.
        assertEquals("-取关", text(page, R.id.tvFollowStatus));
        RecyclerView comments = list(page, R.id.rvComment);
        assertEquals(1, comments.getChildCount());
        assertEquals("先求导再分类讨论a。", text(comments.getChildAt(0), R.id.tvContent));

        // the rules before a comment is sent
        int before = server.db.comments.size();
        // A blank comment is refused with a prompt.
        send(page, " ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // A comment with a sensitive word is refused too; the db count checked next shows neither
        // attempt was stored.
        send(page, "有人代考吗");
        assertEquals("评论内容包含敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.db.comments.size());
        send(page, "加油");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is appended in the stub db but shown first in the list.
        Db.Comment c = server.db.comments.get(before);
        assertEquals("加油", c.content);
        assertEquals(5, c.targetID);
        comments = list(page, R.id.rvComment);
        assertEquals(2, comments.getChildCount());
        assertEquals("加油", text(comments.getChildAt(0), R.id.tvContent));

        // reply under the teacher's older comment, like it twice
        View old = row(comments, R.id.tvContent, "先求导再分类讨论a。");
        // Tapping a comment's text makes the next send a reply to that comment rather than a new
        // comment on the post.
        tap(old.findViewById(R.id.tvContent));
        send(page, "懂了谢谢");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The reply is stored in comment 3's replies, with the newest last.
        Db.Comment first = server.db.comment(3);
        assertEquals("懂了谢谢", first.replies.get(first.replies.size() - 1).content);
        int likes = first.zCount;
        // The row is found again before each tap; of the two likes, only one counts in zCount.
        tap(row(list(page, R.id.rvComment), R.id.tvContent, "先求导再分类讨论a。").findViewById(R.id.llPrise));
        assertEquals("成功点赞", ShadowToast.getTextOfLatestToast());
        tap(row(list(page, R.id.rvComment), R.id.tvContent, "先求导再分类讨论a。").findViewById(R.id.llPrise));
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, server.db.comment(3).zCount);

        // unfollow and follow the author again
        tap(page.findViewById(R.id.tvFollowStatus));
        // Unfollowing clears the record, and the button switches back to follow.
        assertFalse(server.db.follows(4, 5, 2));
        assertEquals("关注", text(page, R.id.tvFollowStatus));
        tap(page.findViewById(R.id.tvFollowStatus));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.follows(4, 5, 2));
    }

    @Test
    public void sharePostToQQ() {
        PostDetailsActivity details = open("三角函数公式汇总");
        tap(details.findViewById(R.id.itvShare));
        popup(R.id.llShareToQQ);
        Intent qq = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("三角函数公式汇总", qq.getStringExtra("title"));
        // The share link carries the post ID, 12, and the logged-in user's ID, 4, in its query.
        assertTrue(qq.getStringExtra("targetUrl").startsWith("http://app.example/Sharing?Action=Post&PostID=12&su=4&"));
    }

    @Test
    public void followOnOwnPostFailsAndClosesTheDialog() {
        View page = open("完形填空总是错").getWindow().getDecorView();
        // The logged-in user wrote this post, so the button reads follow, and the follow attempt
        // fails.
        assertEquals("关注", text(page, R.id.tvFollowStatus));
        tap(page.findViewById(R.id.tvFollowStatus));
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        // After the failure the latest dialog is closed, so the page is not left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hotPostDeletedMeanwhileKeepsThisPageOpen() {
        PostDetailsActivity details = open("一道导数压轴题");
        // Takes the first hot recommendation row. Every post with its title is then flagged
        // deleted in the stub, and the |= keeps any flags already set.
        View hot = list(details.getWindow().getDecorView(), R.id.rvHotRecommend).getChildAt(0);
        for (Db.Post p : server.db.posts) {
            p.deleted |= p.postName.equals(text(hot, R.id.tvPostName));
        }
        tap(hot.findViewById(R.id.llItemClick));
        assertEquals("帖子已经被删除", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the current details page open and starts nothing.
        assertFalse(details.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
