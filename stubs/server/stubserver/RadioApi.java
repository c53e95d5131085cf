// Backend stand-in (see StubServer): the radio side - channels, albums ("radio"), audios, anchors,
// rankings, album and audio comments, the home page lists.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.o;
import static stubserver.StubServer.window;

class RadioApi {
    static final int TODAY = 0, MONTH = 1, ALL_TIME = 2;
    private static final String[] PERIODS = {"Today", "Month", "AllTime"};

    static void register(Map<String, Handler> r) {
        r.put("getdata/getradiocontentandplbyradioid", RadioApi::albumContent);
        r.put("getdata/getzhuboaudioinfo", q -> anchorsWithAudios(q.db, anchorIds(q.db), 0));
        r.put("getdata/getzhuboaudioinfobyradioid", RadioApi::albumAnchors);
        r.put("getdata/getralistbyradiotypeandrid", RadioApi::albumPage);
        r.put("getdata/getjpradiolist", q -> albums(q.db, curated(q.db)));
        r.put("getdata/getradiopaihangdata", RadioApi::charts);
        r.put("getdata/getrqzbtoplist", q -> periods(q.db, "anchor"));
        r.put("getdata/getzjtoplist", q -> periods(q.db, "album"));
        r.put("getdata/getjmtoplist", q -> periods(q.db, "audio"));
        r.put("getdata/getygradiolist", RadioApi::bought);
        r.put("getdata/getradioindexdata", RadioApi::indexPage);
        r.put("getdata/getradiopindaodata", RadioApi::channelPrograms);
        r.put("getdata/getradiolistbychannelid", RadioApi::albumsOfChannel);
        r.put("getdata/getradiolistbyauchorid", q -> albums(q.db, albumsOfAnchor(q.db, q.i("auchorID"))));
        r.put("getdata/getaudiolistbyauchorid", RadioApi::audiosOfAnchorNewest);
        r.put("getdata/getaudiocontentbyaudioid", RadioApi::audioContent);
        r.put("getdata/gethotnewaudiolist", q -> audios(q.db, "NEW".equalsIgnoreCase(q.s("AudioType")) ? newest(q.db) : hottest(q.db)));
        r.put("getdata/getaudioplbyaudioid", q -> CommunityApi.comments(q.db, 1, q.i("audioID")));
    }

    // ---- shapes ----

    static String audioUrl(Db.Audio a) {
        return "/audio/" + a.audioID + ".wav";
    }

    static List<Db.Audio> audiosOf(Db db, Db.Album al) {
        List<Db.Audio> l = new ArrayList<>();
        for (Db.Audio a : db.audios) {
            if (a.radioID == al.radioID) {
                l.add(a);
            }
        }
        l.sort((x, y) -> x.orderNo - y.orderNo);
        return l;
    }

    /** ALB shape. */
    static JSONObject album(Db db, Db.Album al) {
        List<Db.Audio> list = audiosOf(db, al);
        Db.Audio last = list.isEmpty() ? null : list.get(list.size() - 1);
        int heard = 0;
        int added = 0;
        java.util.Date weekAgo = new java.util.Date(System.currentTimeMillis() - 7 * 86400000L);
        for (Db.Audio a : list) {
            heard += a.clicks;
            java.util.Date d = Db.parse(a.addDate);
            added += d != null && d.after(weekAgo) ? 1 : 0;
        }
        StringBuilder names = new StringBuilder();
        for (int id : al.anchors) {
            Db.User u = db.user(id);
            if (u != null) {
                names.append(names.length() == 0 ? "" : ",").append(u.userName);
            }
        }
        return o("radioID", "" + al.radioID, "radioType", al.radioType, "radioName", al.radioName, "picture", al.picture,
                "desc", al.desc, "price", al.price, "isFree", al.free, "orderType", al.orderType, "clicks", al.clicks,
                "heardCount", heard, "pingLunCount", CommunityApi.commentCount(db, 2, al.radioID), "audioCount", list.size(),
                "addCount", added, "addDate", al.addDate, "lastAddNo", last == null ? "" : "" + last.orderNo,
                "lastAddtitle", last == null ? "" : last.title, "auchorS", names.toString());
    }

