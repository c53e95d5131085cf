/*
 * Lazily builds one shared Retrofit instance with a fixed base URL, the scalars converter and
 * OkHttpManager's client, and exposes the generated ApiService.
 */
package com.syrorex.gaozhongapp.util;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Api {
    private static volatile Api api;
    public Retrofit retrofit;
    public ApiService service;

    private Api() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://app-api.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpManager.getInstance().client)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static Api getInstance() {
        // Double-checked locking on the volatile field means only one Api is ever constructed.
        if (api == null) {
            synchronized (Api.class) {
                if (api == null) {
                    api = new Api();
                }
            }
        }
        return api;
    }
}
