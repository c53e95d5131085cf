package com.syrorex.gaozhongapp;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OkHttpManager;
import com.syrorex.gaozhongapp.util.Sha1;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: the backend stand-in in-process, and waiting for the app's calls and timed steps.
 */
public class TestHelper {

    /** Starts (once) the backend stand-in and resets its data to the seed. */
    public static StubServer server() {
        freshEventBus();
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /**
     * Logs a user in through the app's own login call (PostCheckLoginInfo, the password hashed as the
     * login screen does) and stores the returned user as "loginData", as the login screen does.
     */
    public static String login(String phone, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("password", Sha1.getInstance().encrypt(password));
        String body = Api.getInstance().service.postCheckLoginInfo(ApiUtils.getCallApiHeaders(RuntimeEnvironment.getApplication(),
                params, "PostData/PostCheckLoginInfo", ""), params).execute().body().toString();
        String user = JSON.parseObject(body).getString("userInfo");
        new LocalStorage(RuntimeEnvironment.getApplication()).putString("loginData", user);
        return user;
    }

    /**
     * Each test is a fresh start of the app: screens and services that an earlier test left alive must
     * not receive this test's events, so the default EventBus starts empty.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** idle(), also until the IM stand-in's calls (com.tencent.imsdk.ImServer) are answered. */
    public static void imIdle() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (com.tencent.imsdk.ImServer.client.dispatcher().runningCallsCount() == 0) {
                idle();
                if (com.tencent.imsdk.ImServer.client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            sleep(20);
        }
    }
}
