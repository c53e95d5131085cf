// Backend stand-in (see StubServer): the community - posts, feeds, topics, comments and replies,
// praise, follows, reports, rankings, the sensitive-word filter.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Part;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.ids;
import static stubserver.StubServer.join;
import static stubserver.StubServer.o;
import static stubserver.StubServer.window;

class CommunityApi {
    /** Page 0 of every feed holds records 1-10 (the app pages by 10). */
    static final int PAGE = 10;

    static void register(Map<String, Handler> r) {
        r.put("getdata/getpostinfolistbypaging", CommunityApi::postsByPaging);
        r.put("getdata/getcheckdelpostbypostid", CommunityApi::checkDeleted);
        r.put("getdata/getsearchuserinfolistbypaging", CommunityApi::searchUsers);
        r.put("getdata/gethotpostinfolist", CommunityApi::hotPosts);
        r.put("getdata/getqzhuatilistbycategoryid", CommunityApi::topicsOfCategory);
        r.put("getdata/getuserqzinfobyuserid", CommunityApi::userPage);
        r.put("getdata/getqzusergzhuatilist", q -> topics(q.db, q.db.followed(q.i("userID"), 6)));
        r.put("getdata/getqzfaxianpagedata", CommunityApi::discoverPage);
        r.put("getdata/getqzfaxiantoptiezi", CommunityApi::pinnedPosts);
        r.put("getdata/getqzguanzhupagedatav2", CommunityApi::followPage);
        r.put("getdata/getqzuserrankingslist", CommunityApi::rankings);
        r.put("getdata/getqztuijianhuatilist", q -> topics(q.db, recommendedTopics(q.db)));
        r.put("getdata/getqzhuatipagedata", CommunityApi::topicPage);
        r.put("postdata/postinsertpostinfo", CommunityApi::insertPost);
        r.put("postdata/postinsertpinglun", CommunityApi::insertComment);
        r.put("postdata/postinsertsubpinglun", CommunityApi::insertReply);
        r.put("putdata/putpinglunzancount", CommunityApi::likeComment);
        r.put("postdata/postinsertuserreport", CommunityApi::report);
        r.put("postdata/postdeletepostinfo", CommunityApi::deletePost);
        r.put("postdata/postinsertpostpraise", CommunityApi::praisePost);
        r.put("postdata/postinsertusercollect", CommunityApi::follow);
        r.put("putdata/putusercollect", CommunityApi::unfollow);
        r.put("postdata/postinsertpostusejingpin", CommunityApi::applyFeatured);
        r.put("getdata/getmyquanzidata", CommunityApi::myCommunity);
        r.put("postdata/posttextfilter", CommunityApi::textFilter);
        r.put("getdata/gettopicdtlinfo", CommunityApi::topicDetails);
        r.put("getdata/getpostplbypostid", q -> comments(q.db, 3, q.i("PostID")));
        r.put("getdata/getsearchpostinfolistbypaging", CommunityApi::searchPosts);
        r.put("getdata/getgzpostlistbypagingv2", CommunityApi::followedPostsByPaging);
        r.put("getdata/getpostinfobyid", CommunityApi::postById);
        r.put("getdata/getpostlistbypostids", CommunityApi::postsByIds);
        r.put("getdata/getqzguanzhuuserlist", CommunityApi::usersByIds);
    }

    // ---- shapes ----

    static JSONObject post(Db db, Db.Post p) {
        Db.User u = db.user(p.userID);
        Db.Topic t = db.topic(p.topicID);
        return o("postID", p.postID, "userID", p.userID, "topicID", p.topicID, "postcategoryID", p.postcategoryID,
                "postName", p.postName, "postImg", p.postImg,
                "userInfo", u == null ? "" : UserApi.brief(db, u),
                "topicInfo", t == null ? "" : o("topicID", t.ID, "ID", t.ID, "topicName", t.topicName, "topicColor", t.topicColor).toJSONString(),
                "createTime", p.createTime.replace(' ', 'T'), "clicks", p.clicks, "cityName", p.cityName,
                "praise", p.praise, "plCount", commentCount(db, 3, p.postID), "extra", p.extra);
    }

    static JSONArray posts(Db db, List<Db.Post> l) {
        JSONArray a = new JSONArray();
        for (Db.Post p : l) {
            a.add(post(db, p));
        }
        return a;
    }

