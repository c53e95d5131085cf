package com.syrorex.gaozhongapp.ui.community;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.ui.main.MainActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the community tests: seeded server, 小明 (userID 4) logged in, screens opened as the app opens them. */
public abstract class CommunityTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;
    /** The main screen communityTab opened, to pause and resume it as the user leaves and comes back. */
    protected ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        // the start screen (CountDownActivity) stores the channel list the radio tab reads
        String body = (String) Api.getInstance().service.getRadioIndexData(ApiUtils.getCallApiHeaders(app,
                null, "GetData/GetRadioIndexData", "")).execute().body();
        new LocalStorage(app).putString("channelData", JSON.parseObject(body).getString("ChannelList"));
    }

    /** Main → the community tab; returns its child fragment of the given class. */
    protected <F extends Fragment> F communityTab(Class<F> cls) {
        Intent bind = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(bind));
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().visible();
        TestHelper.idle();
        tap(main.get().findViewById(R.id.tvCommunity));
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) {
                    return cls.cast(c);
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        TestHelper.idle();
        return activity;
    }

    /** The activity the app started last, brought up. */
    protected <A extends Activity> A follow(Class<A> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        }
        return start(cls, next);
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The row of a list whose view `id` shows `text`. */
    protected static View row(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap as the user makes it: past the app's 500 ms double-tap guard, then its calls answered. */
    protected static void tap(View view) {
        TestHelper.waitFor(600);
        view.performClick();
        TestHelper.idle();
    }

    /** The popup sheet's entry, tapped. */
    protected void popup(int id) {
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** Drags a SmartRefreshLayout: down to refresh (from 100 to 500) or up to load more (500 to 100). */
    protected static void drag(View srl, boolean down) {
        srl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        srl.layout(0, 0, 1080, 1800);
        long t = SystemClock.uptimeMillis();
        float[] ys = down ? new float[]{100, 300, 500, 500} : new float[]{500, 300, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 500, ys[i], 0));
        }
        TestHelper.waitFor(1500);
    }
}
