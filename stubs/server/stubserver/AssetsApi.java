// Backend stand-in (see StubServer): Me's page, coins (蝶币), gifts, VIP, album purchases and the pay
// host's orders. Coins come only from orders marked paid by markOrderPaid (tests); no HTTP call
// grants any.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.o;
import static stubserver.StubServer.sha1;

class AssetsApi {

    static void register(Map<String, Handler> r) {
        r.put("getdata/getmyinfopagedata", AssetsApi::myInfo);
        r.put("getdata/getgivegiftallusersbytarget", AssetsApi::giversOfTarget);
        r.put("postdata/postbuygift", AssetsApi::buyGift);
        r.put("getdata/getgiftinfobytarget", AssetsApi::giftsOfTarget);
        r.put("postdata/postgivegift", AssetsApi::giveGift);
        r.put("getdata/getproductinfo", AssetsApi::products);
        r.put("getdata/getvipproductlist", AssetsApi::vipPlans);
        r.put("postdata/postadduserorder", AssetsApi::addUserOrder);
        r.put("postwxpay/postwxpayunifiedorderbyapp", AssetsApi::wxUnifiedOrder);
        r.put("postalipay/postaliapppay", AssetsApi::aliAppPay);
        r.put("postdata/postbuyradio", AssetsApi::buyAlbum);
        r.put("postdata/postbuyvip", AssetsApi::buyVip);
    }

    static JSONObject gift(Db.Gift g, int qty) {
        return o("ID", g.ID, "giftName", g.giftName, "giftPicture", g.giftPicture, "price", g.price, "qty", qty);
    }

    private static Object myInfo(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        JSONObject user = UserApi.login(db, me);
        int bought = 0;
        for (Db.Purchase p : db.purchases) {
            bought += p.userID == me.userID ? 1 : 0;
        }
        JSONArray gifts = new JSONArray();
        for (Db.Gift g : db.gifts) {
            gifts.add(gift(g, db.giftsOwned(me.userID, g.ID)));
        }
        return o("UserInfo", user, "byRadioCnt", bought, "GiftList", gifts,
                "fatieCnt", CommunityApi.feed(db, 0, me.userID, 0, 0).size(),
                "huitieCnt", CommunityApi.commentedPosts(db, me.userID).size(),
                "fensiCnt", db.fans(5, me.userID).size(), "guanzhuCnt", db.followed(me.userID, 5).size(),
                "upLevelScore", db.upLevelScore(me));
    }

    private static boolean sameTarget(Db.GiftEvent e, Req q) {
        return e.targetType == q.i("targetType") && e.targetID == q.i("targetID") && e.scenario == q.i("scenario")
                && e.scenarioID == q.i("scenarioID");
    }

    /** Givers to a target in a scenario, latest first, with their gifts summed. */
    private static Object giversOfTarget(Req q) {
        Db db = q.db;
        Map<Integer, Map<Integer, Integer>> byGiver = new LinkedHashMap<>();
        for (int i = db.giftEvents.size() - 1; i >= 0; i--) {
            Db.GiftEvent e = db.giftEvents.get(i);
            if (sameTarget(e, q)) {
                byGiver.computeIfAbsent(e.giverID, k -> new LinkedHashMap<>()).merge(e.giftID, e.qty, Integer::sum);
            }
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Map<Integer, Integer>> g : byGiver.entrySet()) {
            Db.User u = db.user(g.getKey());
            if (u == null) {
                continue;
            }
            JSONArray gifts = new JSONArray();
            for (Map.Entry<Integer, Integer> x : g.getValue().entrySet()) {
                Db.Gift gift = db.gift(x.getKey());
                gifts.add(o("giftID", x.getKey(), "giftPicture", gift == null ? "" : gift.giftPicture, "giftQty", x.getValue()));
            }
            a.add(o("userID", u.userID, "user_Name", u.userName, "user_avatar", u.avatar, "user_signature", u.signature,
                    "user_huangV", u.huangV, "giftS", gifts));
        }
        return a;
    }

