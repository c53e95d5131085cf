/*
 * Lazily builds one Retrofit instance for the payment base URL, using OkHttpManager's shared
 * client and a scalars converter so bodies map to strings and primitives, and exposes the
 * ApiService generated from it.
 */
package com.syrorex.gaozhongapp.util;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PayApi {

    private static volatile PayApi api;

    public Retrofit retrofit;

    public ApiService service;

    private PayApi() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://pay.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create());
        // Called before OkHttpManager.client, a static field, is read on the next line.
        OkHttpManager.getInstance();
        retrofit = builder.client(OkHttpManager.client).build();

        service = retrofit.create(ApiService.class);
    }

    public static PayApi getInstance() {
        // Double-checked locking: the volatile field lets other threads see the instance only
        // after it is fully built.
        if (api == null) {
            synchronized (PayApi.class) {
                if (api == null) {
                    api = new PayApi();
                }
            }
        }
        return api;
    }
}