    static JSONArray albums(Db db, List<Db.Album> l) {
        JSONArray a = new JSONArray();
        for (Db.Album al : l) {
            a.add(album(db, al));
        }
        return a;
    }

    /** AUD shape. */
    static JSONObject audio(Db db, Db.Audio a) {
        Db.User u = db.user(a.auchorID);
        Db.Album al = db.album(a.radioID);
        return o("audioID", "" + a.audioID, "title", a.title, "picture", a.picture, "Duration", "" + a.duration,
                "audioSize", "" + MediaApi.wavSize(a.duration), "audioUrl", audioUrl(a), "clicks", "" + a.clicks,
                "addDate", a.addDate.replace(' ', 'T'), "auchor", u == null ? "" : u.userName, "auchorID", "" + a.auchorID,
                "auchor_picture", u == null ? "" : u.avatar, "radioID", "" + a.radioID,
                "radioName", al == null ? "" : al.radioName, "radio_picture", al == null ? "" : al.picture,
                "orderNo", "" + a.orderNo, "isFree", a.free);
    }

    static JSONArray audios(Db db, List<Db.Audio> l) {
        JSONArray a = new JSONArray();
        for (Db.Audio x : l) {
            a.add(audio(db, x));
        }
        return a;
    }

    /** ANC rows: each anchor with their audios (of album radioID only when radioID != 0). */
    static JSONArray anchorsWithAudios(Db db, List<Integer> anchorIDs, int radioID) {
        JSONArray a = new JSONArray();
        for (int id : anchorIDs) {
            Db.User u = db.user(id);
            if (u == null) {
                continue;
            }
            List<Db.Audio> l = new ArrayList<>();
            for (Db.Audio x : audiosOfAnchor(db, id)) {
                if (radioID == 0 || x.radioID == radioID) {
                    l.add(x);
                }
            }
            a.add(o("auchorID", "" + u.userID, "auchor", u.userName, "picture", u.avatar, "signature", u.signature,
                    "fans", db.fans(5, u.userID).size(), "AudioList", audios(db, l)));
        }
        return a;
    }

    // ---- selections ----

    /** Users credited on albums or audios, by userID. */
    static List<Integer> anchorIds(Db db) {
        Set<Integer> s = new java.util.TreeSet<>();
        for (Db.Album al : db.albums) {
            s.addAll(al.anchors);
        }
        for (Db.Audio a : db.audios) {
            s.add(a.auchorID);
        }
        return new ArrayList<>(s);
    }

    static List<Db.Album> albumsOfAnchor(Db db, int userID) {
        List<Db.Album> l = new ArrayList<>();
        for (Db.Album al : db.albums) {
            if (al.anchors.contains(userID)) {
                l.add(al);
            }
        }
        return l;
    }

    static List<Db.Audio> audiosOfAnchor(Db db, int userID) {
        List<Db.Audio> l = new ArrayList<>();
        for (Db.Audio a : db.audios) {
            if (a.auchorID == userID) {
                l.add(a);
            }
        }
        return l;
    }

    static List<Db.Album> curated(Db db) {
        List<Db.Album> l = new ArrayList<>();
        for (Db.Album al : db.albums) {
            if (al.curated) {
                l.add(al);
            }
        }
        return l;
    }

    static List<Db.Audio> newest(Db db) {
        List<Db.Audio> l = new ArrayList<>(db.audios);
        l.sort((a, b) -> b.addDate.compareTo(a.addDate) != 0 ? b.addDate.compareTo(a.addDate) : b.audioID - a.audioID);
        return window(l, 1, 50);
    }

    static List<Db.Audio> hottest(Db db) {
        List<Db.Audio> l = new ArrayList<>(db.audios);
        l.sort((a, b) -> b.clicks != a.clicks ? b.clicks - a.clicks : a.audioID - b.audioID);
        return window(l, 1, 50);
    }

    // ---- play counts and rankings ----

    static void played(Db db, String type, int id) {
        Db.Play p = new Db.Play();
        p.type = type;
        p.id = id;
        p.date = Db.today();
        db.plays.add(p);
    }