    /** The catalogue with what this target received in this scenario, and its givers. */
    private static Object giftsOfTarget(Req q) {
        Db db = q.db;
        Map<Integer, Integer> received = new LinkedHashMap<>();
        List<Integer> givers = new ArrayList<>();
        for (int i = db.giftEvents.size() - 1; i >= 0; i--) {
            Db.GiftEvent e = db.giftEvents.get(i);
            if (sameTarget(e, q)) {
                received.merge(e.giftID, e.qty, Integer::sum);
                if (!givers.contains(e.giverID)) {
                    givers.add(e.giverID);
                }
            }
        }
        JSONArray gifts = new JSONArray();
        for (Db.Gift g : db.gifts) {
            gifts.add(gift(g, received.containsKey(g.ID) ? received.get(g.ID) : 0));
        }
        JSONArray users = new JSONArray();
        for (int id : givers) {
            Db.User u = db.user(id);
            if (u != null) {
                users.add(o("userID", "" + u.userID, "user_Name", u.userName, "user_avatar", u.avatar));
            }
        }
        return o("GiftList", gifts, "UserList", users);
    }

    private static JSONObject coinReply(Db.User u, boolean ok) {
        return o("diebiMsg", ok ? "OK" : "NO", "diebi", "" + u.diebi, "vip", u.finishTime, "sign", "");
    }

    private static Object buyGift(Req q) {
        Db.User me = q.me();
        Db.Gift g = q.db.gift(q.i("giftID"));
        int qty = q.i("giftQty");
        if (g == null || qty < 1 || qty > 999 || !q.db.charge(me, g.price * qty, "gift", "" + g.ID)) {
            return coinReply(me, false);
        }
        q.db.inventory(me.userID, g.ID, true).qty += qty;
        return coinReply(me, true);
    }

    /** Gives owned gifts; any non-200 is the app's failure. */
    private static Object giveGift(Req q) {
        Db db = q.db;
        Db.User me = q.me();
        int qty = q.i("giftQty");
        int type = q.i("targetType");
        int target = q.i("targetID");
        Db.Inventory inv = db.inventory(me.userID, q.i("giftID"), false);
        boolean targetExists = type == 0 ? db.user(target) != null : type == 1 && db.audio(target) != null;
        if (!targetExists) {
            throw new HttpError(404);
        }
        if (qty < 1 || inv == null || inv.qty < qty) {
            throw new HttpError(409);
        }
        inv.qty -= qty;
        Db.GiftEvent e = new Db.GiftEvent();
        e.giverID = me.userID;
        e.giftID = inv.giftID;
        e.qty = qty;
        e.targetType = type;
        e.targetID = target;
        e.scenario = q.i("scenario");
        e.scenarioID = q.i("scenarioID");
        e.time = Db.now();
        db.giftEvents.add(e);
        db.exp(me.userID, 4);
        return "OK";
    }

    /** Coins for an album, once. */
    private static Object buyAlbum(Req q) {
        Db.User me = q.me();
        Db.Album al = q.db.album(q.i("radioID"));
        if (al == null || al.free || q.db.bought(me.userID, al.radioID)
                || !q.db.charge(me, al.price, "album", "" + al.radioID)) {
            return coinReply(me, false);
        }
        Db.Purchase p = new Db.Purchase();
        p.userID = me.userID;
        p.radioID = al.radioID;
        p.time = Db.now();
        q.db.purchases.add(p);
        return coinReply(me, true);
    }

    /** Coins for vipSpec months of membership, added to a running membership. */
    private static Object buyVip(Req q) {
        Db.User me = q.me();
        Db.VipPlan plan = null;
        for (Db.VipPlan v : q.db.vipPlans) {
            if (v.ID == q.i("vipID") && v.status) {
                plan = v;
            }
        }
        if (plan == null || !q.db.charge(me, plan.price, "vip", "" + plan.ID)) {
            return coinReply(me, false);
        }
        Date end = Db.parse(me.finishTime);
        Date from = end != null && end.after(new Date()) ? end : new Date();
        me.finishTime = Db.fmt("yyyy-MM-dd HH:mm:ss", Db.addMonths(from, plan.vipSpec));
        return coinReply(me, true);
    }

    private static Object vipPlans(Req q) {
        JSONArray a = new JSONArray();
        for (Db.VipPlan v : q.db.vipPlans) {
            if (v.status) {
                a.add(o("ID", v.ID, "vipName", v.vipName, "vipSpec", v.vipSpec, "vipTitle", v.vipTitle,
                        "description", v.description, "price", v.price, "tuijian", v.tuijian, "status", v.status));
            }
        }
        return a;
    }

    // ---- pay host ----

    private static Object products(Req q) {
        JSONArray a = new JSONArray();
        for (Db.CoinProduct p : q.db.coinProducts) {
            if (p.pjtID == q.i("pjtID") && p.productType == q.i("productType")) {
                a.add(o("ProductID", p.ProductID, "ProductName", p.ProductName, "ProductSpec", p.ProductSpec,
                        "ProductDesc", p.ProductDesc, "Price", p.Price, "Price_o", p.Price_o, "OrderID", 0));
            }
        }
        return o("RequestMsg", "OK", "Data", o("Timestamp", "" + System.currentTimeMillis() / 1000, "ProductInfo", a));
    }

