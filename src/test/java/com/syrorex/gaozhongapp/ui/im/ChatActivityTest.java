/*
 * Robolectric tests of private messaging. Each test starts the stub server and logs the student
 * account (phone 13800000004, IM user "4") into both the app and the IM kit. It then drives the
 * anchor profile screen and the ChatActivity that the profile's private-chat button starts. The
 * tests check both the on-screen message list and the stub server's stored messages, so IM work
 * must be drained with TestHelper.imIdle before either is read. MessageActivityTest reuses the
 * rowText helper defined here.
 */
package com.syrorex.gaozhongapp.ui.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The text of view id in row position of a list, as laid out on screen. */
    public static String rowText(RecyclerView list, int position, int id) {
        // Robolectric does not lay out views by itself. Without this measure and layout pass the
        // RecyclerView binds no rows, and findViewHolderForAdapterPosition has no holder to
        // return. The 1080x1800 bounds only need to be big enough to hold the rows being read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        // The start chain logs 小明 into IM.
        TUIKit.login("4", GenerateTestUserSig.genTestUserSig("4"), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        TestHelper.imIdle();
    }

    /**
     * Opens the profile of the given userID and idles, so the profile's server data is loaded
     * before the caller clicks anything.
     */
    private static AnchorActivity profile(String userID) {
        AnchorActivity anchor = Robolectric.buildActivity(AnchorActivity.class,
                new Intent().putExtra("userID", userID)).setup().get();
        TestHelper.idle();
        return anchor;
    }

    /** 小明 follows 王老师; 私信 on his profile opens the chat, where the sent message shows and is stored. */
    @Test
    public void sendsAPrivateMessageFromAProfile() {
        // User 1 is followed by the student in the seeded data, so this click starts ChatActivity.
        // The test takes that intent from the application's started-activity queue and builds the
        // chat screen from it by hand.
        profile("1").findViewById(R.id.tvPrivateChat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestHelper.imIdle();
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("老师，明天的讲座几点开始");
        chat.findViewById(R.id.send_btn).performClick();
        TestHelper.imIdle();

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // There are two rows: the teacher's greeting already in the history, and the message just
        // sent. The empty input field afterwards shows the send path ran to its end.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("同学你好，欢迎来听我的节目", rowText(list, 0, R.id.msg_content));
        assertEquals("老师，明天的讲座几点开始", rowText(list, 1, R.id.msg_content));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
        // The stub server stores both directions of the conversation. Index 1 is the newer
        // message, the one sent from user 4.
        List<Db.Message> stored = StubServer.get().db.messagesBetween(4, 1);
        assertEquals(2, stored.size());
        assertEquals(4, stored.get(1).from);
        assertEquals("老师，明天的讲座几点开始", stored.get(1).text);
    }

    /** Private chat only after following: not following 陈老师 → a hint and no chat; after 关注 the chat opens. */
    @Test
    public void privateChatNeedsFollowing() {
        // User 3 is not followed, so the first click only shows the follow-first toast. The null
        // next-started activity confirms no chat was opened.
        AnchorActivity anchor = profile("3");
        anchor.findViewById(R.id.tvPrivateChat).performClick();
        assertEquals("关注后才能私聊，请先关注", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Following first makes the same button start ChatActivity. The wait between the two
        // clicks keeps the second one from being swallowed.
        anchor.findViewById(R.id.tvFollow).performClick();
        TestHelper.waitFor(600); // past the button's 500 ms guard against double taps
        anchor.findViewById(R.id.tvPrivateChat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