    static JSONObject topic(Db db, Db.Topic t) {
        return o("ID", t.ID, "topicID", t.ID, "categoryID", t.categoryID, "topicName", t.topicName,
                "topicImg", t.topicImg, "topicColor", t.topicColor, "topicDesc", t.topicDesc,
                "fans", db.fans(6, t.ID).size(), "createTime", t.createTime);
    }

    static JSONArray topics(Db db, List<Integer> topicIDs) {
        JSONArray a = new JSONArray();
        for (int id : topicIDs) {
            Db.Topic t = db.topic(id);
            if (t != null) {
                a.add(topic(db, t));
            }
        }
        return a;
    }

    static List<Integer> recommendedTopics(Db db) {
        List<Integer> l = new ArrayList<>();
        for (Db.Topic t : db.topics) {
            if (t.recommended) {
                l.add(t.ID);
            }
        }
        return l;
    }

    /** USERB shape, also used for search rows. */
    static JSONObject userBrief(Db db, Db.User u) {
        return o("userID", "" + u.userID, "userName", u.userName, "avatar", u.avatar, "level", "Lv" + db.level(u),
                "school", u.school, "signature", u.signature);
    }

    /** CMT list of one target, newest first, replies oldest first. */
    static JSONArray comments(Db db, int targetType, int targetID) {
        JSONArray a = new JSONArray();
        for (int i = db.comments.size() - 1; i >= 0; i--) {
            Db.Comment c = db.comments.get(i);
            if (c.targetType != targetType || c.targetID != targetID) {
                continue;
            }
            Db.User u = db.user(c.userID);
            JSONArray subs = new JSONArray();
            for (Db.Reply r : c.replies) {
                Db.User s = db.user(r.senderID);
                Db.User t = db.user(r.receiverID);
                subs.add(o("user1_ID", r.senderID, "user1_Name", s == null ? "" : s.userName,
                        "user2_ID", r.receiverID, "user2_Name", t == null ? "" : t.userName,
                        "content", r.content, "createTime", r.createTime));
            }
            a.add(o("pingLunID", "" + c.pingLunID, "userID", "" + c.userID, "userName", u == null ? "" : u.userName,
                    "picture", u == null ? "" : u.avatar, "userLevel", u == null ? "" : "Lv" + db.level(u),
                    "cityName", c.cityName, "content", c.content, "createTime", c.createTime, "zCount", c.zCount,
                    "subPingLun", subs));
        }
        return a;
    }

    static int commentCount(Db db, int targetType, int targetID) {
        int n = 0;
        for (Db.Comment c : db.comments) {
            if (c.targetType == targetType && c.targetID == targetID) {
                n++;
            }
        }
        return n;
    }

    // ---- feeds ----

    /**
     * Live posts by postID descending: of a topic (topicID != 0), of an author (userID != 0), of the
     * authors a user follows (followerID != 0), with postID <= startID when startID > 0.
     */
    static List<Db.Post> feed(Db db, int topicID, int userID, int followerID, int startID) {
        return feed(db, topicID, userID, followerID, startID, false);
    }

    /** The global feed (the discover page, and the paged feed with topic and user 0) leaves out the pinned posts, which pinnedPosts shows above it. */
    static List<Db.Post> globalFeed(Db db, int startID) {
        return feed(db, 0, 0, 0, startID, true);
    }

    private static List<Db.Post> feed(Db db, int topicID, int userID, int followerID, int startID, boolean noPinned) {
        List<Integer> followed = followerID == 0 ? null : db.followed(followerID, 5);
        List<Db.Post> l = new ArrayList<>();
        for (Db.Post p : db.posts) {
            if (p.deleted || (topicID != 0 && p.topicID != topicID) || (userID != 0 && p.userID != userID)
                    || (followed != null && !followed.contains(p.userID)) || (startID > 0 && p.postID > startID)
                    || (noPinned && p.pinned)) {
                continue;
            }
            l.add(p);
        }
        l.sort((a, b) -> b.postID - a.postID);
        return l;
    }

    private static Object postsByPaging(Req q) {
        int topicID = q.i("topicID");
        int userID = q.i("userID");
        List<Db.Post> l = topicID == 0 && userID == 0 ? globalFeed(q.db, q.i("startID")) : feed(q.db, topicID, userID, 0, q.i("startID"));
        return posts(q.db, window(l, q.i("startRecordIndex"), q.i("endRecordIndex")));
    }

