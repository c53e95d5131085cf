/*
 * Receives WeChat SDK callbacks and, for a granted login, turns the returned code into the user's
 * profile through two chained HTTP calls before handing the result on through EventBus.
 * handleIntent dispatches to onReq or onResp. onResp starts getAccessToken, whose success starts
 * getUserInfo, whose success posts WechartLoginEvent. Each branch of onReq, onResp and the HTTP
 * callbacks ends in finish() or in the next request.
 */
package com.syrorex.gaozhongapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.eventbus.WechartLoginEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.WxApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信回调页面：微信登录授权后用code换取token和用户信息，通过WechartLoginEvent交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent reports that it did not handle the intent, no callback will follow, so
        // the activity closes at once.
        if (!App.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when an existing instance is reused for a later callback.
        setIntent(intent);
        App.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) { //分享等其它回调
            finish();
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast is valid only because the type check above let just the login
                // authorisation response through.
                getAccessToken(((SendAuth.Resp) baseResp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastTool.normal("取消微信登录");
                finish();
                break;
            default:
                ToastTool.normal("微信登录失败");
                finish();
                break;
        }
    }

    /**
     * 用code获取access_token和openid
     */
    private void getAccessToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", APP_ID);
        params.put("secret", APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // The call is asynchronous, so the activity stays open until one of these callbacks
        // finishes it.
        WxApi.getInstance().service.getVxAccessToken(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-200 status gives null without parsing the body. A 200 body with no
                // access_token is handled as the same failure.
                JSONObject jsonObject = response.code() == 200 ? JSON.parseObject(response.body()) : null;
                if (jsonObject != null && jsonObject.getString("access_token") != null) {
                    // The openid from this same response is the second key that the profile
                    // request needs.
                    getUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"));
                } else {
                    ToastTool.normal("微信登录失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                finish();
            }
        });
    }

    /**
     * 获取微信用户信息，交给登录页注册登录
     */
    private void getUserInfo(String accessToken, String openid) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        WxApi.getInstance().service.getVxLoginUserInfo(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject jsonObject = response.code() == 200 ? JSON.parseObject(response.body()) : null;
                // The presence of openid is taken as a valid profile. The unparsed body string,
                // not the JSONObject, goes into the event.
                if (jsonObject != null && jsonObject.getString("openid") != null) {
                    EventBus.getDefault().post(new WechartLoginEvent(response.body()));
                } else {
                    ToastTool.normal("微信登录失败");
                }
                // Runs after both the posted event and the failure toast, so the screen closes
                // either way.
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                finish();
            }
        });
    }
}
