// Backend stand-in (see StubServer): the IM stand-in's messages (stubs/java com.tencent), kept in
// db.messages so that one user's message reaches the other user's conversation list and chat.
// Me is the header UserID; "peer" is the other user of a one-to-one conversation.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.o;

class ImApi {

    static void register(Map<String, Handler> r) {
        r.put("im/conversations", ImApi::conversations);
        r.put("im/messages", ImApi::messages);
        r.put("im/send", ImApi::send);
        r.put("im/read", ImApi::read);
        r.put("im/delete", ImApi::delete);
        r.put("im/profiles", ImApi::profiles);
    }

    /** Messages between me and peer that I have not deleted, oldest first. */
    private static List<Db.Message> visible(Db db, int me, int peer) {
        List<Db.Message> l = new ArrayList<>();
        for (Db.Message m : db.messagesBetween(me, peer)) {
            if (!m.deletedBy.contains(me)) {
                l.add(m);
            }
        }
        return l;
    }

    private static Db.User peer(Req q) {
        Db.User u = q.db.user(q.i("peer"));
        if (u == null) {
            throw new HttpError(404);
        }
        return u;
    }

    /** My conversations, the latest first: peer, peer's name, last message, unread count. */
    private static Object conversations(Req q) {
        int me = q.me().userID;
        Map<Integer, Db.Message> last = new LinkedHashMap<>();
        for (Db.Message m : q.db.messages) {
            int peer = m.from == me ? m.to : m.to == me ? m.from : 0;
            if (peer != 0 && !m.deletedBy.contains(me)) {
                last.remove(peer);
                last.put(peer, m);
            }
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Db.Message> e : last.entrySet()) {
            Db.User u = q.db.user(e.getKey());
            int unread = 0;
            for (Db.Message m : visible(q.db, me, e.getKey())) {
                unread += m.to == me && !m.read ? 1 : 0;
            }
            a.add(0, o("peer", "" + e.getKey(), "peerName", u == null ? "" : u.userName, "lastText", e.getValue().text,
                    "lastTime", e.getValue().time, "unread", unread));
        }
        return a;
    }

    private static JSONObject message(Db.Message m) {
        return o("from", "" + m.from, "to", "" + m.to, "text", m.text, "time", m.time);
    }

    private static Object messages(Req q) {
        JSONArray a = new JSONArray();
        for (Db.Message m : visible(q.db, q.me().userID, peer(q).userID)) {
            a.add(message(m));
        }
        return a;
    }

    private static Object send(Req q) {
        Db.User me = q.me();
        Db.User peer = peer(q);
        if (q.s("text").trim().isEmpty()) {
            throw new HttpError(400);
        }
        return message(q.db.addMessage(me.userID, peer.userID, q.s("text")));
    }

    private static Object read(Req q) {
        int me = q.me().userID;
        for (Db.Message m : visible(q.db, me, peer(q).userID)) {
            if (m.to == me) {
                m.read = true;
            }
        }
        return "OK";
    }

    private static Object delete(Req q) {
        int me = q.me().userID;
        for (Db.Message m : visible(q.db, me, peer(q).userID)) {
            m.deletedBy.add(me);
        }
        return "OK";
    }

    private static Object profiles(Req q) {
        JSONArray a = new JSONArray();
        for (int id : StubServer.ids(q.s("ids"))) {
            Db.User u = q.db.user(id);
            if (u != null) {
                a.add(o("identifier", "" + id, "nickName", u.userName, "faceUrl", u.avatar));
            }
        }
        return a;
    }
}
