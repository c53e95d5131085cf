// Backend stand-in (see StubServer): accounts, SMS codes, profile, check-in, experience, feedback,
// WeChat's sns login host, version log, privacy text and the update check.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Part;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.join;
import static stubserver.StubServer.o;
import static stubserver.StubServer.sha1;

class UserApi {
    /** The salt the app adds to the SMS code before hashing (LoginActivity, ChangePhoneActivity). */
    static final String SMS_SALT = "YOUR_SMS_SALT";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> r) {
        r.put("getdata/getusernamecheck", UserApi::userNameCheck);
        r.put("getdata/getuserphonecheck", q -> q.db.userByPhone(q.s("UserPhone")) == null ? "OK" : "NO");
        r.put("postdata/postsendsmsauthcode", UserApi::sendSms);
        r.put("postdata/postrestloginpassword", UserApi::resetPassword);
        r.put("putdata/putuserbaseinfo", UserApi::putBaseInfo);
        r.put("postdata/postinsertfeedbackmsg", UserApi::feedback);
        r.put("postdata/postupuseravatar", UserApi::uploadAvatar);
        r.put("postdata/postuploaduserphotoalbum", UserApi::uploadPhotoAlbum);
        r.put("postdata/postdeletephotoalbumitem", UserApi::deletePhotoAlbumItem);
        r.put("postdata/postupuserphone", UserApi::changePhone);
        r.put("postdata/postinsertuserinfo", UserApi::insertUser);
        r.put("postdata/postchecklogininfo", UserApi::checkLogin);
        r.put("postdata/postinsertusercheckin", UserApi::checkIn);
        r.put("getdata/getexperiencelistpagedata", UserApi::experience);
        r.put("sns/oauth2/access_token", UserApi::wxAccessToken);
        r.put("sns/userinfo", UserApi::wxUserInfo);
        r.put("getdata/getversionsloginfo", UserApi::versionLog);
        r.put("getdata/getversionsloginfobyid", UserApi::versionLogById);
        r.put("getdata/getyinsizccontent", q -> StubServer.escape(q.db.privacy));
        r.put("getdata/getversionslist", UserApi::updateCheck);
    }

    /** LOGIN shape (also MineEntify.UserInfo): every field non-null. */
    static JSONObject login(Db db, Db.User u) {
        return o("userID", "" + u.userID, "userName", u.userName, "avatar", u.avatar, "sex", u.sex,
                "phone", u.phone, "signature", u.signature, "school", u.school, "province", u.province,
                "entranceYear", u.entranceYear, "photoalbum", join(u.photoalbum), "finishTime", u.finishTime,
                "diebi", "" + u.diebi, "level", "Lv" + db.level(u), "levelScore", u.levelScore);
    }

    /** The {userID, userName, avatar, level} string carried in posts. */
    static String brief(Db db, Db.User u) {
        return o("userID", "" + u.userID, "userName", u.userName, "avatar", u.avatar, "level", "Lv" + db.level(u)).toJSONString();
    }

    static boolean nameTaken(Db db, String name, int exceptUserID) {
        for (Db.User u : db.users) {
            if (u.userID != exceptUserID && u.userName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Object userNameCheck(Req q) {
        String name = q.s("userName").trim();
        return !name.isEmpty() && !nameTaken(q.db, name, q.me == null ? 0 : q.me.userID) ? "OK" : "NO";
    }

    private static Object sendSms(Req q) {
        String phone = q.s("PhoneNumber").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new HttpError(400);
        }
        Db.SmsCode c = new Db.SmsCode();
        c.phone = phone;
        c.action = q.i("Action");
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.time = Db.now();
        q.db.smsCodes.add(c);
        System.out.println("SMS to " + phone + ": " + c.code);
        return sha1(c.code + SMS_SALT);
    }

    private static Object resetPassword(Req q) {
        String phone = q.params.containsKey("phoneNumber") ? q.s("phoneNumber") : q.s("PhoneNumber");
        Db.User u = q.db.userByPhone(phone.trim());
        if (u == null || q.s("password").isEmpty()) {
            return "NO";
        }
        u.password = q.s("password");
        return "OK";
    }

    private static Object putBaseInfo(Req q) {
        Db.User me = q.me();
        if (q.i("userID") != me.userID) {
            throw new HttpError(403);
        }
        String name = q.s("userName").trim();
        if (!name.isEmpty()) {
            if (nameTaken(q.db, name, me.userID)) {
                throw new HttpError(409);
            }
            me.userName = name;
        }
        me.sex = q.s("sex");
        me.province = q.s("province");
        me.school = q.s("school");
        me.signature = q.s("signature");
        if (q.s("entranceYear").matches("\\d{4}")) {
            me.entranceYear = q.s("entranceYear");
        }
        return "OK";
    }

    private static Object feedback(Req q) {
        Db.Feedback f = new Db.Feedback();
        f.userID = q.me().userID;
        f.systemType = q.s("systemType");
        f.systemVersion = q.s("systemVersion");
        f.connectionType = q.s("connectionType");
        f.feedbackMsg = q.s("feedbackMsg");
        f.qq = q.s("qq");
        f.time = Db.now();
        if (f.feedbackMsg.trim().isEmpty()) {
            return "NO";
        }
        q.db.feedback.add(f);
        return "OK";
    }

    /** Stores an uploaded file under dir and returns its path. */
    static String store(Db db, String dir, Part p) {
        String path = "/" + dir + "/up" + (db.uploads.size() + 1) + ".png";
        db.uploads.put(path, p.data);
        return path;
    }

    private static Object uploadAvatar(Req q) {
        Db.User me = q.me();
        if (q.files.isEmpty() || (!q.s("userID").isEmpty() && q.i("userID") != me.userID)) {
            throw new HttpError(400);
        }
        me.avatar = store(q.db, "avatar", q.files.get(0));
        return "OK";
    }

    private static Object uploadPhotoAlbum(Req q) {
        Db.User me = q.me();
        if (q.files.isEmpty()) {
            throw new HttpError(400);
        }
        for (Part p : q.files) {
            me.photoalbum.add(store(q.db, "banner", p));
        }
        return "OK";
    }

    private static Object deletePhotoAlbumItem(Req q) {
        boolean removed = q.me().photoalbum.remove(q.s("imgPath"));
        return o("return_msg", removed ? "OK" : "NO");
    }

    private static Object changePhone(Req q) {
        Db.User me = q.me();
        String phone = q.s("phoneNumber").trim();
        Db.User other = q.db.userByPhone(phone);
        if (!phone.matches("1\\d{10}") || (other != null && other != me) || q.s("password").isEmpty()) {
            return "NO";
        }
        me.phone = phone;
        me.password = q.s("password");
        return "OK";
    }

    /** Phone registration (register=1), or QQ (2) / WeChat (3) sign-in that creates the user once. */
    private static Object insertUser(Req q) {
        Db db = q.db;
        int type = q.i("register");
        Db.User u = null;
        if (type == 1) {
            String phone = q.s("phone").trim();
            if (!phone.matches("1\\d{10}") || q.s("password").isEmpty() || db.userByPhone(phone) != null) {
                throw new HttpError(409);
            }
            u = newUser(db, 1);
            u.phone = phone;
            u.password = q.s("password");
        } else if (type == 2 || type == 3) {
            String openID = q.s("openID");
            if (openID.isEmpty()) {
                throw new HttpError(400);
            }
            for (Db.User x : db.users) {
                if (x.register == type && x.openID.equals(openID)) {
                    return login(db, x);
                }
            }
            u = newUser(db, type);
            u.openID = openID;
            u.unionID = q.s("unionID");
            u.avatar = q.s("avatar");
            u.sex = q.s("sex");
            String name = q.s("userName").trim();
            if (!name.isEmpty() && !nameTaken(db, name, 0)) {
                u.userName = name;
            }
        } else {
            throw new HttpError(400);
        }
        return login(db, u);
    }

    private static Db.User newUser(Db db, int type) {
        Db.User u = new Db.User();
        u.userID = Db.nextId(db.users, x -> x.userID);
        u.register = type;
        u.userName = "用户" + u.userID;
        u.entranceYear = "" + (Calendar.getInstance().get(Calendar.YEAR) + 2);
        u.createTime = Db.now();
        db.users.add(u);
        return u;
    }

    private static Object checkLogin(Req q) {
        Db.User u = q.db.userByPhone(q.s("phoneNumber").trim());
        if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(q.s("password"))) {
            return o("loginMsg", "NO");
        }
        return o("loginMsg", "OK", "userInfo", login(q.db, u));
    }

    /** One check-in a day; the streak continues from yesterday's. */
    private static Object checkIn(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        String date = String.format("%04d-%02d-%02d", q.i("nowYear"), q.i("nowMonth"), q.i("nowDay"));
        java.util.Date d = Db.parse(date);
        if (d == null || q.i("nowYear") == 0) {
            date = Db.today();
            d = Db.parse(date);
        }
        String yesterday = Db.fmt("yyyy-MM-dd", new java.util.Date(d.getTime() - 86400000L));
        Db.CheckIn today = null;
        int prev = 0;
        for (Db.CheckIn c : db.checkIns) {
            if (c.userID == me.userID && c.date.equals(date)) {
                today = c;
            } else if (c.userID == me.userID && c.date.equals(yesterday)) {
                prev = c.streak;
            }
        }
        if (today == null) {
            today = new Db.CheckIn();
            today.userID = me.userID;
            today.date = date;
            today.streak = prev + 1;
            today.addScore = db.checkInScore;
            db.checkIns.add(today);
            me.levelScore += today.addScore;
        }
        List<String> days = new ArrayList<>();
        for (Db.CheckIn c : db.checkIns) {
            if (c.userID == me.userID && c.date.startsWith(date.substring(0, 8))) {
                days.add("" + Integer.parseInt(c.date.substring(8)));
            }
        }
        return o("checkContinuous", today.streak, "checkInDate", today.date, "addScore", (double) today.addScore,
                "upLevel", "Lv" + db.level(me), "userScore", "" + me.levelScore, "sign", join(days));
    }

    private static Object experience(Req q) {
        JSONArray a = new JSONArray();
        for (Db.ExpRule r : q.db.expRules) {
            a.add(o("ID", r.ID, "rulesID", r.rulesID, "rulesName", r.rulesName, "rulesDesc", r.rulesDesc,
                    "limitQty", r.limitQty, "score", r.score, "status", r.status,
                    "Count", q.me == null ? 0 : q.db.expToday(q.me.userID, r.ID)));
        }
        return a;
    }

    /** WeChat's code exchange: the same code always names the same WeChat account. */
    private static Object wxAccessToken(Req q) {
        // Only the code parameter is read here, so appid, secret and grant_type are ignored.
        // WeChat's own endpoint checks those and rejects a bad app identity or grant type.
        String code = q.s("code");
        if (code.isEmpty()) {
            return o("errcode", 40029, "errmsg", "invalid code");
        }
        // Any non-empty code is accepted, and the same code can be exchanged any number of times.
        // The openid is the letter o plus the first 27 hex digits of the SHA-1 of "openid" and the
        // code. WeChat's endpoint instead accepts a code only once and only for a short time, and
        // answers errcode 40029 for a used or expired code as well.
        String openid = "o" + sha1("openid" + code).substring(0, 27);
        String token = sha1("token" + code + q.db.wxTokens.size());
        // The token stays valid until reset() reloads the seed, although the reply reports
        // expires_in 7200. WeChat's tokens stop working after that many seconds. Folding the
        // current token count into the hash gives a second exchange of the same code a different
        // token, and the earlier token keeps working too.
        q.db.wxTokens.put(token, openid);
        return o("access_token", token, "expires_in", 7200, "refresh_token", sha1("refresh" + token),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
    }

    private static Object wxUserInfo(Req q) {
        String openid = q.db.wxTokens.get(q.s("access_token"));
        if (openid == null || !openid.equals(q.s("openid"))) {
            return o("errcode", 40001, "errmsg", "invalid credential");
        }
        // The profile is fixed rather than the account's own data. The nickname ends with the
        // openid's last four characters, sex is always 1, province and city are empty, country is
        // CN and the picture URL is built from the openid. WeChat returns the nickname, sex,
        // region and head image that the user actually set.
        return o("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
                "province", "", "city", "", "country", "CN", "headimgurl", "http://img.example/avatar/" + openid + ".png",
                "privilege", new JSONArray(), "unionid", "u" + openid.substring(1));
    }

    private static JSONObject version(Db.VersionLog v) {
        return o("ID", v.ID, "createTime", v.createTime, "versions", v.versions, "updateContent", v.updateContent,
                "extraImg", v.extraImg, "status", v.status);
    }

    /** Shown versions, newest first. */
    private static List<Db.VersionLog> versions(Db db) {
        List<Db.VersionLog> l = new ArrayList<>();
        for (Db.VersionLog v : db.versions) {
            if (v.status) {
                l.add(v);
            }
        }
        l.sort((a, b) -> b.ID - a.ID);
        return l;
    }

    private static Object versionLog(Req q) {
        JSONArray a = new JSONArray();
        for (Db.VersionLog v : versions(q.db)) {
            a.add(version(v));
        }
        return a;
    }

    private static Object versionLogById(Req q) {
        for (Db.VersionLog v : versions(q.db)) {
            if (v.ID == q.i("vlID")) {
                return version(v);
            }
        }
        throw new HttpError(404);
    }

    /** The update check (apppublic.example), parsed with Gson: exact keys. */
    private static Object updateCheck(Req q) {
        JSONArray a = new JSONArray();
        for (Db.VersionLog v : versions(q.db)) {
            a.add(o("apkfileurl", v.apkfileurl, "constraint", v.constraint, "targetsize", v.targetsize,
                    "update", "Yes", "updateContent", v.updateContent.replaceAll("<[^>]*>", ""), "versions", v.versions));
        }
        return o("RequestMsg", "OK", "Data", a);
    }
}
