/*
 * Checks that the push entry activity stores the three string extras it is launched with in its
 * fields type, url and innerUrl.
 */
package com.syrorex.gaozhongapp.oppo;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OPPOPushMessageActivityTest {

    /** The push service opens the push entry with its extras type, url and innerUrl. */
    @Test
    public void readsThePushExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPPOPushMessageActivity.class)
                .putExtra("type", "2").putExtra("url", "http://app-api.example/notice/7")
                .putExtra("innerUrl", "album/12");
        // setup() drives the activity through create, start and resume, so the values are in place
        // by the time get() returns.
        OPPOPushMessageActivity push = Robolectric.buildActivity(OPPOPushMessageActivity.class, intent).setup().get();
        assertEquals("2", push.type);
        assertEquals("http://app-api.example/notice/7", push.url);
        assertEquals("album/12", push.innerUrl);
    }
}