    private static Object followedPostsByPaging(Req q) {
        if (q.me == null) {
            return new JSONArray();
        }
        return posts(q.db, window(feed(q.db, 0, 0, q.me.userID, q.i("startID")),
                q.i("startRecordIndex"), q.i("endRecordIndex")));
    }

    private static Object checkDeleted(Req q) {
        Db.Post p = q.db.post(q.i("PostID"));
        if (p == null) {
            return "YES";
        }
        p.clicks++;
        return "NO";
    }

    private static Object searchUsers(Req q) {
        String key = q.s("searchKey").trim();
        JSONArray a = new JSONArray();
        if (key.isEmpty()) {
            return a;
        }
        List<Db.User> l = new ArrayList<>();
        for (Db.User u : q.db.users) {
            if (u.userName.contains(key)) {
                l.add(u);
            }
        }
        for (Db.User u : window(l, q.i("startRecordIndex"), q.i("endRecordIndex"))) {
            a.add(userBrief(q.db, u));
        }
        return a;
    }

    private static Object searchPosts(Req q) {
        String key = q.s("searchKey").trim();
        List<Db.Post> l = new ArrayList<>();
        for (Db.Post p : feed(q.db, 0, 0, 0, 0)) {
            if (!key.isEmpty() && (p.postName.contains(key) || p.extra.replaceAll("<[^>]*>", "").contains(key))) {
                l.add(p);
            }
        }
        return posts(q.db, window(l, q.i("startRecordIndex"), q.i("endRecordIndex")));
    }

    /** Approved featured posts first, then by clicks + praise; five. */
    private static Object hotPosts(Req q) {
        List<Db.Post> l = feed(q.db, 0, 0, 0, 0);
        l.sort((a, b) -> {
            int fa = "approved".equals(a.featured) ? 1 : 0;
            int fb = "approved".equals(b.featured) ? 1 : 0;
            return fa != fb ? fb - fa : (b.clicks + b.praise) - (a.clicks + a.praise);
        });
        return posts(q.db, window(l, 1, 5));
    }

    private static Object pinnedPosts(Req q) {
        List<Db.Post> l = new ArrayList<>();
        for (Db.Post p : q.db.posts) {
            if (p.pinned && !p.deleted) {
                l.add(p);
            }
        }
        l.sort((a, b) -> b.postID - a.postID);
        return posts(q.db, l);
    }

    private static Object discoverPage(Req q) {
        return o("TopicList", topics(q.db, recommendedTopics(q.db)), "PostList", posts(q.db, window(globalFeed(q.db, 0), 1, PAGE)));
    }

    private static Object followPage(Req q) {
        if (q.me == null) {
            return o("userIDs", "", "UserList", new JSONArray(), "PostList", new JSONArray());
        }
        List<Integer> followed = q.db.followed(q.me.userID, 5);
        JSONArray users = new JSONArray();
        for (int id : window(followed, 1, 4)) {
            Db.User u = q.db.user(id);
            if (u != null) {
                users.add(o("userID", "" + u.userID, "userName", u.userName, "avatar", u.avatar));
            }
        }
        return o("userIDs", join(followed), "UserList", users,
                "PostList", posts(q.db, window(feed(q.db, 0, 0, q.me.userID, 0), 1, PAGE)));
    }

    private static Object topicsOfCategory(Req q) {
        List<Integer> l = new ArrayList<>();
        for (Db.Topic t : q.db.topics) {
            if (t.categoryID == q.i("categoryID")) {
                l.add(t.ID);
            }
        }
        return topics(q.db, l);
    }

    private static Object topicPage(Req q) {
        List<Db.Category> cats = new ArrayList<>(q.db.categories);
        cats.sort((a, b) -> a.sort - b.sort);
        JSONArray types = new JSONArray();
        for (Db.Category c : cats) {
            types.add(o("ID", c.ID, "topiccategoryName", c.topiccategoryName, "topiccategoryColor", c.topiccategoryColor,
                    "topiccategoryDesc", c.topiccategoryDesc, "topiccategoryImg", c.topiccategoryImg));
        }
        return o("TopicTypeList", types, "TuiJianTopicList", topics(q.db, recommendedTopics(q.db)),
                "MeDeTopicList", q.me == null ? new JSONArray() : topics(q.db, q.db.followed(q.me.userID, 6)));
    }

