/*
 * Implements the update library's HttpManager on the shared OkHttpClient. GET parameters go into
 * the query string, POST parameters into a form body, and downloads stream to path/fileName.
 * OkHttp calls back on its own worker threads, so every result, error and progress report is
 * posted through a main-looper Handler before it reaches the library's callbacks.
 */
package com.syrorex.gaozhongapp.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本升级使用的网络请求，基于OkHttp，结果回到主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * Bound to the main looper, so the callbacks run on the UI thread whichever thread creates
     * this object.
     */
    private transient Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, synchronously in the
        // caller.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        request(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void request(Request request, final Callback callBack) {
        // enqueue runs the request asynchronously, and this method returns at once.
        OkHttpManager.getInstance().client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final int code = response.code();
                // The body is read on the OkHttp thread, because string() does blocking I/O and
                // consumes the body; only the resulting text crosses to the main thread.
                final String body = response.body() == null ? "" : response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success; any other code, even another 2xx,
                        // sends "请求失败：" plus the code to onError.
                        if (code == 200) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError("请求失败：" + code);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        // onBefore runs on the calling thread, before the request is enqueued.
        callback.onBefore();
        final File file = new File(path, fileName);
        OkHttpManager.getInstance().client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                error(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                // A non-200 status or a missing body reports "下载失败：" plus the code; the body is
                // closed so the connection is released.
                if (response.code() != 200 || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    error("下载失败：" + response.code());
                    return;
                }
                // contentLength is -1 when the length is unknown, and progress then stays 0
                // throughout.
                final long total = body.contentLength();
                // try-with-resources closes both the body stream and the file; an existing file at
                // path/fileName is overwritten.
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // With a total of 1000 bytes, 250 bytes done gives progress 0.25.
                        final float progress = total > 0 ? done / (float) total : 0;
                        // One progress post per read of up to 8192 bytes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A read or write failure posts only onError; onResponse is skipped.
                    error(e.getMessage());
                    return;
                }
                // Posted after the loop, so on the main thread onResponse follows every progress
                // post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }

            // Shared by both failure paths, so errors also reach the callback on the main thread.
            private void error(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(msg);
                    }
                });
            }
        });
    }
}
