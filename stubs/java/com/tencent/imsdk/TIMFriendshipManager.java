// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM and its server can't be
// had): keeps the signed-in user's profile fields, reads other users' profiles from the backend
// stand-in (ImServer); answers on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, Object> selfProfile = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(Map<String, Object> profile, final TIMCallBack callBack) {
        final boolean valid = profile != null && !profile.isEmpty();
        if (valid) {
            synchronized (selfProfile) {
                selfProfile.putAll(profile);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(6017, "invalid parameters");
                }
            }
        });
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        ImServer.post("profiles", new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(JSON.parseArray(data, TIMUserProfile.class));
            }
        }, "ids", TextUtils.join(",", identifiers));
    }
}
