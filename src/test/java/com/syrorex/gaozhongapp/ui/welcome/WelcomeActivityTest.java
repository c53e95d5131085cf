/*
 * Robolectric tests of the launch screen. The launcher intent must resolve to WelcomeActivity,
 * which shows the app name and, after a delay, starts CountDownActivity and finishes. It creates
 * the default listening lists in the DBFlow database only once, even across repeated starts. When
 * permissions are denied it shows a toast and the start still goes on. hasText searches the view
 * tree for an exact text.
 */
package com.syrorex.gaozhongapp.ui.welcome;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum_Table;
import com.syrorex.gaozhongapp.ui.main.CountDownActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherShowsWelcomeMakesDefaultListsOnceAndOpensCountDown() {
        Application app = RuntimeEnvironment.getApplication();
        // All four runtime permissions are granted beforehand, so this test runs the path where
        // they are held; the denial path is covered by the next test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is started twice on the same app data, so the counts checked afterwards
        // show that the second start added no duplicate lists.
        for (int start = 0; start < 2; start++) {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            assertTrue(hasText(activity.findViewById(android.R.id.content), "高中电台"));
            // Waits 3.5 s so the delayed start of CountDownActivity can happen before the intent
            // is read.
            TestHelper.waitFor(3500);
            assertEquals(CountDownActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // After two starts there is exactly one type 1 list and one type 8 list named "我喜欢", and
        // no other rows: two in total.
        assertEquals(1, SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.type.is(1)).queryList().size());
        ListenListAlbum love = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.type.is(8)).querySingle();
        assertEquals("我喜欢", love.name);
        assertEquals(2, SQLite.select().from(ListenListAlbum.class).queryList().size());
    }

    @Test
    public void deniedPermissionIsToldAndStartGoesOn() {
        // No permissions are granted here, so the activity asks for them and the request can be
        // read back.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One denied result for each requested permission, in the same order, as Android would
        // report them.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("未全部授权，部分功能可能无法使用！", ShadowToast.getTextOfLatestToast());
        // This case waits 5.5 s, longer than the 3.5 s used when permissions are granted.
        TestHelper.waitFor(5500);
        assertEquals(CountDownActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns on the first TextView whose whole text equals the given
     * string; any view that is neither a match nor a ViewGroup gives false.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
