// Stand-in for TUIKit (not served): one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.TIMConversation;

/**
 * Copies a TIMConversation's peer, name, last text, time and unread count once, when it is built.
 */
public class ConversationInfo {
    private final String id;
    private final String title;
    public final String lastMessage, lastTime;
    public final int unRead;

    public ConversationInfo(TIMConversation conversation) {
        id = conversation.getPeer();
        title = conversation.peerName;
        lastMessage = conversation.lastText;
        lastTime = conversation.lastTime;
        unRead = conversation.unread;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
