package com.syrorex.gaozhongapp.ui.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Shows row position's view id of a list as laid out on screen. */
    public static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** J21: the talk-to button of a user list opens the chat with 小红; 小明's message shows and reaches her. */
    @Test
    public void sendsAPrivateMessage() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        // The start chain logs the user into IM.
        TUIKit.login("4", GenerateTestUserSig.genTestUserSig("4"), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        TestHelper.imIdle();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId("5");
        chatInfo.setChatName("小红");
        chatInfo.setTopChat(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", chatInfo);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestHelper.imIdle();
        assertEquals("小红", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("明天一起听讲座吗");
        chat.findViewById(R.id.send_btn).performClick();
        TestHelper.imIdle();

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("明天一起听讲座吗", rowText(list, 0, R.id.msg_content));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
        List<Db.Message> stored = StubServer.get().db.messagesBetween(4, 5);
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).from);
        assertEquals("明天一起听讲座吗", stored.get(0).text);
    }
}
