/*
 * Robolectric tests of the conversation list. setUp starts the stub server and logs out of IM, so
 * each openMessages call can log in a chosen phone and build MessageActivity fresh; imIdle drains
 * the IM calls before the list is read. The tests check name, last message and unread badge on
 * both sides of the seeded teacher–student conversation, reply through ChatActivity, and delete a
 * conversation by long press. Rows are read with ChatActivityTest.rowText, which lays out the list
 * first.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.syrorex.gaozhongapp.ui.im.ChatActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        TestHelper.server();
        // Each test starts with no IM session, since openMessages logs one in itself.
        logOutOfIm();
    }

    /** As the settings screen does on log out. */
    private static void logOutOfIm() {
        // Both callbacks are ignored. The idle that follows lets the logout finish before the next
        // login.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TestHelper.idle();
    }

    private static RecyclerView openMessages(String phone) throws Exception {
        TestHelper.login(phone, "abc123");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestHelper.imIdle();
        return messages.findViewById(R.id.conversation_list);
    }

    /** 小明 sees 王老师's message, opens the chat and answers; the answer is last in both users' lists. */
    @Test
    public void seesConversationsAndAnswers() throws Exception {
        RecyclerView list = openMessages("13800000004");
        // The student has one seeded conversation, holding a single unread greeting.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王老师", rowText(list, 0, R.id.conversation_name));
        assertEquals("同学你好，欢迎来听我的节目", rowText(list, 0, R.id.conversation_last_msg));
        assertEquals("1", rowText(list, 0, R.id.conversation_unread));

        // Clicking the row starts ChatActivity, which is built from the queued intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestHelper.imIdle();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("老师好");
        chat.findViewById(R.id.send_btn).performClick();
        TestHelper.imIdle();
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.chat_message_list)).getAdapter().getItemCount());
        // The list opened earlier updates in place: the reply becomes its last message, and the
        // unread badge is hidden.
        assertEquals("老师好", rowText(list, 0, R.id.conversation_last_msg));
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.conversation_unread).getVisibility());

        // The test switches to the teacher's account. The same conversation now names the student
        // and shows one unread message, the reply.
        logOutOfIm();
        RecyclerView teachers = openMessages("13800000001");
        assertEquals("小明", rowText(teachers, 0, R.id.conversation_name));
        assertEquals("老师好", rowText(teachers, 0, R.id.conversation_last_msg));
        assertEquals("1", rowText(teachers, 0, R.id.conversation_unread));
    }

    /** Long-press → "确认删除？" → 确定 removes the conversation from my list only. */
    @Test
    public void deletesAConversation() throws Exception {
        RecyclerView list = openMessages("13800000004");
        // Called only for its layout pass, so the row's view holder exists for the long press.
        rowText(list, 0, R.id.conversation_name);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((android.widget.TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        dialog.findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.imIdle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The delete removes the conversation only from this user's list. The stub server still
        // stores the one message between users 1 and 4.
        assertEquals(1, StubServer.get().db.messagesBetween(1, 4).size());
    }
}
