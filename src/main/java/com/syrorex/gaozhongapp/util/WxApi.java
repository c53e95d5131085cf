/*
 * Lazily builds one process-wide Retrofit client for the fixed sns base URL. It returns response
 * bodies as plain strings and reuses the shared OkHttp client from OkHttpManager. The ApiService
 * proxy is exposed as service.
 */
package com.syrorex.gaozhongapp.util;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WxApi {

    /**
     * volatile makes threads that skip the lock still see a fully built instance.
     */
    private static volatile WxApi api;
    public Retrofit retrofit;
    public ApiService service;

    private WxApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/sns/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpManager.getInstance().client)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static WxApi getInstance() {
        // Double-checked locking ensures only one thread constructs the instance.
        if (api == null) {
            synchronized (WxApi.class) {
                if (api == null) {
                    api = new WxApi();
                }
            }
        }
        return api;
    }

}