    private static Object topicDetails(Req q) {
        Db.Topic t = q.db.topic(q.i("topicID"));
        if (t == null) {
            return o("PostList_TuiJian", new JSONArray(), "PostList", new JSONArray());
        }
        List<Db.Post> all = feed(q.db, t.ID, 0, 0, 0);
        List<Db.Post> featured = new ArrayList<>();
        for (Db.Post p : all) {
            if ("approved".equals(p.featured)) {
                featured.add(p);
            }
        }
        return o("TopicInfo", topic(q.db, t), "PostList_TuiJian", posts(q.db, featured), "PostList", posts(q.db, all));
    }

    /** A user's page; ZuBoInfo only for anchors (users who have audios or albums). */
    private static Object userPage(Req q) {
        Db db = q.db;
        Db.User u = db.user(q.i("userID"));
        if (u == null) {
            throw new HttpError(404);
        }
        int sex = "1".equals(u.sex) ? 1 : 0;
        int fans = db.fans(5, u.userID).size();
        JSONObject info = o("userID", u.userID, "userName", u.userName, "avatar", u.avatar, "level", "Lv" + db.level(u),
                "photoalbum", join(u.photoalbum), "sex", sex, "fans", fans, "school", u.school, "signature", u.signature,
                "PostList", posts(db, window(feed(db, 0, u.userID, 0, 0), 1, PAGE)));
        JSONArray albums = RadioApi.albums(db, RadioApi.albumsOfAnchor(db, u.userID));
        JSONArray audios = RadioApi.audios(db, RadioApi.audiosOfAnchor(db, u.userID));
        JSONObject zubo = albums.isEmpty() && audios.isEmpty() ? null : o("sex", sex, "fans", fans, "school", u.school,
                "signature", u.signature, "RadioList", albums, "AudioList", audios);
        return o("UserInfo", info, "ZuBoInfo", zubo, "MeDeTopicList", topics(db, db.followed(u.userID, 6)));
    }

    /** Me's community counts; empty when nobody is logged in. */
    private static Object myCommunity(Req q) {
        if (q.me == null) {
            return o("fansIDs", "", "fansCnt", 0, "gzUserIDs", "", "guanZhuCnt", 0, "postIDs", "", "postCnt", 0,
                    "plPostIDs", "", "pinglunCnt", 0);
        }
        Db db = q.db;
        List<Integer> fans = db.fans(5, q.me.userID);
        List<Integer> followed = db.followed(q.me.userID, 5);
        List<Integer> mine = postIds(feed(db, 0, q.me.userID, 0, 0));
        List<Integer> commented = commentedPosts(db, q.me.userID);
        return o("fansIDs", join(fans), "fansCnt", fans.size(), "gzUserIDs", join(followed), "guanZhuCnt", followed.size(),
                "postIDs", join(mine), "postCnt", mine.size(), "plPostIDs", join(commented), "pinglunCnt", commented.size());
    }

    static List<Integer> postIds(List<Db.Post> l) {
        List<Integer> ids = new ArrayList<>();
        for (Db.Post p : l) {
            ids.add(p.postID);
        }
        return ids;
    }

    /** Live posts the user commented on or replied under, latest comment first. */
    static List<Integer> commentedPosts(Db db, int userID) {
        List<Integer> l = new ArrayList<>();
        for (int i = db.comments.size() - 1; i >= 0; i--) {
            Db.Comment c = db.comments.get(i);
            boolean replied = false;
            for (Db.Reply r : c.replies) {
                replied |= r.senderID == userID;
            }
            if (c.targetType == 3 && (c.userID == userID || replied) && db.post(c.targetID) != null && !l.contains(c.targetID)) {
                l.add(c.targetID);
            }
        }
        return l;
    }

    private static Object postById(Req q) {
        Db.Post p = q.db.post(q.i("PostID"));
        if (p == null) {
            throw new HttpError(404);
        }
        return post(q.db, p);
    }

