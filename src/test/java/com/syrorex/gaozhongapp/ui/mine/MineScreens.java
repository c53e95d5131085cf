package com.syrorex.gaozhongapp.ui.mine;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.TestHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the mine tests do on screens as a user does, and read from the backend stand-in; each test
 * starts logged in as seeded user 4.
 */
abstract class MineScreens {
    Db.User me;

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        me = user(4);
    }


    static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        TestHelper.idle();
        return a;
    }
    static Db.User user(int id) {
        for (Db.User u : StubServer.get().db.users) {
            if (u.userID == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }
    /** Clicks a view whose listener ignores a second click within 500 ms of wall time. */
    static void clickAgain(View v) {
        TestHelper.waitFor(510);
        v.performClick();
    }
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
    /** A picture the user picks: a file of the given size, as the picker's Uri. */
    static Uri picture(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pick" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }
}
