// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM and its server can't be
// had): the logged-in IM user and the conversation list, which the backend stand-in keeps (ImServer).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser = "";
    private final List<TIMConversation> conversations = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Set by TUIKit.login. */
    public void setLoginUser(String userID) {
        loginUser = userID;
        conversations.clear();
    }

    /** The conversations as last loaded. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Loads the logged-in user's conversations from the server, the latest first. */
    public void loadConversationList(final TIMValueCallBack<List<TIMConversation>> callBack) {
        ImServer.post("conversations", new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(String data) {
                JSONArray a = JSON.parseArray(data);
                conversations.clear();
                for (int i = 0; i < a.size(); i++) {
                    conversations.add(new TIMConversation(a.getJSONObject(i)));
                }
                callBack.onSuccess(getConversationList());
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        setLoginUser("");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