    private static Object postsByIds(Req q) {
        List<Db.Post> l = new ArrayList<>();
        for (int id : ids(q.s("postIDs"))) {
            Db.Post p = q.db.post(id);
            if (p != null) {
                l.add(p);
            }
        }
        return posts(q.db, l);
    }

    private static Object usersByIds(Req q) {
        JSONArray a = new JSONArray();
        for (int id : ids(q.s("userIds"))) {
            Db.User u = q.db.user(id);
            if (u != null) {
                a.add(userBrief(q.db, u));
            }
        }
        return a;
    }

    /** Activity (experience), praise received, coins spent on gifts; top 20 each, nonzero. */
    private static Object rankings(Req q) {
        Db db = q.db;
        Map<Integer, Integer> huoyue = new HashMap<>();
        Map<Integer, Integer> zan = new HashMap<>();
        Map<Integer, Integer> tuhao = new HashMap<>();
        for (Db.User u : db.users) {
            huoyue.put(u.userID, u.levelScore);
        }
        for (Db.Post p : db.posts) {
            if (!p.deleted) {
                zan.merge(p.userID, p.praise, Integer::sum);
            }
        }
        for (Db.GiftEvent e : db.giftEvents) {
            Db.Gift g = db.gift(e.giftID);
            tuhao.merge(e.giverID, e.qty * (g == null ? 0 : g.price), Integer::sum);
        }
        return o("huoyueList", ranking(db, huoyue, 0), "zanList", ranking(db, zan, 1), "tuhaoList", ranking(db, tuhao, 2));
    }

