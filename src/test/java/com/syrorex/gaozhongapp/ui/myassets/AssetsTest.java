/*
 * Tests the asset screens as user 4: membership status, buying VIP with 蝶币, topping up through
 * WeChat and Alipay, the WeChat pay callback, and buying, giving and listing gifts. Setup logs in
 * and keeps the server Db and user 4's live record, so tests seed coins, inventory and gift events
 * straight into it and read balances back from it. Screens are started from the Intent an earlier
 * tap recorded, or from a fresh one. Clicks run TestHelper.idle() so server replies are applied
 * before the asserts.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.PlayerHelper;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.ui.main.MineActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assets: membership, VIP purchase, 蝶币 top-up (WeChat / Alipay), gifts bought, given and their givers.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    /**
     * The server's Db. Seed writes to it are made while holding its monitor.
     */
    private Db db;
    private Db.User me;

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        db = StubServer.get().db;
        // The live record, not a copy: balances and finish times read from it show the server's
        // latest writes.
        me = db.userByPhone("13800000004");
    }

    // ---- helpers ----

    private void coins(int n) {
        // Writes under the db monitor, the same lock taken for every other seed write here.
        synchronized (db) {
            me.diebi = n;
        }
    }

    private void own(int giftID, int qty) {
        Db.Inventory i = new Db.Inventory();
        i.userID = me.userID;
        i.giftID = giftID;
        i.qty = qty;
        synchronized (db) {
            // A new inventory row for user 4; giftsOwned later counts the gifts from these rows.
            db.inventories.add(i);
        }
    }

    private <T extends Activity> T start(Class<T> c, Intent intent) {
        // A null Intent becomes an empty one, since screens such as MemberActivity need none.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent == null ? new Intent() : intent).setup();
        TestHelper.idle();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int rvId, int position) {
        return row(a.getWindow().getDecorView(), rvId, position);
    }

    private static View row(View parent, int rvId, int position) {
        RecyclerView rv = parent.findViewById(rvId);
        // The width is fixed at 1080 and the height is AT_MOST 4000, so the list takes its own
        // content height up to that limit and only rows laid out inside it get a holder.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the next
        // call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View v) {
        v.performClick();
        TestHelper.idle();
    }

    /** Taps the left button (确定) of the latest dialog, after checking its message. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        // Tapping the left button also runs idle(), so the server call it starts has finished when
        // confirm returns.
        click(dialog.findViewById(R.id.tvDialogLeft));
    }

    private static Intent next() {
        // Reads the application's queue, so starts from any activity are seen, including one
        // started from a popup or dialog.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(510); // OnNoFastClickListener takes one tap per 500 ms
    }

    /** The Mine hub's tap on 会员 / 蝶币 / 礼物: the Intent it starts. */
    private Intent fromMine(int id) {
        // A fresh Mine hub is built each time; its tap starts the target screen, and the test only
        // records that start.
        click(start(MineActivity.class, null).findViewById(id));
        return next();
    }

    /** What AnchorActivity sends for a user's page. */
    private static Intent giftIntent(int userID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity.class);
        // Every extra goes in as a String: target type 0, user ID, scenario 1, scenario ID 0. The
        // gift event stores numbers, as giveGiftToUser checks.
        intent.putExtra("targetType", "0");
        intent.putExtra("targetID", "" + userID);
        intent.putExtra("scenario", "1");
        intent.putExtra("scenarioID", "0");
        return intent;
    }

    /** The WeChat app returning a pay result to WXPayEntryActivity through the OpenSDK's channel. */
    private static void wechatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new android.os.Bundle();
        // The PayResp is written into the bundle in the form the OpenSDK channel sends. Token and
        // content are added as the channel expects them.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.content = "weixin://pay";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send only records a start, so the entry activity is built from that
        // recorded Intent to handle the reply.
        Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup();
        TestHelper.idle();
    }

    // ---- jobs ----

    /** A member sees the expiry date, a non-member "开通/续费". */
    @Test
    public void membershipStatus() {
        MemberActivity a = start(MemberActivity.class, fromMine(R.id.llMember));
        // The seeded user has no finishTime, so the status reads "开通/续费" with an empty date.
        assertEquals("开通/续费", text(a, R.id.tvDateStatus));
        assertEquals("", text(a, R.id.tvDate));

        synchronized (db) {
            me.finishTime = "2099-01-31 10:00:00";
        }
        // A fresh screen is needed to pick up the new finishTime from the server.
        a = start(MemberActivity.class, null);
        assertEquals("2099-01-31 10:00:00", text(a, R.id.tvDate));
        // Note the leading space before 到期.
        assertEquals(" 到期", text(a, R.id.tvDateStatus));
        click(a.findViewById(R.id.tvBuyMember));
        assertEquals(BuyMemberActivity.class.getName(), next().getComponent().getClassName());
    }

    /** 3-month plan for 80 of 100 coins; the end date moves on 3 months and Member shows it. */
    @Test
    public void buyVipWithCoins() throws Exception {
        coins(100);
        BuyMemberActivity a = start(BuyMemberActivity.class, null);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rvBuyMember)).getAdapter().getItemCount());
        // The first of the three plans is selected when the screen opens.
        assertEquals("1个月", text(a, R.id.tvBuyCount));
        click(row(a, R.id.rvBuyMember, 1).findViewById(R.id.llItemClick));
        assertEquals("3个月", text(a, R.id.tvBuyCount));
        // The balance shows what remains after the chosen plan: 100 coins less the 3-month price
        // of 80 leaves 20.
        assertEquals("20蝶币", text(a, R.id.tvBalance));
        click(a.findViewById(R.id.tvPay));
        confirm("确认支付80蝶币购买3个月会员");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        assertEquals(20, me.diebi);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
        // Only the date part is compared, so the time of day does not matter. The full value is
        // the failure message.
        assertTrue(me.finishTime, me.finishTime.startsWith(day));
        MemberActivity m = start(MemberActivity.class, null);
        assertTrue(text(m, R.id.tvDate).startsWith(day));
    }

    /** The product grid from the pay host; WeChat order created and handed off; no WeChat app: unpaid. */
    @Test
    public void topUpWithWechat() {
        DCoinActivity a = start(DCoinActivity.class, fromMine(R.id.llDCoin));
        assertEquals("余额 : 0", text(a, R.id.tvDCoinCount));
        // One tile for each coin product the server lists.
        assertEquals(db.coinProducts.size(), ((RecyclerView) a.findViewById(R.id.rvBuyDCoin)).getAdapter().getItemCount());
        assertEquals("60蝶币", text(row(a, R.id.rvBuyDCoin, 0), R.id.tvDesc));
        click(row(a, R.id.rvBuyDCoin, 1).findViewById(R.id.llItemClick));
        // Selecting the second product shows its price of 30.0 on the pay button.
        assertEquals("立即支付 ￥ 30.0", text(a, R.id.tvPay));

        click(a.findViewById(R.id.tvPay));
        Db.Order order = db.orders.get(db.orders.size() - 1);
        assertEquals("pending", order.status);
        assertEquals(me.userID, order.userID);
        assertEquals(0, order.payType);
        // The order records the product picked (the second product, ID 2) and payType 0 for
        // WeChat.
        assertEquals(2, order.productID);
        // Without the WeChat app the order stays pending, and neither the balance nor the label
        // changes.
        assertEquals(0, me.diebi);
        assertEquals("余额 : 0", text(a, R.id.tvDCoinCount));
    }

    /** Alipay order created; with no Alipay app the pay ends unpaid: "支付失败", no coins. */
    @Test
    public void topUpWithAlipay() {
        DCoinActivity a = start(DCoinActivity.class, null);
        // llAlipay switches the pay type to Alipay, which is recorded as payType 1.
        click(a.findViewById(R.id.llAlipay));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // the SDK refuses calls in the first 3 s after boot
        click(a.findViewById(R.id.tvPay));
        Db.Order order = db.orders.get(db.orders.size() - 1);
        assertEquals(1, order.payType);
        assertEquals("pending", order.status);
        long end = System.currentTimeMillis() + 60000;
        // The Alipay result comes back on a real thread, so this polls wall time for up to 60 s
        // until any toast appears.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            TestHelper.waitFor(200);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.diebi);
    }

    /** The WeChat callback: failure says "支付失败", cancel "取消支付"; paid (server notified) reloads the new balance. */
    @Test
    public void wechatPayCallback() {
        DCoinActivity a = start(DCoinActivity.class, null);
        // No product row is tapped, so the default first product (60 coins) is ordered.
        click(a.findViewById(R.id.tvPay));
        String no = db.orders.get(db.orders.size() - 1).OutTradeNo;

        // errCode -1 ends as a failure and -2 as a cancel. Neither touches the balance.
        wechatReturns(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        wechatReturns(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("余额 : 0", text(a, R.id.tvDCoinCount));

        // The order is marked paid on the server first; on errCode 0 the screen reloads the
        // balance from there, 0 + 60 = 60.
        assertTrue(StubServer.get().markOrderPaid(no));
        wechatReturns(0);
        assertEquals("余额 : 60", text(a, R.id.tvDCoinCount));
        assertEquals(60, me.diebi);
    }

    /** My gifts; buy 2 flowers for 20 of 50 coins; the list then shows them owned. */
    @Test
    public void buyGifts() throws Exception {
        coins(50);
        PresentActivity p = start(PresentActivity.class, fromMine(R.id.llPresent));
        View flower = row(p, R.id.rvPresentList, 0);
        assertEquals("鲜花", text(flower, R.id.tvName));
        assertEquals("10蝶币", text(flower, R.id.tvCount));
        // Buy on the flower row starts BuyPresentActivity, whose Intent is taken with next().
        click(flower.findViewById(R.id.tvBuy));

        BuyPresentActivity a = start(BuyPresentActivity.class, next());
        assertEquals("鲜花", text(a, R.id.tvName));
        // One tap raises the count from 1 to 2, so the total is 2 × 10 = 20 and 50 − 20 leaves 30.
        click(a.findViewById(R.id.tvAddCount));
        assertEquals("20蝶币", text(a, R.id.tvTotalCount));
        assertEquals("30蝶币", text(a, R.id.tvBalance));
        click(a.findViewById(R.id.tvPay));
        confirm("确认支付20蝶币购买鲜花x2");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, me.diebi);
        // Gift ID 1 is the flower.
        assertEquals(2, db.giftsOwned(me.userID, 1));

        p = start(PresentActivity.class, null);
        assertEquals("10蝶币  拥有2个", text(row(p, R.id.rvPresentList, 0), R.id.tvCount));
    }

    /** Balance rule: too few coins shows "还需N蝶币,请充值", opens DCoinActivity and buys nothing. */
    @Test
    public void shortfallOpensTopUp() throws Exception {
        coins(25);
        BuyMemberActivity m = start(BuyMemberActivity.class, null);
        // 25 coins against the cheapest plan leaves 5 short, so that plan costs 30. The pay button
        // states the shortfall in place of the usual label.
        assertEquals("还需5蝶币,请充值", text(m, R.id.tvPay));
        click(m.findViewById(R.id.tvPay));
        assertEquals(DCoinActivity.class.getName(), next().getComponent().getClassName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyPresentActivity.class);
        intent.putExtra("giftId", 1);
        BuyPresentActivity a = start(BuyPresentActivity.class, intent);
        // Two flowers cost 20, which 25 coins cover, so the button stays "确认支付".
        click(a.findViewById(R.id.tvAddCount));
        assertEquals("确认支付", text(a, R.id.tvPay));
        // Waits out the add button's throttle; a tap within 500 ms would be dropped and the count
        // would stay at 2.
        pause();
        click(a.findViewById(R.id.tvAddCount));
        // Three flowers cost 30, so 5 more coins are needed.
        assertEquals("还需5蝶币,请充值", text(a, R.id.tvPay));
        click(a.findViewById(R.id.tvPay));
        assertEquals(DCoinActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(25, me.diebi);
        assertEquals("", me.finishTime);
        // The shortfall path opens top-up only: coins, membership and inventory are all unchanged.
        assertEquals(0, db.giftsOwned(me.userID, 1));
    }

    /** Give 2 of 3 owned flowers to user 1 from the user's page; the sheet names the gift. */
    @Test
    public void giveGiftToUser() throws Exception {
        own(1, 3);
        SendGiftActivity a = start(SendGiftActivity.class, giftIntent(1));
        // With no gifts yet given to user 1, the no-gift panel is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoGift).getVisibility());
        click(row(a, R.id.rvGift, 0).findViewById(R.id.tvAdd));

        // tvAdd opens the send sheet as a PopupWindow; it is reached through the application
        // shadow and not through the activity.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("鲜花", text(sheet, R.id.tvGiftName));
        // The sheet starts at 1, so one tap makes 2.
        click(sheet.findViewById(R.id.tvAddCount));
        click(sheet.findViewById(R.id.tvSendGift));
        confirm("确认送出2个鲜花?");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // After the gift is sent, the given-gift list appears and the flower row counts 2. The
        // inventory drops from 3 to 1.
        assertEquals("2", text(row(a, R.id.rvGift, 0), R.id.tvCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llGift).getVisibility());
        assertEquals(1, db.giftsOwned(me.userID, 1));
        Db.GiftEvent e = db.giftEvents.get(db.giftEvents.size() - 1);
        assertEquals(1, e.targetID);
        // Scenario 1 comes from the "1" extra in giftIntent.
        assertEquals(1, e.scenario);
        assertEquals(2, e.qty);
    }

    /** Send sheet bounds: not below 1, not above what is owned; a gift not owned opens the purchase. */
    @Test
    public void sendSheetLimits() throws Exception {
        own(1, 1);
        SendGiftActivity a = start(SendGiftActivity.class, giftIntent(1));
        click(row(a, R.id.rvGift, 0).findViewById(R.id.tvAdd));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // At 1, minus is refused with a toast. Plus is refused too, because only 1 is owned, and
        // the count stays at 1.
        click(popup.getContentView().findViewById(R.id.tvDelCount));
        assertEquals("至少要赠送一个", ShadowToast.getTextOfLatestToast());
        click(popup.getContentView().findViewById(R.id.tvAddCount));
        assertEquals("您只有1个", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(popup.getContentView(), R.id.tvWillBuyCount));
        click(popup.getContentView().findViewById(R.id.tvCannel));

        // Row 1 is gift 2, which is not owned, so tvAdd opens the purchase screen for it and does
        // not open the sheet.
        click(row(a, R.id.rvGift, 1).findViewById(R.id.tvAdd));
        Intent buy = next();
        assertEquals(BuyPresentActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(2, buy.getIntExtra("giftId", -1));
        // Nothing is sent from either path.
        assertEquals(0, db.giftEvents.size());
    }

    /** Give a flower to the audio playing, on the player's page 0. */
    @Test
    public void giveGiftToAudio() throws Exception {
        own(1, 2);
        // The player's queue and music service are set up before PlayerActivity, which reads the
        // playing audio.
        PlayerHelper.queue("63", 0);
        ServiceController<MusicService> service = PlayerHelper.bindMusicService();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup();
        TestHelper.idle();
        click(row(player.get(), R.id.rvGift, 0).findViewById(R.id.tvAdd));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("鲜花", text(sheet, R.id.tvGiftName));
        // Sent at the default count of 1, so ownership goes from 2 to 1.
        click(sheet.findViewById(R.id.tvSendGift));
        confirm("确认送出1个鲜花?");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        Db.GiftEvent e = db.giftEvents.get(db.giftEvents.size() - 1);
        // targetType 1 marks an audio target; the target ID is the ID of the audio playing.
        assertEquals(1, e.targetType);
        assertEquals(Integer.parseInt(App.nowSongInfoEntifies.get(0).getAudioID()), e.targetID);
        assertEquals(1, db.giftsOwned(me.userID, 1));
        // Tears down the player and the service, and clears the static queue, so later tests do
        // not start with this audio playing.
        player.pause().stop().destroy();
        service.destroy();
        App.nowSongInfoEntifies.clear();
    }

    /** Who gave gifts to user 1 on the user's page; a row opens that giver's page. */
    @Test
    public void giftGivers() {
        // A seeded event of user 5 giving four of gift 2 to user 1 in scenario 1, the same target
        // and scenario giftIntent(1) asks for.
        Db.GiftEvent e = new Db.GiftEvent();
        e.giverID = 5;
        e.giftID = 2;
        e.qty = 4;
        e.targetID = 1;
        e.scenario = 1;
        synchronized (db) {
            db.giftEvents.add(e);
        }
        SendGiftActivity s = start(SendGiftActivity.class, giftIntent(1));
        // One received gift is enough to show the gift panel; tapping it opens the givers list.
        assertEquals(View.VISIBLE, s.findViewById(R.id.llGift).getVisibility());
        click(s.findViewById(R.id.llGift));

        GiveGiftUserActivity a = start(GiveGiftUserActivity.class, next());
        View giver = row(a, R.id.rvGiveGiftUser, 0);
        // The giver's row shows user 5's seeded name.
        assertEquals("小红", text(giver, R.id.tvName));
        // Each giver row has its own nested gift list, and its first entry shows the seeded
        // quantity of 4.
        assertEquals("4", text(row(giver, R.id.rvGift, 0), R.id.tvCount));
        click(giver.findViewById(R.id.llItemClick));
        Intent anchor = next();
        assertEquals(AnchorActivity.class.getName(), anchor.getComponent().getClassName());
        // The giver's ID goes to AnchorActivity as a String extra.
        assertEquals("5", anchor.getStringExtra("userID"));
    }
}
