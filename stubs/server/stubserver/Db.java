// Backend stand-in (see StubServer): the data model, loaded from stubs/server/seed.json. Public
// fields so tests can read and change what is stored; lock the Db object while doing so.
package stubserver;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public class Db {
    public List<User> users = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Audio> audios = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    /** Comments on audios (targetType 1), albums (2) and posts (3); pingLunID is unique over all. */
    public List<Comment> comments = new ArrayList<>();
    /** data 5: user follows user dataID; data 6: user follows topic dataID. */
    public List<Follow> follows = new ArrayList<>();
    public List<Praise> praises = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Purchase> purchases = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();
    public List<Inventory> inventories = new ArrayList<>();
    public List<GiftEvent> giftEvents = new ArrayList<>();
    /** Coin (diebi) ledger; User.diebi is the balance. */
    public List<CoinEntry> coins = new ArrayList<>();
    public List<VipPlan> vipPlans = new ArrayList<>();
    public List<CoinProduct> coinProducts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<CheckIn> checkIns = new ArrayList<>();
    public List<ExpRule> expRules = new ArrayList<>();
    public List<ExpLog> expLogs = new ArrayList<>();
    /** Level n starts at levels[n-1] experience points. */
    public List<Integer> levels = new ArrayList<>();
    public int checkInScore;
    public List<SmsCode> smsCodes = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<VersionLog> versions = new ArrayList<>();
    public List<Play> plays = new ArrayList<>();
    /** IM messages (for the IM stand-in). */
    public List<Message> messages = new ArrayList<>();
    public String privacy = "";
    public List<String> sensitiveWords = new ArrayList<>();
    public PayConfig pay = new PayConfig();
    /** WeChat sns access tokens handed out: token -> openid. */
    public Map<String, String> wxTokens = new HashMap<>();
    /** Uploaded files by path. */
    public Map<String, byte[]> uploads = new HashMap<>();

    public static class User {
        public int userID;
        /** register: 1 phone, 2 QQ, 3 WeChat. password: SHA-1 hex, as the app sends it. */
        public int register = 1;
        public String phone = "", password = "", openID = "", unionID = "";
        public String userName = "", avatar = "", sex = "", province = "", school = "", entranceYear = "", signature = "";
        public List<String> photoalbum = new ArrayList<>();
        public int levelScore, diebi;
        /** VIP end "yyyy-MM-dd HH:mm:ss", "" = never a member. */
        public String finishTime = "";
        public boolean huangV;
        public String createTime = "";
    }

    public static class Channel {
        public int channelID, sort;
        public String channelName = "", picture = "", Icon = "", selectd = "1";
    }

    public static class Album {
        public int radioID, channelID, price, clicks;
        public String radioType = "ZJ", radioName = "", picture = "", desc = "", radioContent = "", addDate = "";
        public boolean free, orderType, curated;
        /** userIDs of the anchors credited on the album. */
        public List<Integer> anchors = new ArrayList<>();
    }

    public static class Audio {
        public int audioID, radioID, auchorID, orderNo, clicks;
        /** seconds */
        public int duration;
        public String title = "", picture = "", addDate = "", content = "", source = "";
        public boolean free, recommended;
    }

    public static class Category {
        public int ID, sort;
        public String topiccategoryName = "", topiccategoryColor = "#3FA9F5", topiccategoryDesc = "", topiccategoryImg = "";
    }

    public static class Topic {
        public int ID, categoryID;
        public String topicName = "", topicImg = "", topicColor = "#3FA9F5", topicDesc = "", createTime = "";
        public boolean recommended;
    }

    public static class Post {
        public int postID, userID, topicID, postcategoryID = 1, clicks, praise;
        /** postImg: comma-joined full image URLs. extra: the body HTML. */
        public String postName = "", extra = "", postImg = "", cityName = "", lon = "", lat = "", terminal = "", createTime = "";
        /** "", "pending" (applied) or "approved". */
        public String featured = "";
        public boolean pinned, deleted;
    }

    public static class Comment {
        public int pingLunID, targetType, targetID, userID, zCount;
        public String content = "", cityName = "", createTime = "";
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        /** receiverID 0 = a reply to the comment itself. */
        public int senderID, receiverID;
        public String content = "", cityName = "", createTime = "";
    }

    public static class Follow {
        public int userID, data, dataID;
        public String createTime = "";
    }

    public static class Praise {
        public int postID, userID;
        public String time = "";
    }

    public static class Report {
        public int reporterID, targetUserID, targetType;
        public String targetId = "", reportDesc = "", time = "";
    }

    public static class Purchase {
        public int userID, radioID;
        public String time = "";
    }

    public static class Gift {
        public int ID, price;
        public String giftName = "", giftPicture = "";
    }

    public static class Inventory {
        public int userID, giftID, qty;
    }

    public static class GiftEvent {
        /** targetType 0 user / 1 audio; scenario 0 player / 1 user page / 3 post (scenarioID = postID). */
        public int giverID, giftID, qty, targetType, targetID, scenario, scenarioID;
        public String time = "";
    }

    public static class CoinEntry {
        public int userID, delta;
        public String reason = "", refID = "", time = "";
    }

    public static class VipPlan {
        /** vipSpec: months; price: coins. */
        public int ID, vipSpec, price;
        public String vipName = "", vipTitle = "", description = "";
        public boolean tuijian, status = true;
    }

    public static class CoinProduct {
        public int ProductID, pjtID = 3, productType = 1, coins;
        public String ProductName = "", ProductSpec = "", ProductDesc = "";
        /** CNY */
        public double Price, Price_o;
    }

    public static class Order {
        public String OutTradeNo = "", productDesc = "", time = "";
        /** payType 0 WeChat, 1 Alipay; status "created" (pay host), "pending" (recorded by Me), "paid". */
        public int userID, productID, payType, coins;
        public String status = "created";
    }

    public static class CheckIn {
        public int userID, streak, addScore;
        public String date = "";
    }

    public static class ExpRule {
        public int ID, rulesID, limitQty, score;
        public String rulesName = "", rulesDesc = "";
        public boolean status = true;
    }

    public static class ExpLog {
        public int userID, ruleID;
        public String date = "";
    }

    public static class SmsCode {
        /** action 0 register, 1 change phone. */
        public String phone = "", code = "", time = "";
        public int action;
    }

    public static class Feedback {
        public int userID;
        public String systemType = "", systemVersion = "", connectionType = "", feedbackMsg = "", qq = "", time = "";
    }

    public static class VersionLog {
        public int ID;
        public String createTime = "", versions = "", updateContent = "", extraImg = "";
        public String apkfileurl = "", targetsize = "";
        public boolean status = true, constraint;
    }

    /** One play (album opened, audio played) on a date, for the today/month rankings. */
    public static class Play {
        public String type = "", date = "";
        public int id;
    }

    public static class Message {
        public int from, to;
        public String text = "", time = "";
        /** Seen by the receiver. */
        public boolean read;
        /** Users who deleted the conversation holding this message. */
        public List<Integer> deletedBy = new ArrayList<>();
    }

    public static class PayConfig {
        public String wxAppId = "", wxPartnerId = "", aliAppId = "";
    }

    public static Db load(String path) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return JSON.parseObject(text, Db.class);
        } catch (java.io.IOException e) {
            throw new RuntimeException("stub server seed " + path + ": " + e, e);
        }
    }

    // ---- lookups ----

    public User user(int id) {
        for (User u : users) {
            if (u.userID == id) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public Album album(int id) {
        for (Album a : albums) {
            if (a.radioID == id) {
                return a;
            }
        }
        return null;
    }

    public Audio audio(int id) {
        for (Audio a : audios) {
            if (a.audioID == id) {
                return a;
            }
        }
        return null;
    }

    public Topic topic(int id) {
        for (Topic t : topics) {
            if (t.ID == id) {
                return t;
            }
        }
        return null;
    }

    /** A post that is not deleted, or null. */
    public Post post(int id) {
        for (Post p : posts) {
            if (p.postID == id && !p.deleted) {
                return p;
            }
        }
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.pingLunID == id) {
                return c;
            }
        }
        return null;
    }

    public Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.ID == id) {
                return g;
            }
        }
        return null;
    }

    public Order order(String no) {
        for (Order o : orders) {
            if (o.OutTradeNo.equals(no)) {
                return o;
            }
        }
        return null;
    }

    static <T> int nextId(List<T> l, ToIntFunction<T> id) {
        int max = 0;
        for (T t : l) {
            max = Math.max(max, id.applyAsInt(t));
        }
        return max + 1;
    }

    // ---- follows ----

    public boolean follows(int userID, int data, int dataID) {
        return follow(userID, data, dataID) != null;
    }

    Follow follow(int userID, int data, int dataID) {
        for (Follow f : follows) {
            if (f.userID == userID && f.data == data && f.dataID == dataID) {
                return f;
            }
        }
        return null;
    }

    /** What userID follows (users for data 5, topics for 6), newest first. */
    public List<Integer> followed(int userID, int data) {
        List<Integer> l = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.userID == userID && f.data == data) {
                l.add(f.dataID);
            }
        }
        return l;
    }

    /** Who follows user or topic dataID, newest first. */
    public List<Integer> fans(int data, int dataID) {
        List<Integer> l = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.data == data && f.dataID == dataID) {
                l.add(f.userID);
            }
        }
        return l;
    }

    // ---- levels, experience, coins ----

    public int level(User u) {
        int n = 0;
        for (int t : levels) {
            if (u.levelScore >= t) {
                n++;
            }
        }
        return Math.max(n, 1);
    }

    public int upLevelScore(User u) {
        for (int t : levels) {
            if (u.levelScore < t) {
                return t;
            }
        }
        return levels.isEmpty() ? 0 : levels.get(levels.size() - 1);
    }

    /** Times ruleID counted for the user today. */
    public int expToday(int userID, int ruleID) {
        String today = today();
        int n = 0;
        for (ExpLog l : expLogs) {
            if (l.userID == userID && l.ruleID == ruleID && l.date.equals(today)) {
                n++;
            }
        }
        return n;
    }

    /** Credits experience rule ruleID to the user, up to the rule's daily limit. */
    public void exp(int userID, int ruleID) {
        User u = user(userID);
        for (ExpRule r : expRules) {
            if (u != null && r.ID == ruleID && r.status && expToday(userID, ruleID) < r.limitQty) {
                ExpLog l = new ExpLog();
                l.userID = userID;
                l.ruleID = ruleID;
                l.date = today();
                expLogs.add(l);
                u.levelScore += r.score;
            }
        }
    }

    /** Takes amount coins from the user if the balance covers it. */
    public boolean charge(User u, int amount, String reason, String refID) {
        if (amount < 0 || u.diebi < amount) {
            return false;
        }
        ledger(u, -amount, reason, refID);
        return true;
    }

    void ledger(User u, int delta, String reason, String refID) {
        u.diebi += delta;
        CoinEntry e = new CoinEntry();
        e.userID = u.userID;
        e.delta = delta;
        e.reason = reason;
        e.refID = refID;
        e.time = now();
        coins.add(e);
    }

    public int giftsOwned(int userID, int giftID) {
        Inventory i = inventory(userID, giftID, false);
        return i == null ? 0 : i.qty;
    }

    Inventory inventory(int userID, int giftID, boolean create) {
        for (Inventory i : inventories) {
            if (i.userID == userID && i.giftID == giftID) {
                return i;
            }
        }
        if (!create) {
            return null;
        }
        Inventory i = new Inventory();
        i.userID = userID;
        i.giftID = giftID;
        inventories.add(i);
        return i;
    }

    public boolean bought(int userID, int radioID) {
        for (Purchase p : purchases) {
            if (p.userID == userID && p.radioID == radioID) {
                return true;
            }
        }
        return false;
    }

    // ---- IM messages ----

    public Message addMessage(int from, int to, String text) {
        Message m = new Message();
        m.from = from;
        m.to = to;
        m.text = text;
        m.time = now();
        messages.add(m);
        return m;
    }

    /** Messages between two users, oldest first. */
    public List<Message> messagesBetween(int a, int b) {
        List<Message> l = new ArrayList<>();
        for (Message m : messages) {
            if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) {
                l.add(m);
            }
        }
        return l;
    }

    // ---- time ----

    static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    /** yyyy-MM-dd HH:mm:ss */
    static String now() {
        return fmt("yyyy-MM-dd HH:mm:ss", new Date());
    }

    static String today() {
        return fmt("yyyy-MM-dd", new Date());
    }

    /** Parses yyyy-MM-dd[ T]HH:mm[:ss] or yyyy-MM-dd; null if none of them. */
    static Date parse(String s) {
        String t = s.replace('T', ' ').replace('/', '-');
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(t);
            } catch (java.text.ParseException e) {
                // next
            }
        }
        return null;
    }

    static Date addMonths(Date d, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }
}
