package com.syrorex.gaozhongapp.ui.radiostation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.syrorex.gaozhongapp.player.PlayerHelper;
import com.syrorex.gaozhongapp.ui.main.MainActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the radio-station tests: seeded server, a logged-in pupil, the channel list CountDown stores before Main. */
public abstract class RadioTestBase {
    protected StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        App.nowSongInfoEntifies.clear();
        TestHelper.login("13800000004", "abc123");
        // CountDownActivity stores the channel list of GetRadioIndexData as "channelData"
        String body = (String) Api.getInstance().service.getRadioIndexData(ApiUtils.getCallApiHeaders(RuntimeEnvironment.getApplication(),
                null, "GetData/GetRadioIndexData", "")).execute().body();
        new LocalStorage(RuntimeEnvironment.getApplication()).putString("channelData", JSON.parseObject(body).getString("ChannelList"));
    }

    /** MainActivity as the app opens it (the radio tab shows), then the radio tab's top tab tapped (0: 推荐). */
    protected static View tab(int tabId) {
        // the host binds the app's own player service, as Android does
        PlayerHelper.bindMusicService();
        View root = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).getWindow().getDecorView();
        if (tabId != 0) {
            tap(root.findViewById(tabId));
        }
        return root;
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestHelper.idle();
        return activity;
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void tap(View view) {
        view.performClick();
        TestHelper.idle();
    }

    protected static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
