// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM): a one-to-one
// conversation as the backend stand-in lists it (see ImServer).
package com.tencent.imsdk;

import com.alibaba.fastjson.JSONObject;

public class TIMConversation {
    private final String peer;
    public final String peerName, lastText, lastTime;
    public final int unread;

    TIMConversation(JSONObject j) {
        peer = j.getString("peer");
        peerName = j.getString("peerName");
        lastText = j.getString("lastText");
        lastTime = j.getString("lastTime");
        unread = j.getIntValue("unread");
    }

    public String getPeer() {
        return peer;
    }
}