    /** Plays of (type, id) in a period; all time = the stored click count. */
    static int plays(Db db, String type, int id, int period) {
        if (period == ALL_TIME) {
            Db.Album al = "album".equals(type) ? db.album(id) : null;
            Db.Audio a = "audio".equals(type) ? db.audio(id) : null;
            return al != null ? al.clicks : a != null ? a.clicks : 0;
        }
        String prefix = period == TODAY ? Db.today() : Db.today().substring(0, 7);
        int n = 0;
        for (Db.Play p : db.plays) {
            if (p.type.equals(type) && p.id == id && p.date.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    static int anchorPlays(Db db, int userID, int period) {
        int n = 0;
        for (Db.Audio a : audiosOfAnchor(db, userID)) {
            n += plays(db, "audio", a.audioID, period);
        }
        return n;
    }

    /** Top 10 of kind "album", "audio" or "anchor" (ALB-shaped rows: radioID = userID) in a period. */
    static JSONArray top(Db db, String kind, int period) {
        JSONArray a = new JSONArray();
        if ("album".equals(kind)) {
            List<Db.Album> l = new ArrayList<>(db.albums);
            l.sort((x, y) -> cmp(plays(db, kind, y.radioID, period), plays(db, kind, x.radioID, period), x.radioID, y.radioID));
            for (Db.Album al : window(l, 1, 10)) {
                JSONObject row = album(db, al);
                row.put("clicks", plays(db, kind, al.radioID, period));
                a.add(row);
            }
        } else if ("audio".equals(kind)) {
            List<Db.Audio> l = new ArrayList<>(db.audios);
            l.sort((x, y) -> cmp(plays(db, kind, y.audioID, period), plays(db, kind, x.audioID, period), x.audioID, y.audioID));
            for (Db.Audio x : window(l, 1, 10)) {
                JSONObject row = audio(db, x);
                row.put("clicks", "" + plays(db, kind, x.audioID, period));
                a.add(row);
            }
        } else {
            List<Integer> l = anchorIds(db);
            l.sort((x, y) -> cmp(anchorPlays(db, y, period), anchorPlays(db, x, period), x, y));
            for (int id : window(l, 1, 10)) {
                Db.User u = db.user(id);
                if (u == null) {
                    continue;
                }
                List<Db.Album> own = albumsOfAnchor(db, id);
                a.add(o("radioID", "" + id, "radioType", "ZJ", "radioName", u.userName, "picture", u.avatar,
                        "desc", u.signature, "price", 0, "isFree", true, "orderType", false,
                        "clicks", anchorPlays(db, id, period), "heardCount", anchorPlays(db, id, ALL_TIME),
                        "pingLunCount", 0, "audioCount", audiosOfAnchor(db, id).size(), "addCount", 0,
                        "addDate", "", "lastAddNo", "", "lastAddtitle", own.isEmpty() ? "" : own.get(0).radioName,
                        "auchorS", u.userName));
            }
        }
        return a;
    }

    private static int cmp(int scoreY, int scoreX, int idX, int idY) {
        return scoreY != scoreX ? scoreY - scoreX : idX - idY;
    }

    private static Object periods(Db db, String kind) {
        JSONObject o = new JSONObject(true);
        for (int p = TODAY; p <= ALL_TIME; p++) {
            o.put(PERIODS[p], top(db, kind, p));
        }
        return o;
    }

    private static Object charts(Req q) {
        return o("ZjTopList", top(q.db, "album", ALL_TIME), "JmTopList", top(q.db, "audio", ALL_TIME),
                "ZbTopList", top(q.db, "anchor", ALL_TIME));
    }

    // ---- handlers ----

    private static Db.Album albumOr404(Req q) {
        Db.Album al = q.db.album(q.i("radioID"));
        if (al == null) {
            throw new HttpError(404);
        }
        return al;
    }

    /** Opening an album counts a click. */
    private static Object albumPage(Req q) {
        Db.Album al = albumOr404(q);
        al.clicks++;
        played(q.db, "album", al.radioID);
        return o("Radio", album(q.db, al), "AudioList", audios(q.db, audiosOf(q.db, al)));
    }

    private static Object albumContent(Req q) {
        Db.Album al = albumOr404(q);
        return o("RadioContent", al.radioContent, "PingLun", CommunityApi.comments(q.db, 2, al.radioID));
    }

    private static Object albumAnchors(Req q) {
        Db.Album al = albumOr404(q);
        Set<Integer> ids = new LinkedHashSet<>(al.anchors);
        for (Db.Audio a : audiosOf(q.db, al)) {
            ids.add(a.auchorID);
        }
        return anchorsWithAudios(q.db, new ArrayList<>(ids), al.radioID);
    }

    /** Fetched when an audio plays, so it counts the play. */
    private static Object audioContent(Req q) {
        Db.Audio a = q.db.audio(q.i("audioID"));
        if (a == null) {
            throw new HttpError(404);
        }
        a.clicks++;
        played(q.db, "audio", a.audioID);
        return o("AudioContent", a.content, "Audiosource", a.source);
    }

    private static Object audiosOfAnchorNewest(Req q) {
        List<Db.Audio> l = audiosOfAnchor(q.db, q.i("auchorID"));
        l.sort((a, b) -> b.addDate.compareTo(a.addDate));
        return o("AudioList", audios(q.db, l));
    }

    /** Me's bought albums, addDate = the purchase date. */
    private static Object bought(Req q) {
        JSONArray a = new JSONArray();
        if (q.me == null) {
            return a;
        }
        List<Db.Purchase> l = new ArrayList<>(q.db.purchases);
        Collections.reverse(l);
        for (Db.Purchase p : l) {
            Db.Album al = q.db.album(p.radioID);
            if (p.userID == q.me.userID && al != null) {
                JSONObject row = album(q.db, al);
                row.put("addDate", p.time.length() >= 10 ? p.time.substring(0, 10) : p.time);
                a.add(row);
            }
        }
        return a;
    }

    private static List<Db.Channel> channels(Db db) {
        List<Db.Channel> l = new ArrayList<>(db.channels);
        l.sort((a, b) -> a.sort - b.sort);
        return l;
    }

    private static List<Db.Album> albumsOfChannel(Db db, int channelID) {
        List<Db.Album> l = new ArrayList<>();
        for (Db.Album al : db.albums) {
            if (al.channelID == channelID) {
                l.add(al);
            }
        }
        l.sort((a, b) -> b.clicks != a.clicks ? b.clicks - a.clicks : a.radioID - b.radioID);
        return l;
    }

    private static Object albumsOfChannel(Req q) {
        return albums(q.db, albumsOfChannel(q.db, q.i("ChannelID")));
    }

    private static Object channelPrograms(Req q) {
        JSONArray a = new JSONArray();
        for (Db.Channel c : channels(q.db)) {
            a.add(o("title", c.channelName, "channelEntifyBeans", albums(q.db, albumsOfChannel(q.db, c.channelID))));
        }
        return a;
    }

    /** Channels and the home page lists. */
    private static Object indexPage(Req q) {
        Db db = q.db;
        JSONArray channels = new JSONArray();
        for (Db.Channel c : channels(db)) {
            channels.add(o("channelID", "" + c.channelID, "channelName", c.channelName, "picture", c.picture,
                    "Icon", c.Icon, "selectd", c.selectd));
        }
        List<Db.Audio> recommended = new ArrayList<>();
        for (Db.Audio a : db.audios) {
            if (a.recommended) {
                recommended.add(a);
            }
        }
        JSONArray topAnchors = top(db, "anchor", ALL_TIME);
        List<Db.Audio> anchorAudios = new ArrayList<>();
        for (int i = 0; i < Math.min(3, topAnchors.size()); i++) {
            anchorAudios.addAll(audiosOfAnchor(db, topAnchors.getJSONObject(i).getIntValue("radioID")));
        }
        return o("ChannelList", channels, "TjAudioList", audios(db, recommended), "HotAudioList", audios(db, hottest(db)),
                "NewAudioList", audios(db, newest(db)), "RqZbTop3AudioList", audios(db, anchorAudios),
                "JpRadioList", albums(db, curated(db)), "RqZbTop3List", window(topAnchors, 1, 3));
    }
}
