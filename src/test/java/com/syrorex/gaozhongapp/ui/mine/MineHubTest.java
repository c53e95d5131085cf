/*
 * Robolectric tests of the Mine hub and the screens it opens, built on MineScreens, which provides
 * me, start, text and popup. They check that the hub shows the server's user data, that a nickname
 * changed in SettingActivity appears once the hub resumes, and that the pink theme is stored and
 * applied. They also check that clearing the cache deletes cached files, and that logout empties
 * the stored login and opens login.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.ui.main.MineActivity;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;


import static com.syrorex.gaozhongapp.ui.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineHubTest extends MineScreens {

    @Test
    public void hubShowsMyDataFromServer() {
        // The membership end is set 45 days ahead in the server's date format, and the hub must
        // show 45 as its count.
        me.finishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 45 * 24 * 3600000L));
        MineActivity a = start(MineActivity.class);
        assertEquals("45", text(a, R.id.tvMemberCount));
        assertEquals(me.userName, text(a, R.id.tvUserName));
        assertEquals(me.levelScore + "", text(a, R.id.tvExperienceCount));
        assertEquals(me.diebi + "", text(a, R.id.tvDCoinCount));
    }

    // an edit made from the hub comes back from the server on the next load
    @Test
    public void nicknameEditedFromHubShowsThere() {
        // The hub's controller is kept so the hub can be paused and resumed later, which is when
        // it shows the edited name.
        ActivityController<MineActivity> hubScreen = Robolectric.buildActivity(MineActivity.class).setup();
        TestHelper.idle();
        MineActivity hub = hubScreen.get();
        hub.findViewById(R.id.llSetting).performClick();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        TestHelper.idle();
        a.findViewById(R.id.llNickName).performClick();
        // The nickname edit popup opens. Confirming sends the typed name to the server.
        View popup = popup();
        ((EditText) popup.findViewById(R.id.etContent)).setText("新名字");
        popup.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        // Finishing the settings screen and cycling the hub through pause and resume acts like
        // coming back to it.
        a.finish();
        hubScreen.pause().resume();
        TestHelper.idle();
        assertEquals("新名字", text(hub, R.id.tvUserName));
    }

    @Test
    public void pinkThemeRecolours() {
        MineActivity a = start(MineActivity.class);
        a.findViewById(R.id.llChangeTheme).performClick();
        // llThemeFalse selects pink: themeType is stored as false, and the coin count takes the
        // pink colour.
        popup().findViewById(R.id.llThemeFalse).performClick();
        TestHelper.idle();
        assertFalse(new LocalStorage(a).getBoolean("themeType", true));
        int pink = a.getResources().getColor(R.color.pink);
        assertEquals(pink, ((TextView) a.findViewById(R.id.tvDCoinCount)).getCurrentTextColor());
    }

    @Test
    public void clearCache() throws Exception {
        // A 4096-byte file in the cache dir makes the shown size non-zero, so clearing must change
        // the text.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        MineActivity a = start(MineActivity.class);
        String before = text(a, R.id.tvCacheSize);
        a.findViewById(R.id.llClearCache).performClick();
        // Confirming deletes the file and refreshes the size label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick();
        assertFalse(junk.exists());
        assertNotEquals(before, text(a, R.id.tvCacheSize));
    }

    @Test
    public void logoutFromMine() {
        MineActivity a = start(MineActivity.class);
        a.findViewById(R.id.tvLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号?", ((TextView) confirm.findViewById(R.id.tvDialogMessage)).getText().toString());
        confirm.findViewById(R.id.tvDialogLeft).performClick();
        TestHelper.idle();
        // The default "x" proves the key was set to an empty string rather than removed, because a
        // missing key would return "x".
        assertEquals("", new LocalStorage(a).getString("loginData", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

}
