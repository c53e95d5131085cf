// Stand-in for TUIKit (not served): the conversation manager - loads and deletes the logged-in user's
// conversations (kept by the IM stand-in, see com.tencent.imsdk.ImServer) and tells the unread-count
// watchers the total.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This singleton is shared by the chat and list views; each successful load hands rows to the kept
 * callback, then sums unread counts (2 and 3 tell every watcher 5), and a delete reloads only on
 * success.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private IUIKitCallBack listCallBack;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    /**
     * Loads the conversations; callBack gets a List of ConversationInfo, now and whenever they change
     * (null: reload for the last callBack given, if any).
     */
    public void loadConversation(IUIKitCallBack callBack) {
        if (callBack != null) {
            listCallBack = callBack;
        }
        if (listCallBack == null) {
            return;
        }
        final IUIKitCallBack target = listCallBack;
        TIMManager.getInstance().loadConversationList(new TIMValueCallBack<List<TIMConversation>>() {
            @Override
            public void onError(int code, String desc) {
                target.onError("ConversationManagerKit", code, desc);
            }

            @Override
            public void onSuccess(List<TIMConversation> conversations) {
                List<ConversationInfo> list = new ArrayList<>();
                int unread = 0;
                for (TIMConversation c : conversations) {
                    list.add(new ConversationInfo(c));
                    unread += c.unread;
                }
                target.onSuccess(list);
                for (MessageUnreadWatcher watcher : unreadWatchers) {
                    watcher.updateUnread(unread);
                }
            }
        });
    }

    public void deleteConversation(ConversationInfo conversation) {
        ImServer.post("delete", new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String data) {
                loadConversation(null);
            }
        }, "peer", conversation.getId());
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
