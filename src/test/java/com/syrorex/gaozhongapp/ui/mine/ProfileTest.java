/*
 * Drives the profile settings as user 4: nickname, sex, grade, avatar upload through a picker and
 * the uCrop screen, school choice from location or a city picker, phone change with an SMS code,
 * the background album, and logout. Results are read back in three places: from the seeded user
 * records through user(), from toasts, and from the local login cache. Geocoding goes through the
 * HostGeocoder shadow, whose static place list each location test refills by way of inShenzhen.
 * The school search runs on its own thread, so waitForSchool polls for it instead of relying on
 * idle().
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Db;
import stubserver.StubServer;

import static com.syrorex.gaozhongapp.ui.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineScreens {

    @Test
    public void settingShowsNoGradeWhenNoneIsSet() {
        // me is the seeded record object itself, so clearing its entranceYear before the screen
        // loads changes what the server reports.
        me.entranceYear = "";
        SettingActivity a = start(SettingActivity.class);
        // With no entrance year, the grade label stays empty.
        assertEquals("", text(a, R.id.tvGrade));
        assertEquals(me.userName, text(a, R.id.tvNickName));
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        String before = me.avatar;
        a.findViewById(R.id.llHeader).performClick();
        // Tapping the header starts a picker for a result. The test answers it with a generated
        // 300×200 PNG.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(300, 200)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop screen is only created, not set up. Its result code and Intent as they stand
        // are then returned to the settings screen as the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestHelper.idle();
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, user(4).avatar);
        // The cached login JSON must carry the new avatar, so other screens that read loginData
        // see it.
        assertTrue(new LocalStorage(a).getString("loginData", "").contains(user(4).avatar));
    }

    // an edit comes back from the server and shows on the profile and in the hub
    @Test
    public void nicknameAndSexEdits() {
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
        // Choosing woman shows "女" on screen and stores sex "0" on the server.
        assertEquals("0", user(4).sex);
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
        clickAgain(popup.findViewById(R.id.tvConfirm));
        TestHelper.idle();
        assertEquals("用户名重复", ShadowToast.getTextOfLatestToast());
        assertEquals(me.userName, user(4).userName);
    }

    @Test
    public void gradeSetsEntranceYear() {
        SettingActivity a = start(SettingActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Rows and labels are paired by index. If Y is the current year, 高三 sets Y, 高二 sets Y+1
        // and 高一 sets Y+2.
        int[] rows = {R.id.llGradeThree, R.id.llGradeTwo, R.id.llGradeOne};
        String[] labels = {"高三", "高二", "高一"};
        for (int i = 0; i < 3; i++) {
            // clickAgain is needed because the grade row ignores a tap that comes within the
            // throttle window of the last one.
            clickAgain(a.findViewById(R.id.llGrade));
            popup().findViewById(rows[i]).performClick();
            TestHelper.idle();
            assertEquals("" + (year + i), user(4).entranceYear);
            assertEquals(labels[i], text(a, R.id.tvGrade));
        }
    }

    /** The host's geocoder: its places, found by the city their name starts with. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static and shared by every test that installs this shadow. inShenzhen clears it so no
         * places carry over between tests.
         */
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present keeps the app on the geocoder path.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Coordinates are ignored: reverse geocoding always gives the first place added. With
            // an empty list, subList(0, 1) throws.
            return places.subList(0, 1);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : places) {
                // Prefix match on the city: a query beginning with "深圳市" finds the 深圳市 entry and
                // nothing else.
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
            // Every added place gets the same fixed coordinates; lookups never use them.
            a.setLatitude(23);
            a.setLongitude(113);
            places.add(a);
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void schoolFromLocationAndCityPicker() {
        inShenzhen(true);
        // This place is added after the Shenzhen one, so it is never the reverse-geocode result.
        // It can only be reached by a name search for its city.
        HostGeocoder.add("广州市", "广州市第六中学", "海珠区");
        SelectSchoolActivity a = start(SelectSchoolActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvSchool);
        waitForSchool(rv, "深圳外国语学校");
        // The city label comes from the locality of the reverse-geocoded place.
        assertEquals("深圳市", text(a, R.id.tvCityName));
        a.findViewById(R.id.tvCityName).performClick();
        ViewGroup picker = (ViewGroup) popup();
        // The picker's second child holds two lists side by side: provinces at index 0 and cities
        // at index 1. The city list is read only after a province is picked.
        ViewGroup lists = (ViewGroup) picker.getChildAt(1);
        ListView provinces = (ListView) lists.getChildAt(0);
        provinces.performItemClick(null, indexOf(provinces, "广东省"), 0);
        ListView cities = (ListView) lists.getChildAt(1);
        cities.performItemClick(null, indexOf(cities, "广州市"), 0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The label changes only after the third child of the picker's top bar is clicked.
        assertEquals("广州市", text(a, R.id.tvCityName));
        waitForSchool(rv, "广州市第六中学");
        // Tapping the first school saves it to the profile and closes the screen.
        row(rv, 0).findViewById(R.id.llItemClick).performClick();
        TestHelper.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广州市第六中学", user(4).school);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void schoolsListedAfterGpsIsTurnedOn() {
        LocationManager lm = inShenzhen(false);
        SelectSchoolActivity a = start(SelectSchoolActivity.class);
        // With GPS off, the screen warns and opens the system settings for a result.
        assertTrue(ShadowToast.showedToast("系统检测到未开启GPS定位服务"));
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        // the user turns GPS on in the system settings and comes back
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is RESULT_CANCELED, yet schools still load, so the screen checks the GPS
        // provider again and does not go by the code.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitForSchool((RecyclerView) a.findViewById(R.id.rvSchool), "深圳外国语学校");
        assertEquals("深圳市", text(a, R.id.tvCityName));
    }

    /** The device stands in Shenzhen, where the geocoder knows one school; location is allowed. */
    private static LocationManager inShenzhen(boolean gpsOn) {
        // Clears places left by earlier tests, so the reverse-geocode result is this Shenzhen
        // entry.
        HostGeocoder.places.clear();
        HostGeocoder.add("深圳市", "深圳外国语学校", "盐田区");
        // The fine location permission is granted up front, so no permission prompt stands between
        // the screen and the location read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.55);
        here.setLongitude(114.24);
        // The screen's position comes from the GPS provider's last known location; no live fix is
        // sent.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return lm;
    }

    @Test
    public void changePhoneWithSmsCode() {
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.etPhone, "13900000009");
        a.findViewById(R.id.tvGetSms).performClick();
        TestHelper.idle();
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read back from the server's record of sent codes, so the test does not
        // depend on how codes are made.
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
        // The phone typed here is already used by user 5; the change is refused and user 4's phone
        // stays as it was.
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

    @Test
    public void albumAddAndRemove() throws Exception {
        MineBgPhotoActivity a = start(MineBgPhotoActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvMineBgPhoto);
        int count = me.photoalbum.size();
        // The list holds one tile per album photo plus the add tile at the end, which is why
        // position count is the add tile.
        assertEquals(count + 1, rv.getAdapter().getItemCount());
        row(rv, count).findViewById(R.id.ivAddImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(64, 64)));
        TestHelper.idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // One upload adds one album entry and one tile.
        assertEquals(count + 1, user(4).photoalbum.size());
        assertEquals(count + 2, rv.getAdapter().getItemCount());
        String first = user(4).photoalbum.get(0);
        a.findViewById(R.id.llRemove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除选中图片？", ((TextView) confirm.findViewById(R.id.tvDialogMessage)).getText().toString());
        confirm.findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The entry removed is the one that was first in the album.
        assertFalse(user(4).photoalbum.contains(first));
        assertEquals(count + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void logoutFromSetting() {
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.tvLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号?", ((TextView) confirm.findViewById(R.id.tvDialogMessage)).getText().toString());
        confirm.findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.idle();
        // The default "x" proves that loginData is stored as an empty string and not just missing.
        assertEquals("", new LocalStorage(a).getString("loginData", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static String smsCode(String phone) {
        List<Db.SmsCode> codes = StubServer.get().db.smsCodes;
        // Scans from the end so the newest code wins when a phone was sent more than one code.
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).phone.equals(phone)) {
                return codes.get(i).code;
            }
        }
        throw new AssertionError("no code for " + phone);
    }

    /** Waits for the search (on its own thread) to list the school first. */
    private static void waitForSchool(RecyclerView rv, String school) {
        // Polls up to 100 times at 50 ms, about 5 seconds in all. Each round checks that the first
        // row names the school; earlier results may still be showing.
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
            // Items are compared with equals against a String, so this finds only adapters whose
            // items are the plain names.
            if (item.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + item);
    }
}
