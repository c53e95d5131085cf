package com.syrorex.gaozhongapp.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.ui.main.MineActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Db.User me;

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        me = user(4);
    }

    // J59
    @Test
    public void hubShowsMyDataFromServer() {
        MineActivity a = start(MineActivity.class);
        assertEquals(me.userName, text(a, R.id.tvUserName));
        assertEquals(me.levelScore + "", text(a, R.id.tvExperienceCount));
        assertEquals(me.diebi + "", text(a, R.id.tvDCoinCount));
    }

    // J60
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsCroppedSquareAndUploaded() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        String before = me.avatar;
        a.findViewById(R.id.llHeader).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(300, 200)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(com.yalantis.ucrop.UCrop.getOutput(cropped).getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        TestHelper.idle();
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, user(4).avatar);
        assertTrue(new LocalStorage(a).getString("loginData", "").contains(user(4).avatar));
    }

    // J61: an edit comes back from the server and shows on the profile and in the hub
    @Test
    public void nicknameAndSexEditShowInProfileAndHub() {
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.llNickName).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.etContent)).setText("新名字");
        popup.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", text(a, R.id.tvNickName));
        a.findViewById(R.id.llSex).performClick();
        popup().findViewById(R.id.llWoman).performClick();
        TestHelper.idle();
        assertEquals("女", text(a, R.id.tvSex));
        assertEquals("0", user(4).sex);
        assertEquals("新名字", text(start(MineActivity.class), R.id.tvUserName));
    }

    @Test
    public void nicknameChecks() {
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.llNickName).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.etContent)).setText("  ");
        popup.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.etContent)).setText(user(5).userName);
        popup.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("用户名重复", ShadowToast.getTextOfLatestToast());
        assertEquals(me.userName, user(4).userName);
    }

    @Test
    public void gradeSetsEntranceYear() {
        SettingActivity a = start(SettingActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[] rows = {R.id.llGradeThree, R.id.llGradeTwo, R.id.llGradeOne};
        String[] labels = {"高三", "高二", "高一"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.llGrade).performClick();
            popup().findViewById(rows[i]).performClick();
            TestHelper.idle();
            assertEquals("" + (year + i), user(4).entranceYear);
            assertEquals(labels[i], text(a, R.id.tvGrade));
        }
    }

    /** The host's geocoder: its places, found by the city their name starts with. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return places.subList(0, 1);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : places) {
                if (name.startsWith(a.getLocality())) {
                    found.add(a);
                }
            }
            return found;
        }

        static void add(String city, String school, String street) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            a.setFeatureName(school);
            a.setAddressLine(0, street);
            places.add(a);
        }
    }

    // J62
    @Test
    @Config(shadows = HostGeocoder.class)
    public void schoolFromLocationAndCityPicker() {
        HostGeocoder.places.clear();
        HostGeocoder.add("深圳市", "深圳外国语学校", "盐田区");
        HostGeocoder.add("广州市", "广州市第六中学", "海珠区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.55);
        here.setLongitude(114.24);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SelectSchoolActivity a = start(SelectSchoolActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvSchool);
        waitForSchool(rv, "深圳外国语学校");
        assertEquals("深圳市", text(a, R.id.tvCityName));
        a.findViewById(R.id.tvCityName).performClick();
        ViewGroup picker = (ViewGroup) popup();
        ViewGroup lists = (ViewGroup) picker.getChildAt(1);
        ListView provinces = (ListView) lists.getChildAt(0);
        provinces.performItemClick(null, indexOf(provinces, "广东省"), 0);
        ListView cities = (ListView) lists.getChildAt(1);
        cities.performItemClick(null, indexOf(cities, "广州市"), 0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("广州市", text(a, R.id.tvCityName));
        waitForSchool(rv, "广州市第六中学");
        row(rv, 0).findViewById(R.id.llItemClick).performClick();
        TestHelper.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广州市第六中学", user(4).school);
        assertTrue(a.isFinishing());
    }

    // J63
    @Test
    public void changePhoneWithSmsCode() {
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.etPhone, "13900000009");
        a.findViewById(R.id.tvGetSms).performClick();
        TestHelper.idle();
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etSmsCode, smsCode("13900000009"));
        type(a, R.id.etPwd, "abcd12");
        a.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", user(4).phone);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePhoneRefusesTakenPhone() {
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.etPhone, user(5).phone);
        a.findViewById(R.id.tvGetSms).performClick();
        TestHelper.idle();
        type(a, R.id.etSmsCode, smsCode(user(5).phone));
        type(a, R.id.etPwd, "abcd12");
        a.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("手机号重复", ShadowToast.getTextOfLatestToast());
        assertEquals(me.phone, user(4).phone);
    }

    // J64
    @Test
    public void albumAddAndRemove() throws Exception {
        MineBgPhotoActivity a = start(MineBgPhotoActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvMineBgPhoto);
        int count = me.photoalbum.size();
        assertEquals(count + 1, rv.getAdapter().getItemCount());
        row(rv, count).findViewById(R.id.ivAddImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(64, 64)));
        TestHelper.idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, user(4).photoalbum.size());
        assertEquals(count + 2, rv.getAdapter().getItemCount());
        String first = user(4).photoalbum.get(0);
        a.findViewById(R.id.llRemove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除选中图片？", ((TextView) confirm.findViewById(R.id.tvDialogMessage)).getText().toString());
        confirm.findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(user(4).photoalbum.contains(first));
        assertEquals(count + 1, rv.getAdapter().getItemCount());
    }

    // J65
    @Test
    public void pinkThemeRecolours() {
        MineActivity a = start(MineActivity.class);
        a.findViewById(R.id.llChangeTheme).performClick();
        popup().findViewById(R.id.llThemeFalse).performClick();
        TestHelper.idle();
        assertFalse(new LocalStorage(a).getBoolean("themeType", true));
        int pink = a.getResources().getColor(R.color.pink);
        assertEquals(pink, ((TextView) a.findViewById(R.id.tvDCoinCount)).getCurrentTextColor());
    }

    // J66
    @Test
    public void clearCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        MineActivity a = start(MineActivity.class);
        String before = text(a, R.id.tvCacheSize);
        a.findViewById(R.id.llClearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick();
        assertFalse(junk.exists());
        assertNotEquals(before, text(a, R.id.tvCacheSize));
    }

    // J67
    @Test
    public void experienceShowsLevelAndScore() {
        ExperienceActivity a = start(ExperienceActivity.class);
        assertEquals(me.userName, text(a, R.id.tvName));
        assertTrue(text(a, R.id.tvScoreLevel).startsWith(me.levelScore + "/"));
    }

    // J68
    @Test
    public void signInOncePerDay() {
        SignInActivity a = start(SignInActivity.class);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = a.findViewById(R.id.rvSignIn);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int blanks = rv.getAdapter().getItemCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        TextView today = row(rv, blanks + day - 1).findViewById(R.id.tvItem);
        assertEquals("" + day, today.getText().toString());
        assertEquals(a.getResources().getColor(R.color.white), today.getCurrentTextColor());
        int checkIns = StubServer.get().db.checkIns.size();
        ShadowToast.reset();
        start(SignInActivity.class);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(checkIns, StubServer.get().db.checkIns.size());
    }

    // J69
    @Test
    public void helpAboutAndFeatureNotes() {
        HelpCentreActivity help = start(HelpCentreActivity.class);
        help.findViewById(R.id.llContactUs).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.llAboutDb).performClick();
        assertEquals(AboutDbActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        AboutDbActivity about = start(AboutDbActivity.class);
        assertEquals("蝶变高中V1.0.0", text(about, R.id.tvVersion));
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(HelpPrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.tvIntroductionToFunctions).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        IntroductionFunctionsActivity notes = (IntroductionFunctionsActivity) Robolectric.buildActivity(IntroductionFunctionsActivity.class, next).setup().get();
        TestHelper.idle();
        RecyclerView rv = notes.findViewById(R.id.rvIntroductionFunctions);
        Db.VersionLog v = StubServer.get().db.versions.get(0);
        View row = rowWithText(rv, v.versions + " 版本主要更新");
        row.findViewById(R.id.llItemClick).performClick();
        IntroductionFunctionsDetailActivity detail = (IntroductionFunctionsDetailActivity) Robolectric.buildActivity(IntroductionFunctionsDetailActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        TestHelper.idle();
        WebView web = detail.findViewById(R.id.wvIntroductionFunctionsDetail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(v.updateContent));
    }

    // J70
    @Test
    public void feedbackWithQq() {
        OpinionsAndFeedbackActivity a = start(OpinionsAndFeedbackActivity.class);
        type(a, R.id.etContent, "播放页偶尔会卡住不动了");
        assertEquals("11 / 500", text(a, R.id.tvContentCount));
        a.findViewById(R.id.ctvSubmission).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.etQQNum)).setText("12345678");
        popup.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Db.Feedback f = StubServer.get().db.feedback.get(StubServer.get().db.feedback.size() - 1);
        assertEquals("播放页偶尔会卡住不动了", f.feedbackMsg);
        assertEquals("12345678", f.qq);
    }

    @Test
    public void feedbackChecks() {
        OpinionsAndFeedbackActivity a = start(OpinionsAndFeedbackActivity.class);
        a.findViewById(R.id.ctvSubmission).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContent, "太短了");
        a.findViewById(R.id.ctvSubmission).performClick();
        assertEquals("请输入10个字以上的问题描述", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContent, "播放页偶尔会卡住不动了");
        a.findViewById(R.id.ctvSubmission).performClick();
        View popup = popup();
        popup.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.etQQNum)).setText("0123");
        popup.findViewById(R.id.tvConfirm).performClick();
        assertEquals("QQ号错误", ShadowToast.getTextOfLatestToast());
        int stored = StubServer.get().db.feedback.size();
        popup.findViewById(R.id.tvCannel).performClick();
        TestHelper.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 1, StubServer.get().db.feedback.size());
    }

    // J10
    @Test
    public void logoutFromMineAndSetting() throws Exception {
        Activity[] screens = {start(MineActivity.class), null};
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                TestHelper.login("13800000004", "abc123");
                screens[1] = start(SettingActivity.class);
            }
            Activity a = screens[i];
            a.findViewById(R.id.tvLogout).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("是否退出当前账号?", ((TextView) confirm.findViewById(R.id.tvDialogMessage)).getText().toString());
            confirm.findViewById(R.id.tvDialogLeft).performClick();
            TestHelper.idle();
            assertEquals("", new LocalStorage(a).getString("loginData", "x"));
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    private static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        TestHelper.idle();
        return a;
    }

    private static Db.User user(int id) {
        for (Db.User u : StubServer.get().db.users) {
            if (u.userID == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static String smsCode(String phone) {
        List<Db.SmsCode> codes = StubServer.get().db.smsCodes;
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).phone.equals(phone)) {
                return codes.get(i).code;
            }
        }
        throw new AssertionError("no code for " + phone);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** A picture the user picks: a file of the given size, as the picker's Uri. */
    private static Uri picture(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowWithText(RecyclerView rv, String s) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (s.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + s);
    }

    /** Waits for the search (on its own thread) to list the school first. */
    private static void waitForSchool(RecyclerView rv, String school) {
        for (int i = 0; i < 100; i++) {
            TestHelper.waitFor(50);
            if (rv.getAdapter().getItemCount() > 0
                    && school.equals(((TextView) row(rv, 0).findViewById(R.id.tvSchoolName)).getText().toString())) {
                return;
            }
        }
        throw new AssertionError("no " + school);
    }

    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + item);
    }
}
