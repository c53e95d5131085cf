/*
 * Robolectric tests of the update check when the main screen opens. Each test logs in the teacher
 * account and may add a newer VersionLog row to the stub db. It then opens MainActivity the way
 * the app does, through the countdown's enter button, with the music service bound by hand.
 * updateOffer picks out the update dialog by its title. versionComparison calls the private
 * machCode by reflection to pin down how versions are compared.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check when the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Db db;

    @Before
    public void setUp() throws Exception {
        db = TestHelper.server().db;
        TestHelper.login("13800000001", "abc123");
    }

    /** Opens the main screen as the app does: "进入" on the countdown with a stored login. */
    private MainActivity open() {
        // the host binds the app's own player service, as Android does
        Intent bind = new Intent(app, MusicService.class);
        // Robolectric does not bind services by itself. Mapping this intent to the service's own
        // binder lets the screen's bindService call connect.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(bind));
        CountDownActivity countDown = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        // With a login stored, the enter click starts MainActivity. The queued intent is then used
        // to build the main screen.
        countDown.findViewById(R.id.llFinish).performClick();
        TestHelper.idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestHelper.idle();
        return activity;
    }

    private void serverOffers(String version) {
        synchronized (db) {
            Db.VersionLog v = new Db.VersionLog();
            // The row copies a server release. The apk name app-<version>.apk is the file the
            // download test looks for. That test expects a length of 21 << 20 bytes (22,020,096),
            // which is 21M as given here.
            v.ID = 100;
            v.versions = version;
            v.updateContent = "<p>修复已知问题</p>";
            v.apkfileurl = "http://apppublic.example/apk/app-" + version + ".apk";
            v.targetsize = "21M";
            db.versions.add(v);
        }
    }

    /** The update dialog shown, if any (other screens show loading dialogs too). */
    private AlertDialog updateOffer() {
        // Other screens show loading dialogs too, so only an AlertDialog whose title starts with
        // the upgrade prompt counts. Returns null if no such dialog was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("是否升级")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private void installed(String versionName) {
        // Sets the installed versionName that the check compares against the server's version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void newerVersionIsOffered() {
        serverOffers("1.0.1");
        open();
        AlertDialog dialog = updateOffer();
        assertEquals("是否升级到1.0.1版本？", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
    }

    @Test
    public void upgradeDownloadsTheApkAndOpensTheInstaller() {
        serverOffers("1.0.1");
        open();
        // The positive button downloads the apk to external storage, then opens it with
        // ACTION_VIEW on its file URI.
        updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHelper.idle();
        File apk = new File(Environment.getExternalStorageDirectory(), "app-1.0.1.apk");
        assertEquals(21 << 20, apk.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void sameVersionOffersNothing() {
        // Without a newer row in the db, no update dialog appears.
        open();
        assertNull(updateOffer());
    }

    @Test
    public void laterSegmentDoesNotHideANewerVersion() {
        // 1.1.9 against 1.2.0: the middle segment decides, so the larger last segment (9 against
        // 0) must not hide the newer release.
        installed("1.1.9");
        serverOffers("1.2.0");
        open();
        assertEquals("是否升级到1.2.0版本？", shadowOf(updateOffer()).getTitle().toString());
    }

    @Test
    public void versionComparison() throws Exception {
        MainActivity activity = open();
        Method machCode = MainActivity.class.getDeclaredMethod("machCode", String.class, String.class);
        machCode.setAccessible(true);
        // Each call passes the installed version first, then the offered one, and true means the
        // second is newer. The case 1.1.9 against 1.1.10 shows segments are compared as numbers,
        // not as text. Equal versions give false.
        assertTrue((Boolean) machCode.invoke(activity, "1.1.9", "1.2.0"));
        assertTrue((Boolean) machCode.invoke(activity, "1.1.9", "1.1.10"));
        assertTrue((Boolean) machCode.invoke(activity, "1.9.9", "2.0.0"));
        assertFalse((Boolean) machCode.invoke(activity, "1.2.0", "1.1.9"));
        assertFalse((Boolean) machCode.invoke(activity, "2.0.0", "1.9.9"));
        assertFalse((Boolean) machCode.invoke(activity, "1.0.0", "1.0.0"));
    }
}
