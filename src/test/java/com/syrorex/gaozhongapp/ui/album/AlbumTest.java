/*
 * Opens the album screen the way an album tile does and checks what a user meets there: the
 * episode list and its paywall, purchase and membership, the introduction, anchor clips, comments
 * with replies, likes and reports, buying, the listen list, downloads and sharing. Each test first
 * shapes the seeded server data, such as `me`, purchases and comments, and only then opens the
 * screen, because the screen reads the server's answers while it opens. A helper clicks a view,
 * then lets the app's pending work run. The checks read toasts, the App play-queue fields, the
 * queue of started activities and services, the server's stored records, and the local praise and
 * listen-list databases.
 */
package com.syrorex.gaozhongapp.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.main.CommentDetailsActivity;
import com.syrorex.gaozhongapp.ui.myassets.DCoinActivity;
import com.syrorex.gaozhongapp.ui.radiostation.RadioTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Album jobs and their gates, driven from the album screen as a user opens it from an album tile
 * (extras radioID / radioType as RankingFragment sends them). Seed: album 63 free (3 episodes), album 8 paid 30
 * (4 episodes); user 4 has no coins and no membership.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends RadioTestBase {
    /**
     * User 4's server record, picked up afresh before each test; tests change its coin balance and
     * membership end, and the server answers with those values.
     */
    private Db.User me;

    /** A fresh start: the pupil logged in, nothing played; Main opens on the radio tab, whose recommend data loads. */
    @Before
    public void openMain() {
        me = server.db.user(4);
        tab(0);
    }

    /**
     * Builds AlbumActivity with the extras a tile sends; as the tests use it, `tab` 0 opens the
     * introduction, 1 the episode list, 2 the anchors and 3 the comments. `setup()` brings the
     * activity to resumed, and the idle call lets its album request answer before anything is
     * read.
     */
    private AlbumActivity open(String radioID, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        intent.putExtra("radioID", radioID);
        intent.putExtra("radioType", "ZJ");
        intent.putExtra("selectFgmtPosition", tab);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        TestHelper.idle();
        return activity;
    }

    /**
     * Returns the view of the first attached fragment of the given class; fails with the class
     * name when the activity has none, so a wrong tab index shows up here.
     */
    private View tab(AlbumActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Measuring with 0 specs and laying out a 1080 × 10000 box makes the RecyclerView bind holders
     * for its rows; a position that got no holder gives null, and `.itemView` then throws.
     */
    private static View row(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling after the click lets the requests and posted work it started finish before the test
     * asserts.
     */
    private static void click(View v) {
        v.performClick();
        TestHelper.idle();
    }

    /**
     * Each call takes the next started activity off the queue and returns null once the queue is
     * empty.
     */
    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freeAlbumListsAllEpisodes() {
        // Album 63 is free, so the button offers full play; the counter reads 3 episodes and 0
        // heard.
        View list = tab(open("63", 1), AlbumListFragment.class);
        assertEquals("播放全部", text(list, R.id.tvPalyAllText));
        assertEquals("共 3 节   已听 0 节", text(list, R.id.tvAllAndPlayCount));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvAudioList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, R.id.rvAudioList, 2).findViewById(R.id.itvMore).getVisibility());
        click(list.findViewById(R.id.llChangeList));
        assertEquals("3", text(list, R.id.tvAllShowCount));
    }

    @Test
    public void nonPayerTriesFirstTwoEpisodesOnly() {
        // Album 8 costs 30 coins, and user 4 has neither bought it nor a membership, so the list
        // offers only a trial.
        View list = tab(open("8", 1), AlbumListFragment.class);
        assertEquals("试听专辑", text(list, R.id.tvPalyAllText));
        assertEquals("30蝶币 ( 会员免费 )", text(list, R.id.tvPrice));
        // Index 2, the third episode, lies past the trial; tapping it and tapping llChangeList
        // both give the same "buy or join" toast.
        click(row(list, R.id.rvAudioList, 2).findViewById(R.id.llClick));
        assertEquals("请先成为会员或购买专辑", ShadowToast.getTextOfLatestToast());
        click(list.findViewById(R.id.llChangeList));
        assertEquals("请先成为会员或购买专辑", ShadowToast.getTextOfLatestToast());
        // The first episode starts play with a queue of only the 2 trial episodes and album type
        // 7, then opens the player.
        click(row(list, R.id.rvAudioList, 0).findViewById(R.id.llClick));
        assertEquals(2, App.nowSongInfoEntifies.size());
        assertEquals(7, App.albumType);
        assertEquals(PlayerActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void gate_boughtAndMemberOnItsLastDayPlayTheWholeAlbum() throws Exception {
        // The purchase record goes in before the screen opens, so the album's answer already
        // counts it as bought.
        Db.Purchase p = new Db.Purchase();
        p.userID = 4;
        p.radioID = 8;
        server.db.purchases.add(p);
        View list = tab(open("8", 1), AlbumListFragment.class);
        assertEquals("播放全部", text(list, R.id.tvPalyAllText));
        click(list.findViewById(R.id.llPlayAll));
        assertEquals(4, App.nowSongInfoEntifies.size());

        // Second gate: no purchase, and a membership that ends 20 hours from now (72,000,000 ms
        // past the current time), written in the same pattern the server stores. The new end is
        // set before logging in again.
        server.db.purchases.clear();
        me.finishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 20 * 3600000L));
        TestHelper.login("13800000004", "abc123");
        list = tab(open("8", 1), AlbumListFragment.class);
        assertEquals("播放全部", text(list, R.id.tvPalyAllText));
        click(list.findViewById(R.id.llPlayAll));
        assertEquals(4, App.nowSongInfoEntifies.size());
    }

    @Test
    public void introductionShowsAlbumHtml() {
        // The introduction tab loads the album's HTML with loadDataWithBaseURL; its data must
        // contain the album's own text.
        View details = tab(open("8", 0), AlbumDetailsFragment.class);
        WebView web = details.findViewById(R.id.wvAlbumDetailsFgmt);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("3500词分组精讲"));
    }

    @Test
    public void anchorClipPlaysThatAnchorsAudio() {
        // Row 0 is the album's first anchor, and rvAnchorItem nested in it lists that anchor's
        // clips.
        View anchors = tab(open("8", 2), AlbumAnchorFragment.class);
        View anchor = row(anchors, R.id.rvAlbumAnchor, 0);
        assertEquals("王老师", text(anchor, R.id.tvTitle));
        click(row(anchor, R.id.rvAnchorItem, 0).findViewById(R.id.llItemClick));
        // A clip plays with album type 6, not the 7 used for an album's own episodes.
        assertEquals(6, App.albumType);
        assertEquals(PlayerActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void commentFilterAndLike() throws Exception {
        View comments = tab(open("8", 3), AlbumCommentFragment.class);
        EditText et = comments.findViewById(R.id.etCommentPost);
        // This text holds a word the filter refuses, so the post is rejected with a toast.
        et.setText("这里有人作弊");
        click(comments.findViewById(R.id.tvSendPost));
        assertEquals("评论内容包含敏感词", ShadowToast.getTextOfLatestToast());
        et.setText("好专辑");
        TestHelper.waitFor(600); // the send button takes one click per 500 ms (OnNoFastClickListener)
        click(comments.findViewById(R.id.tvSendPost));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        View first = row(comments, R.id.rvComment, 0);
        assertEquals("好专辑", text(first, R.id.tvContent));

        // Liking saves a local praise record keyed by "comment" and the comment's ID.
        click(first.findViewById(R.id.llPrise));
        assertEquals("成功点赞", ShadowToast.getTextOfLatestToast());
        String id = "";
        // The loop keeps the last server comment whose text matches; `id` stays "" when none does.
        for (Db.Comment c : server.db.comments) {
            if ("好专辑".equals(c.content)) {
                id = "" + c.pingLunID;
            }
        }
        assertNotNull(PraiseInfoDbUtil.selectPraiseInfo("comment", id));
        // Past the 500 ms tap guard, a second like on the same comment only gets the "already
        // liked" toast.
        TestHelper.waitFor(600);
        click(row(comments, R.id.rvComment, 0).findViewById(R.id.llPrise));
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToAndReportAComment() {
        View comments = tab(open("63", 3), AlbumCommentFragment.class);
        // Tapping a comment's text makes it the reply target, and the input's hint becomes "@"
        // plus its author.
        click(row(comments, R.id.rvComment, 0).findViewById(R.id.tvContent));
        EditText et = comments.findViewById(R.id.etCommentPost);
        assertEquals("@小红", et.getHint().toString());
        et.setText("同感");
        click(comments.findViewById(R.id.tvSendPost));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The reply is expected under the fifth seeded comment (index 4), the one the first row
        // shows.
        Db.Comment c = server.db.comments.get(4);
        assertEquals("同感", c.replies.get(c.replies.size() - 1).content);

        // The row's menu opens a popup, "report" opens a second one, and llFirst picks a reason
        // there; the new report names user 5 and the comment's ID.
        click(row(comments, R.id.rvComment, 0).findViewById(R.id.itvShowPopu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llReport));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llFirst));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Db.Report r = server.db.reports.get(server.db.reports.size() - 1);
        assertEquals(5, r.targetUserID);
        assertEquals("" + c.pingLunID, r.targetId);
    }

    @Test
    public void wholeThreadOpensFromAlbumComments() {
        Db.Comment c = null;
        for (Db.Comment x : server.db.comments) {
            if (x.targetType == 2 && x.targetID == 8) {
                c = x;
            }
        }
        for (int i = 0; i < 3; i++) {
            Db.Reply r = new Db.Reply();
            r.senderID = 5;
            r.content = "回复" + i;
            r.createTime = "2024-03-21 10:00";
            c.replies.add(r);
        }
        View comments = tab(open("8", 3), AlbumCommentFragment.class);
        View first = row(comments, R.id.rvComment, 0);
        // The first row's link counts the 3 replies added above.
        assertEquals("查看全部 3 条评论 >", text(first, R.id.tvContentBCThird));
        click(first.findViewById(R.id.tvContentBCThird));
        // The details screen is built from the intent that tapping the link started.
        Activity a = Robolectric.buildActivity(CommentDetailsActivity.class, nextActivity()).setup().get();
        TestHelper.idle();
        assertEquals(c.content, ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
        RecyclerView sub = a.findViewById(R.id.rvCommentSub);
        assertEquals(3, sub.getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.etSendComment)).setText("收到，谢谢");
        click(a.findViewById(R.id.tvSendPost));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Sending from the details screen adds the reply to its list (3 to 4) and to the server
        // thread.
        assertEquals(4, sub.getAdapter().getItemCount());
        assertEquals("收到，谢谢", c.replies.get(c.replies.size() - 1).content);
    }

    @Test
    public void secondAnchorSlotOfAOneAnchorAlbumOpensNothing() {
        AlbumActivity activity = open("63", 2);
        // Empties the started-activity queue so that the null checks below only see what these
        // clicks start.
        while (nextActivity() != null) {
        }
        // Every tab's view has its own llAnchorSecond slot; album 63 has one anchor, so a tap on
        // each of these four slots must start nothing.
        for (Class<?> type : new Class<?>[]{AlbumDetailsFragment.class, AlbumListFragment.class, AlbumAnchorFragment.class, AlbumCommentFragment.class}) {
            click(tab(activity, type).findViewById(R.id.llAnchorSecond));
            assertEquals(null, nextActivity());
        }
    }

    @Test
    public void tabsStayUsableWhenTheAlbumFailsToLoad() {
        // an album taken down after it was listed: its page answers 404
        AlbumActivity activity = open("999", 1);
        // When the album request fails, the screen shows this toast and stays open.
        assertEquals("请求失败,请检查网络", ShadowToast.getTextOfLatestToast());
        // Switching tabs after the failure must not close the activity.
        click(activity.findViewById(R.id.tvDetails));
        click(activity.findViewById(R.id.tvComment));
        assertTrue(!activity.isFinishing());
    }

    /**
     * Taps Buy on album 8's list and builds the purchase screen from the intent that tap started.
     */
    private BuyAlbumActivity buy() {
        View list = tab(open("8", 1), AlbumListFragment.class);
        click(list.findViewById(R.id.tvBuy));
        Intent intent = nextActivity();
        BuyAlbumActivity a = Robolectric.buildActivity(BuyAlbumActivity.class, intent).setup().get();
        TestHelper.idle();
        return a;
    }

    @Test
    public void buyWithEnoughCoins() {
        // 50 coins against a price of 30: the purchase leaves 50 − 30 = 20 and records the album
        // as bought.
        me.diebi = 50; // topped up earlier
        BuyAlbumActivity a = buy();
        TextView pay = a.findViewById(R.id.tvPay);
        assertEquals("确认支付", pay.getText().toString());
        click(pay);
        // The dialog's left button confirms the payment.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(20, me.diebi);
        assertTrue(server.db.bought(4, 8));
        // Opened again, the list offers full play.
        assertEquals("播放全部", text(tab(open("8", 1), AlbumListFragment.class), R.id.tvPalyAllText));
    }

    @Test
    public void tooFewCoinsAsksToRecharge() {
        // 10 coins against 30: the pay button names the 20 still missing and opens the coin top-up
        // screen; the balance and the purchases stay as they were.
        me.diebi = 10;
        BuyAlbumActivity a = buy();
        TextView pay = a.findViewById(R.id.tvPay);
        assertEquals("还需20蝶币,请充值", pay.getText().toString());
        click(pay);
        assertEquals(DCoinActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(10, me.diebi);
        assertTrue(!server.db.bought(4, 8));
    }

    @Test
    public void joinSelectedEpisodesToListenList() {
        View list = tab(open("63", 1), AlbumListFragment.class);
        // Listen-list mode: with nothing chosen, the action asks for a choice; "check all" chooses
        // all 3 episodes.
        click(list.findViewById(R.id.itvJoinListenList));
        click(list.findViewById(R.id.tvStartDownload));
        assertEquals("请选择需要加入的节目", ShadowToast.getTextOfLatestToast());
        click(list.findViewById(R.id.llCheckAll));
        assertEquals("加入听单(3)", text(list, R.id.tvStartDownload));
        TestHelper.waitFor(600);
        click(list.findViewById(R.id.tvStartDownload));
        assertEquals("已加入听单", ShadowToast.getTextOfLatestToast());
        // Finds album 63's first audio in server order; once `first` is set, the expression keeps
        // it, so later audios never replace it. "/audio/<id>.wav" is the key the local listen list
        // is checked under.
        String first = "";
        for (Db.Audio x : server.db.audios) {
            first = x.radioID == 63 && first.isEmpty() ? "/audio/" + x.audioID + ".wav" : first;
        }
        assertTrue(ListenListShowDbUtil.selectListenListShow(first));

        // Leaves listen-list mode and enters download mode with only row 0 chosen, so the count
        // reads 1.
        click(list.findViewById(R.id.tvCannel));
        click(list.findViewById(R.id.itvDownloadList));
        click(row(list, R.id.rvOperateAudioList, 0).findViewById(R.id.llClick));
        assertEquals("开始下载(1)", text(list, R.id.tvStartDownload));
        TestHelper.waitFor(600);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the player service that Main started
        click(list.findViewById(R.id.tvStartDownload));
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        // The download service's intent carries the episode's path in its "audioInfo" extra.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("audioInfo").contains(first));
    }

    @Test
    public void shareAlbumToWechat() {
        View list = tab(open("63", 1), AlbumListFragment.class);
        // Share opens a popup sheet; its WeChat entry only gives a toast in this test environment.
        click(list.findViewById(R.id.llShare));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(sheet.findViewById(R.id.llShareToWechart));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
