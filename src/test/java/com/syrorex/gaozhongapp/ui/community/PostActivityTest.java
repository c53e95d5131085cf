/*
 * Robolectric tests of the post editor and drafts, run against a stub server and the app's local
 * database. setUp gets the stub and logs in before each test. open builds PostActivity from an
 * intent and idles so its startup work finishes, and type fills the title field and the last block
 * of the rich text editor. Published posts are checked as the entry appended to server.db.posts;
 * drafts are checked as PostDraftInfo rows read through DBFlow's SQLite query builder.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.dbtool.PostDraftInfo;
import com.syrorex.gaozhongapp.ui.main.PostActivity;
import com.syrorex.gaozhongapp.ui.mine.DraftActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Write and publish a post (with its rules) and drafts, driven through PostActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /**
     * Stub server for the current test, reassigned in setUp before each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        // Logs in before any activity is built, so the editor opens for a signed-in user.
        TestHelper.login("13800000001", "abc123");
    }

    private PostActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume. The idle that follows lets
        // queued work finish before any assertion.
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        TestHelper.idle();
        return activity;
    }

    private static void type(PostActivity a, String title, String body) {
        ((EditText) a.findViewById(R.id.etTitlePost)).setText(title);
        // The rich text editor's first child holds its blocks, and the body is written to the last
        // of them.
        ViewGroup blocks = (ViewGroup) ((ViewGroup) a.findViewById(R.id.rteContentPost)).getChildAt(0);
        ((EditText) blocks.getChildAt(blocks.getChildCount() - 1)).setText(body);
    }

    private int postCount() {
        // Used as a before/after count: a new post is expected at index before in the list.
        return server.db.posts.size();
    }

    @Test
    public void publishPostWithImageInTopic() throws Exception {
        // The topic extras preselect topic 2, whose name replaces the default type label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("topicId", "2").putExtra("topicName", "数学难题");
        PostActivity a = open(intent);
        assertEquals("数学难题", ((TextView) a.findViewById(R.id.tvPostTypeName)).getText().toString());
        type(a, "求助", "这道题怎么做");

        a.findViewById(R.id.itvSelectImg).performClick();
        // Tapping the image button starts a GET_CONTENT picker for a result, which the test
        // answers with a file URI.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.png");
        // A real 60x40 PNG is written to the cache dir, so the editor gets decodable image bytes
        // to insert.
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The insert completes asynchronously, so the test polls up to 100 times at 50 ms each,
        // about five seconds, for the success toast before asserting it.
        for (int i = 0; i < 100 && !"图片插入成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestHelper.waitFor(50);
        }
        assertEquals("图片插入成功", ShadowToast.getTextOfLatestToast());

        int before = postCount();
        a.findViewById(R.id.tvPost).performClick();
        TestHelper.idle();
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // A successful publish finishes the editor.
        assertTrue(a.isFinishing());
        // The new post is the one appended at the old size index.
        Db.Post p = server.db.posts.get(before);
        assertEquals("求助", p.postName);
        assertEquals(2, p.topicID);
        // postImg holds a URL on the stub image host, and extra carries both the body text and
        // that same URL.
        assertTrue(p.postImg, p.postImg.startsWith("http://img.example/"));
        assertTrue(p.extra, p.extra.contains("这道题怎么做") && p.extra.contains(p.postImg));
    }

    @Test
    public void postRules() {
        PostActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class));
        assertEquals("普通帖子", ((TextView) a.findViewById(R.id.tvPostTypeName)).getText().toString());
        int before = postCount();

        // A title of a single space counts as empty.
        type(a, " ", "大家好");
        a.findViewById(R.id.tvPost).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        // A body made only of Latin letters, digits and spaces is refused as no content.
        type(a, "Hello", "English only 123");
        // Each time the body changes, the test waits 600 ms before tapping publish, as the other
        // publish paths in these tests do.
        TestHelper.waitFor(600);
        a.findViewById(R.id.tvPost).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // a sensitive word: the filter answers and nothing is posted; the user is told why
        ShadowToast.reset();
        // With toasts reset just above, the message checked below can only come from this attempt;
        // the body holds a word the sensitive filter rejects.
        type(a, "考试", "找人代考");
        TestHelper.waitFor(600);
        a.findViewById(R.id.tvPost).performClick();
        TestHelper.idle();
        assertEquals("内容包含敏感词,请修改后再发表", ShadowToast.getTextOfLatestToast());
        // The filter's refusal means nothing reaches the stub db, and the editor stays open for
        // editing.
        assertEquals(before, postCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveDraftAndReopenIt() {
        PostActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class));
        type(a, "草稿标题", "还没写完");
        // Back with unsaved text asks whether to keep a draft; the left button saves it.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否存为草稿?", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        dialog.findViewById(R.id.tvDialogLeft).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Drafts live in the local database, so they are read back with a DBFlow query, not from
        // the stub server.
        List<PostDraftInfo> drafts = SQLite.select().from(PostDraftInfo.class).queryList();
        assertEquals(1, drafts.size());
        assertEquals("还没写完", drafts.get(0).postContent);

        DraftActivity d = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView rv = d.findViewById(R.id.rvDraft);
        // Robolectric does not lay out views on its own. Measuring and laying out the RecyclerView
        // at 1000x2000 makes it create its row views, so getChildAt(0) is not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getChildAt(0);
        assertNotNull(row);
        assertEquals("草稿标题", ((TextView) row.findViewById(R.id.tvPostTitle)).getText().toString());
        row.findViewById(R.id.llItemClick).performClick();
        // The row click starts PostActivity with the draft's extras, and that intent is built into
        // a fresh editor to check the title comes back.
        Intent reopen = shadowOf(d).getNextStartedActivity();
        PostActivity again = open(reopen);
        assertEquals("草稿标题", ((EditText) again.findViewById(R.id.etTitlePost)).getText().toString());
    }

    @Test
    public void reopenedDraftIsSavedInPlace() {
        PostActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class));
        type(a, "草稿标题", "还没写完");
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick();
        PostDraftInfo saved = SQLite.select().from(PostDraftInfo.class).querySingle();

        // These extras, with the key spelled fromDarft, open the saved draft by its id.
        PostActivity again = open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("fromDarft", true).putExtra("postDraftId", saved.postDraftId));
        ((EditText) again.findViewById(R.id.etTitlePost)).setText("改过的标题");
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick();
        List<PostDraftInfo> drafts = SQLite.select().from(PostDraftInfo.class).queryList();
        // Still one row after the second save: the reopened draft is updated, not stored as a new
        // draft.
        assertEquals(1, drafts.size());
        assertEquals("改过的标题", drafts.get(0).postTitle);
    }
}
