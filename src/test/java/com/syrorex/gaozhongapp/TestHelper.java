package com.syrorex.gaozhongapp;

import android.os.Looper;

import com.syrorex.gaozhongapp.util.OkHttpManager;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: the backend stand-in in-process, and waiting for the app's calls and timed steps.
 */
public class TestHelper {

    /** Starts (once) the backend stand-in and resets its data to the seed. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until no HTTP call is in flight and nothing is left to run now. */
    public static void idle() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpManager.client == null || OkHttpManager.client.dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (OkHttpManager.client == null || OkHttpManager.client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            sleep(20);
        }
    }

    /** Lets real time pass for the app's background timers, then runs what they posted. */
    public static void waitFor(long millis) {
        sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
