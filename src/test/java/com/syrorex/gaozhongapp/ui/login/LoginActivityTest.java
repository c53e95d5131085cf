/*
 * Robolectric tests of the login screen against the stub server: password login, SMS registration,
 * QQ and WeChat login, password reset and opening the privacy policy. Each test starts a fresh
 * LoginActivity and keeps the stub database in db, so it can read back SMS codes and the users the
 * app created. The helpers type into fields, tap with a delay so the app's double-tap guard
 * accepts every click, and take the class of the next started activity. Third-party answers are
 * injected by hand: the QQ reply as an activity result, the WeChat reply as an intent to
 * WXEntryActivity. Until the privacy checkbox is ticked, login is refused with a toast.
 */
package com.syrorex.gaozhongapp.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.main.MainActivity;
import com.syrorex.gaozhongapp.ui.mine.HelpPrivacyPolicyActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, QQ and WeChat login, reset the password, read the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application, used both to read the queue of started activities and to open
     * local storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Db db;
    private LoginActivity login;

    @Before
    public void setUp() {
        // server() returns the stub server. Its db is kept so tests can read SMS codes and the
        // user rows that logins create.
        db = TestHelper.server().db;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A user's tap; taps come further apart than the app's fast-click guard (500 ms). */
    private void tap(Activity activity, int id) {
        // Waiting 510 ms, just past the 500 ms guard, keeps consecutive taps from being dropped.
        // Idling afterwards runs the server call and the UI updates the click triggered.
        TestHelper.waitFor(510);
        activity.findViewById(id).performClick();
        TestHelper.idle();
    }

    private String nextStarted() {
        // Takes the next started activity off the queue, so each call consumes one start. It
        // returns null when nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String smsCodeSentTo(String phone) {
        // The read is done under the db's lock, as are all db reads in these tests.
        synchronized (db) {
            // Scans from the end so the newest code for that phone wins: after two requests to one
            // number, the second code is returned. Returns null if no code was sent to that phone.
            for (int i = db.smsCodes.size() - 1; i >= 0; i--) {
                if (db.smsCodes.get(i).phone.equals(phone)) {
                    return db.smsCodes.get(i).code;
                }
            }
        }
        return null;
    }

    private void confirmDialog() {
        // In these flows, tvDialogLeft is the button that goes ahead. Idling after the click lets
        // the app carry on with the flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.idle();
    }

    @Test
    public void phoneAndPasswordLogin() {
        type(login, R.id.etLoginPhone, "13800000004");
        type(login, R.id.etLoginPwd, "abc123");
        tap(login, R.id.tvLogin);
        // With the privacy checkbox not yet ticked, login stops at a toast ending in the privacy
        // policy's name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("隐私政策"));
        tap(login, R.id.ivCheckPrivate);
        // Once the box is ticked, a password one character off gets the bad-credentials toast, and
        // the correct one then succeeds.
        type(login, R.id.etLoginPwd, "abc124");
        tap(login, R.id.tvLogin);
        assertEquals("用户名密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etLoginPwd, "abc123");
        tap(login, R.id.tvLogin);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        // A successful login stores the user as JSON under loginData. The test parses it back to
        // check the name.
        LoginEntify user = JSON.parseObject(new LocalStorage(app).getString("loginData", ""), LoginEntify.class);
        assertEquals("小明", user.getUserName());
    }

    @Test
    public void registerWithSmsCode() {
        tap(login, R.id.ivCheckPrivate);
        tap(login, R.id.tvRegisterBtn);
        type(login, R.id.etRegisterPhone, "13912345678");
        tap(login, R.id.tvGetSms);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // Asking for a code turns the button into a resend countdown.
        assertTrue(((TextView) login.findViewById(R.id.tvGetSms)).getText().toString().startsWith("重新发送("));
        String code = smsCodeSentTo("13912345678");
        // Always types a code that differs from the real one: if the sent code is 000000 it types
        // 000001, otherwise 000000.
        type(login, R.id.etSmsCode, code.equals("000000") ? "000001" : "000000");
        type(login, R.id.etRegisterPwd, "ab12");
        tap(login, R.id.tvRegister);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etSmsCode, code);
        // With the correct code, "abcd" is still rejected because it has no digit. "ab12" then
        // passes the letters-and-digits rule.
        type(login, R.id.etRegisterPwd, "abcd");
        tap(login, R.id.tvRegister);
        assertEquals("密码应为4-8位数字和字母组合", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etRegisterPwd, "ab12");
        tap(login, R.id.tvRegister);
        assertTrue(ShadowToast.showedToast("注册并登录成功"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        synchronized (db) {
            // The phone-registered account has register value 1. The QQ user below has 2 and the
            // WeChat user has 3.
            assertEquals(1, db.userByPhone("13912345678").register);
        }
    }

    @Test
    public void qqLogin() {
        tap(login, R.id.ivQQLogin);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("隐私政策"));
        tap(login, R.id.ivCheckPrivate);
        tap(login, R.id.ivQQLogin);
        // Confirming the dialog makes the app start the QQ login for a result. The test answers
        // that request itself.
        confirmDialog();
        // the QQ app answers the login request with the account's openid and token
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // ret 0 marks success in the reply JSON. Afterwards the stub db must hold a register-2
        // user with this openid.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"ret\":0,\"openid\":\"QQOPENID0001\",\"access_token\":\"QQTOKEN\",\"expires_in\":\"7776000\"}"));
        TestHelper.idle();
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        synchronized (db) {
            boolean found = false;
            for (Db.User u : db.users) {
                // ORs the check over every user, so the test passes if any stored user matches all
                // three fields.
                found |= u.register == 2 && u.openID.equals("QQOPENID0001") && u.userName.equals("QQ用户0001");
            }
            assertTrue(found);
        }
    }

    @Test
    public void weChatLoginThroughTheCallbackActivity() {
        tap(login, R.id.ivCheckPrivate);
        tap(login, R.id.ivWechartLogin);
        confirmDialog();
        // The first reply is a user cancel with no code. The entry activity only toasts, and no
        // activity is started.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
        TestHelper.idle();
        assertEquals("取消微信登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // An ERR_OK reply that carries a code makes the entry activity finish and log in. The
        // newest user in the db is the one this login created, and its ID must equal the one in
        // the saved login data.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "wxcode42")).setup().get();
        TestHelper.idle();
        assertTrue(entry.isFinishing());
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        LoginEntify user = JSON.parseObject(new LocalStorage(app).getString("loginData", ""), LoginEntify.class);
        synchronized (db) {
            Db.User stored = db.users.get(db.users.size() - 1);
            assertEquals(3, stored.register);
            assertEquals(stored.userID + "", user.getUserID());
            assertTrue(stored.userName.startsWith("微信用户"));
        }
    }

    /** The intent the WeChat app sends back to the app's wxapi.WXEntryActivity with a SendAuth answer. */
    private Intent fromWeChat(int errCode, String code) {
        // The SendAuth response is written into a bundle, which becomes the intent's extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_微信登录";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The content, the sdkVersion and the package name are each put in an extra and also
        // passed to a.a to make the checksum extra. A change to any one of them has to be made in
        // both places.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 0x27000D00;
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        tap(login, R.id.tvForgetPwd);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        // Ten digits is one short of a phone number, so the request is refused before any code is
        // sent.
        type(reset, R.id.etPhone, "1380000000");
        tap(reset, R.id.tvGetSms);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etPhone, "13800000005");
        tap(reset, R.id.tvGetSms);
        // The test reads the SMS code straight from the stub db.
        type(reset, R.id.etSmsCode, smsCodeSentTo("13800000005"));
        type(reset, R.id.etPwd, "new99x");
        tap(reset, R.id.tvConfirm);
        assertTrue(ShadowToast.showedToast("密码重置成功"));
        // A successful reset finishes the reset screen. Back on login, the new password then
        // works.
        assertTrue(reset.isFinishing());
        tap(login, R.id.ivCheckPrivate);
        type(login, R.id.etLoginPhone, "13800000005");
        type(login, R.id.etLoginPwd, "new99x");
        tap(login, R.id.tvLogin);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void privacyPolicyOpensFromLogin() {
        tap(login, R.id.tvPrivacyPolicy);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpPrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        HelpPrivacyPolicyActivity policy = Robolectric.buildActivity(HelpPrivacyPolicyActivity.class, intent).setup().get();
        TestHelper.idle();
        // The policy is loaded into the WebView as HTML data. The test only looks for the first
        // ten characters of the server's stored text in what was loaded.
        String shown = shadowOf((android.webkit.WebView) policy.findViewById(R.id.wvPrivacyPolicy)).getLastLoadDataWithBaseURL().data;
        synchronized (db) {
            assertTrue(shown.contains(db.privacy.substring(0, 10)));
        }
    }
}
