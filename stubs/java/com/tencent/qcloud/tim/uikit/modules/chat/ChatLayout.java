// Stand-in for TUIKit (not served): the one-to-one chat view - title bar, the messages with the peer
// (mine on the right) and an input with a send button. Messages are kept by the IM stand-in
// (com.tencent.imsdk.ImServer); opening the chat marks the peer's messages read.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.R;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Call initDefault before setChatInfo, since the load's reply calls showMessages, which needs the
 * adapter initDefault sets; messages is the shared list that loads replace, sends append to, and
 * the adapter reads.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final RecyclerView messageList;
    private final EditText input;
    private final List<JSONObject> messages = new ArrayList<>();
    private ChatInfo chatInfo;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        messageList = findViewById(R.id.chat_message_list);
        input = findViewById(R.id.chat_message_input);
    }

    public void initDefault() {
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject m = messages.get(position);
                // Rows are raw JSON objects, and a row sits on the right in blue only when its
                // "from" equals the logged-in IM user.
                boolean self = TIMManager.getInstance().getLoginUser().equals(m.getString("from"));
                ((LinearLayout) holder.itemView).setGravity(self ? Gravity.END : Gravity.START);
                TextView content = holder.itemView.findViewById(R.id.msg_content);
                content.setText(m.getString("text"));
                content.setBackgroundResource(self ? R.color.blue : R.color.white);
                content.setTextColor(getResources().getColor(self ? R.color.white : R.color.black));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(input.getText().toString());
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    /** Shows the chat with chatInfo's user and marks their messages read. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(info.getChatName());
        ImServer.post("messages", new Answer() {
            @Override
            public void onSuccess(String data) {
                messages.clear();
                messages.addAll(JSON.parseArray(data, JSONObject.class));
                showMessages();
                // The read mark is posted only after the messages have loaded, and its reply
                // reloads the conversation list for the callback last given, so unread counts
                // refresh.
                ImServer.post("read", new Answer() {
                    @Override
                    public void onSuccess(String data) {
                        ConversationManagerKit.getInstance().loadConversation(null);
                    }
                }, "peer", chatInfo.getId());
            }
        }, "peer", info.getId());
    }

    private void sendMessage(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        ImServer.post("send", new Answer() {
            @Override
            public void onSuccess(String data) {
                // The input is cleared only on success, so a failed send keeps the text and shows
                // the Answer toast instead.
                input.setText("");
                messages.add(JSON.parseObject(data));
                showMessages();
                ConversationManagerKit.getInstance().loadConversation(null);
            }
        }, "peer", chatInfo.getId(), "text", text);
    }

    private void showMessages() {
        messageList.getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    private abstract static class Answer implements TIMValueCallBack<String> {
        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage("发送或加载消息失败, " + desc);
        }
    }
}
