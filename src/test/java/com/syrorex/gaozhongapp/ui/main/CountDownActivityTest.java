/*
 * Robolectric tests of the countdown start screen: the days until the exam, storing a GPS fix,
 * warning when GPS is off, saving and sharing the poster, and the enter button. That button goes
 * to MainActivity or LoginActivity depending on whether a login is stored. setUp starts the stub
 * server, grants the location and storage permissions and turns on the GPS provider of the shadow
 * location manager; tests then switch it off or feed it fixes. open builds the activity and idles,
 * and tap spaces clicks past the 500 ms guard.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.entify.DateDataEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** See the countdown, share or save the poster, enter the app. */
@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's local storage, where the tests read back the location, channel data and login
     * data.
     */
    private final LocalStorage storage = new LocalStorage(app);
    private LocationManager locationManager;

    @Before
    public void setUp() {
        TestHelper.server();
        // The permissions are granted up front so the flows run without a request. The poster test
        // later revokes storage to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private CountDownActivity open() {
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class, new Intent(app, CountDownActivity.class)).setup().get();
        TestHelper.idle();
        return activity;
    }

    /** A user's tap; taps come further apart than the app's fast-click guard (500 ms). */
    private void tap(View view) {
        TestHelper.waitFor(510);
        view.performClick();
        TestHelper.idle();
    }

    /**
     * Opens the share sheet, checks that the QQ Zone entry is hidden, then taps the given entry.
     */
    private void share(CountDownActivity activity, int item) {
        tap(activity.findViewById(R.id.ivShare));
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.llShareToQQZone).getVisibility());
        tap(sheet.getContentView().findViewById(item));
    }

    @Test
    public void countdownShowsAndLocationIsStored() {
        CountDownActivity activity = open();
        DateDataEntify date = DateUtil.getDateData();
        // The expected text comes from the same DateUtil data, so the test holds on any date. When
        // the count is zero or less, the llGking view must be visible instead of the count.
        if (date.getCountDownDays() > 0) {
            assertEquals("距离" + date.getCountDownYear() + "年高考还有", ((TextView) activity.findViewById(R.id.tvCountDownYear)).getText().toString());
            assertEquals("" + date.getCountDownDays(), ((TextView) activity.findViewById(R.id.tvCountDownDays)).getText().toString());
        } else {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.llGking).getVisibility());
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.25);
        // The fix is fed through the shadow manager. Its coordinates must then be stored as
        // strings under lat and long, here "22.5" and "114.25".
        shadowOf(locationManager).simulateLocation(fix);
        TestHelper.idle();
        assertEquals("22.5", storage.getString("lat", ""));
        assertEquals("114.25", storage.getString("long", ""));
    }

    @Test
    public void gpsOffIsTold() {
        // GPS is turned off before the activity opens. Startup must then show the warning toast
        // and start the location settings screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        assertTrue(ShadowToast.showedToast("系统检测到未开启GPS定位服务"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void posterIsSavedAndShared() {
        CountDownActivity activity = open();
        tap(activity.findViewById(R.id.ivDownLoad));
        // Saving completes after a delay, so the test waits 1.5 s. It then expects the success
        // toast and exactly one non-empty file in the public Pictures folder.
        TestHelper.waitFor(1500);
        assertEquals("保存图片成功！", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);

        share(activity, R.id.llShareToWechart);
        // No WeChat app is installed under Robolectric, so this share only shows a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // QQ: the poster goes to the QQ app, which answers that it was shared
        share(activity, R.id.llShareToQQ);
        TestHelper.waitFor(1500);
        // The QQ share starts an activity for a result that carries a local image path, and that
        // file must exist. The fake ret-0 reply then yields the success toast.
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(new File(toQQ.intent.getStringExtra("imageLocalUrl")).exists());
        shadowOf(activity).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        // Storage permission is revoked, so the next save asks for it. The test answers DENIED
        // through onRequestPermissionsResult and expects the no-permission toast.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity.findViewById(R.id.ivDownLoad));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未设置相应权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterWithStoredLoginGoesToMain() throws Exception {
        // With user 1 logged in, tapping enter starts MainActivity. Storage then holds channel
        // data that begins as a JSON array, and login data naming that account.
        TestHelper.login("13800000001", "abc123");
        CountDownActivity activity = open();
        tap(activity.findViewById(R.id.llFinish));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(storage.getString("channelData", "").startsWith("["));
        assertEquals("王老师", JSON.parseObject(storage.getString("loginData", ""), LoginEntify.class).getUserName());
    }

    @Test
    public void enterWithoutLoginGoesToLogin() {
        CountDownActivity activity = open();
        // The first back press only shows the exit warning; the activity stays open for the tap
        // that follows.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // With no stored login, enter starts LoginActivity and finishes the countdown screen.
        tap(activity.findViewById(R.id.llFinish));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
