// Stand-in for the QQ open SDK (not served; QQ's user-info server can't be had here): answers, on the
// main thread, the profile a signed-in QQ account shows (nickname, avatar, gender), named by its openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openId = token.getOpenId();
                if (openId == null || openId.isEmpty() || token.getAccessToken() == null || token.getAccessToken().isEmpty()) {
                    listener.onError(new UiError(100030, "token invalid", "no openid or access token"));
                    return;
                }
                try {
                    String tail = openId.substring(Math.max(0, openId.length() - 4));
                    listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                            .put("nickname", "QQ用户" + tail).put("gender", "男")
                            .put("figureurl_qq_2", "http://img.example/qq/" + openId + ".png"));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