    private static JSONArray ranking(Db db, Map<Integer, Integer> score, int type) {
        List<Map.Entry<Integer, Integer>> l = new ArrayList<>(score.entrySet());
        l.sort((a, b) -> !a.getValue().equals(b.getValue()) ? b.getValue() - a.getValue() : a.getKey() - b.getKey());
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Integer> e : l) {
            Db.User u = db.user(e.getKey());
            if (u != null && e.getValue() > 0 && a.size() < 20) {
                a.add(o("ID", a.size() + 1, "userID", u.userID, "Qty", e.getValue(), "rType", type,
                        "createTime", Db.now(), "userName", u.userName, "avatar", u.avatar));
            }
        }
        return a;
    }

    // ---- writes ----

    /** Multipart; picfiles "<i>.png" replaces the i-th local path of postImg and in the body. */
    private static Object insertPost(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        String name = q.s("postName").trim();
        if (name.isEmpty()) {
            return "NO";
        }
        String extra = q.s("postDesc");
        String[] local = q.s("postImg").split(",");
        Map<Integer, String> urls = new LinkedHashMap<>();
        for (Part p : q.files) {
            int i = StubServer.toInt(p.filename.replaceAll("\\..*$", ""));
            urls.put(i, "http://img.example" + UserApi.store(db, "post", p));
        }
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < local.length; i++) {
            String url = urls.get(i);
            if (url != null) {
                imgs.add(url);
                if (!local[i].isEmpty()) {
                    extra = extra.replace("src=\"" + local[i] + "\"", "src=\"" + url + "\"");
                }
            }
        }
        Db.Post p = new Db.Post();
        p.postID = Db.nextId(db.posts, x -> x.postID);
        p.userID = me.userID;
        p.topicID = db.topic(q.i("topicID")) == null ? 0 : q.i("topicID");
        p.postcategoryID = q.i("postcategoryID");
        p.postName = name;
        p.extra = extra;
        p.postImg = join(imgs);
        p.cityName = q.s("cityName");
        p.lon = q.s("lon");
        p.lat = q.s("lat");
        p.terminal = q.s("terminal");
        p.createTime = Db.now();
        db.posts.add(p);
        db.exp(me.userID, 8);
        return "OK";
    }

    /** Data 1 audio, 2 album, 3 post; parentID is the target. */
    private static Object insertComment(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        int type = q.i("data");
        int target = q.i("parentID");
        boolean exists = type == 1 ? db.audio(target) != null : type == 2 ? db.album(target) != null
                : type == 3 && db.post(target) != null;
        if (!exists || q.s("content").trim().isEmpty() || (!q.s("userID").isEmpty() && q.i("userID") != me.userID)) {
            return "NO";
        }
        Db.Comment c = new Db.Comment();
        c.pingLunID = Db.nextId(db.comments, x -> x.pingLunID);
        c.targetType = type;
        c.targetID = target;
        c.userID = me.userID;
        c.content = q.s("content");
        c.cityName = q.s("cityName");
        c.createTime = Db.fmt("yyyy-MM-dd HH:mm", new java.util.Date());
        db.comments.add(c);
        db.exp(me.userID, 9);
        return "OK";
    }

    /** A reply under comment parentID, to receiverID ("" = to the comment itself). */
    private static Object insertReply(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        Db.Comment c = db.comment(q.i("parentID"));
        if (c == null || q.s("content").trim().isEmpty() || (!q.s("senderID").isEmpty() && q.i("senderID") != me.userID)) {
            return "NO";
        }
        Db.Reply r = new Db.Reply();
        r.senderID = me.userID;
        r.receiverID = db.user(q.i("receiverID")) == null ? 0 : q.i("receiverID");
        r.content = q.s("content");
        r.cityName = q.s("cityName");
        r.createTime = Db.fmt("yyyy-MM-dd HH:mm", new java.util.Date());
        c.replies.add(r);
        db.exp(me.userID, 9);
        return "OK";
    }

    private static Object likeComment(Req q) {
        q.me();
        Db.Comment c = q.db.comment(q.i("PingLunID"));
        if (c == null) {
            return "NO";
        }
        c.zCount++;
        return "OK";
    }

    private static Object report(Req q) {
        Db.User me = q.me();
        if (q.db.user(q.i("targetUserID")) == null) {
            return "NO";
        }
        Db.Report r = new Db.Report();
        r.reporterID = me.userID;
        r.targetUserID = q.i("targetUserID");
        r.targetType = q.i("targetType");
        r.targetId = q.s("targetId");
        r.reportDesc = q.s("reportDesc");
        r.time = Db.now();
        q.db.reports.add(r);
        return "OK";
    }

    private static Object deletePost(Req q) {
        Db.Post p = q.db.post(q.i("postID"));
        if (p == null || p.userID != q.me().userID) {
            return o("return_msg", "NO");
        }
        p.deleted = true;
        return o("return_msg", "OK");
    }

    /** One praise per user and post. */
    private static Object praisePost(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        Db.Post p = db.post(q.i("PostID"));
        if (p == null) {
            return "NO";
        }
        for (Db.Praise x : db.praises) {
            if (x.postID == p.postID && x.userID == me.userID) {
                return "NO";
            }
        }
        Db.Praise x = new Db.Praise();
        x.postID = p.postID;
        x.userID = me.userID;
        x.time = Db.now();
        db.praises.add(x);
        p.praise++;
        db.exp(me.userID, 5);
        db.exp(p.userID, 7);
        return "OK";
    }

    /** Data 5 follows a user, 6 a topic. */
    private static Object follow(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        int data = q.i("data");
        int id = q.i("dataID");
        boolean ok = data == 5 ? db.user(id) != null && id != me.userID : data == 6 && db.topic(id) != null;
        if (!ok || (!q.s("userID").isEmpty() && q.i("userID") != me.userID)) {
            return "NO";
        }
        if (!db.follows(me.userID, data, id)) {
            Db.Follow f = new Db.Follow();
            f.userID = me.userID;
            f.data = data;
            f.dataID = id;
            f.createTime = Db.now();
            db.follows.add(f);
            db.exp(me.userID, 11);
            if (data == 5) {
                db.exp(id, 10);
            }
        }
        return "OK";
    }

    private static Object unfollow(Req q) {
        Db.User me = q.me();
        if (!q.s("userID").isEmpty() && q.i("userID") != me.userID) {
            return "NO";
        }
        q.db.follows.remove(q.db.follow(me.userID, q.i("data"), q.i("dataID")));
        return "OK";
    }

    /** The author applies for 精品; approval happens outside the app (featured = "approved"). */
    private static Object applyFeatured(Req q) {
        Db.Post p = q.db.post(q.i("postID"));
        if (p == null || p.userID != q.me().userID || !p.featured.isEmpty()) {
            return "NO";
        }
        p.featured = "pending";
        return "OK";
    }

    private static Object textFilter(Req q) {
        String text = q.s("content");
        boolean contains = false;
        for (String w : q.db.sensitiveWords) {
            contains |= !w.isEmpty() && text.contains(w);
        }
        return o("isContain", contains);
    }
}
