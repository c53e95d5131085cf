// Part of the IM SDK stand-in (no counterpart in the SDK): Tencent's IM server can't be had here, so
// the stand-in keeps messages and conversations in the backend stand-in (stubs/server ImApi) on the
// app's API host. Calls go as the logged-in IM user and answer on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImServer {
    public static final OkHttpClient client = new OkHttpClient();
    private static final String BASE = "http://app-api.example/api/im/";

    /** Posts the form fields (name, value, ...) to im/path; the reply's body goes to callBack. */
    public static void post(String path, final TIMValueCallBack<String> callBack, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(BASE + path)
                .header("UserID", TIMManager.getInstance().getLoginUser())
                .post(body.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(6012, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onError(code, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