    private static Db.CoinProduct product(Db db, int id) {
        for (Db.CoinProduct p : db.coinProducts) {
            if (p.ProductID == id) {
                return p;
            }
        }
        return null;
    }

    /** A new unpaid order for product Pid; null if there is no such product. */
    private static Db.Order newOrder(Req q, int payType) {
        Db.CoinProduct p = product(q.db, q.i("Pid"));
        if (p == null) {
            return null;
        }
        Db.Order o = new Db.Order();
        o.OutTradeNo = Db.fmt("yyyyMMddHHmmss", new Date()) + String.format("%06d", q.db.orders.size() + 1);
        o.userID = q.me == null ? 0 : q.me.userID;
        o.productID = p.ProductID;
        o.payType = payType;
        o.productDesc = p.ProductName;
        o.coins = p.coins;
        o.time = Db.now();
        q.db.orders.add(o);
        return o;
    }

    /** Parsed with Gson (exact keys); "packageX" too for a field without @SerializedName. */
    private static Object wxUnifiedOrder(Req q) {
        Db.Order o = newOrder(q, 0);
        if (o == null) {
            return o("RequestMsg", "NO");
        }
        String prepay = "wx" + sha1("prepay" + o.OutTradeNo).substring(0, 28);
        String nonce = sha1("nonce" + o.OutTradeNo).substring(0, 32);
        String ts = "" + System.currentTimeMillis() / 1000;
        // The sign is an upper-cased SHA-1 of the fields with no merchant key, whereas WeChat Pay
        // signs the sorted fields plus the API key with MD5 or HMAC-SHA256.
        String sign = sha1("appid=" + q.db.pay.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + q.db.pay.wxPartnerId + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase();
        return o("RequestMsg", "OK", "Data", o("appid", q.db.pay.wxAppId, "partnerid", q.db.pay.wxPartnerId,
                "prepayid", prepay, "package", "Sign=WXPay", "packageX", "Sign=WXPay", "noncestr", nonce,
                "timestamp", ts, "sign", sign, "out_trade_no", o.OutTradeNo));
    }

    /** An Alipay app-pay order string. */
    private static Object aliAppPay(Req q) {
        Db.Order o = newOrder(q, 1);
        if (o == null) {
            return o("RequestMsg", "NO");
        }
        Db.CoinProduct p = product(q.db, o.productID);
        String biz = o("out_trade_no", o.OutTradeNo, "total_amount", String.format("%.2f", p.Price),
                "subject", p.ProductName, "product_code", "QUICK_MSECURITY_PAY").toJSONString();
        Map<String, String> f = new java.util.TreeMap<>();
        f.put("app_id", q.db.pay.aliAppId);
        f.put("biz_content", biz);
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("sign_type", "RSA2");
        f.put("timestamp", Db.now());
        f.put("version", "1.0");
        StringBuilder info = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : f.entrySet()) {
                info.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The sign is SHA-1 of the map's toString, whereas sign_type RSA2 in Alipay means a Base64
        // SHA256withRSA signature over the sorted, unencoded fields.
        info.append("sign=").append(sha1(f.toString()));
        return o("RequestMsg", "OK", "Data", o("OrderInfo", info.toString(), "OutTradeNo", o.OutTradeNo));
    }

    /** Me records the order before paying. */
    private static Object addUserOrder(Req q) {
        Db.User me = q.me();
        Db.Order o = q.db.order(q.s("OutTradeNo"));
        if (o == null || o.productID != q.i("productID") || (o.userID != 0 && o.userID != me.userID)
                || "paid".equals(o.status)) {
            return "NO";
        }
        o.userID = me.userID;
        o.payType = q.i("payType");
        o.productDesc = q.s("productDesc");
        o.status = "pending";
        return "OK";
    }

    /** The provider's paid notice (tests only): credits the order's coins to its user once. */
    static boolean markOrderPaid(Db db, String outTradeNo) {
        Db.Order o = db.order(outTradeNo);
        Db.User u = o == null ? null : db.user(o.userID);
        if (u == null || "paid".equals(o.status)) {
            return false;
        }
        o.status = "paid";
        db.ledger(u, o.coins, "recharge", o.OutTradeNo);
        db.exp(u.userID, 3);
        return true;
    }
}
