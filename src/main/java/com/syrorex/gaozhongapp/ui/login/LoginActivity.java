/*
 * Runs the sign-in screen. It switches between a phone-and-password login panel and an SMS-code
 * registration panel, and also offers QQ and WeChat sign-in behind a confirmation dialog; the
 * login, register, QQ and WeChat buttons each require privacyPolicyFlag to be set. Phone login
 * posts a Sha1 digest of the password, while registration first requests an SMS code and keeps the
 * server reply in smsCode to check the typed code against. QQ results arrive through
 * onActivityResult and BaseUiListener, and WeChat results arrive as a WechartLoginEvent in
 * wxLoginEvent; both feed wechartOrQQRegister. Each successful path stores the user as JSON under
 * "loginData", signs into TUIKit, pushes an IM profile, then opens MainActivity and finishes this
 * activity.
 */
package com.syrorex.gaozhongapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.WechartLoginEvent;
import com.syrorex.gaozhongapp.network.ActivityTools;
import com.syrorex.gaozhongapp.network.DataTools;
import com.syrorex.gaozhongapp.network.RegTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.QQLoginEntify;
import com.syrorex.gaozhongapp.ui.entify.WechartLoginEntify;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.syrorex.gaozhongapp.ui.main.MainActivity;
import com.syrorex.gaozhongapp.ui.mine.HelpPrivacyPolicyActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.Sha1;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;

/**
 * 登录逻辑
 */
public class LoginActivity extends BaseActivity {
    /**
     * Countdown for the get-code button. It is created in initView, started only after a
     * successful SMS request, and cancelled in onDestroy.
     */
    private TimeCount time;
    private TextView tvGetSms, tvRegisterBtnLine, tvRegisterBtn, tvLoginBtnLine, tvLoginBtn, tvForgetPwd,
            tvPrivacyPolicy, tvLogin, tvRegister;
    private EditText etLoginPhone, etLoginPwd, etRegisterPhone, etSmsCode, etRegisterPwd;
    private LinearLayout llLogin, llRegister;
    private ImageView ivWechartLogin, ivQQLogin, ivCheckPrivate;

    /**
     * True shows the login panel and false the register panel. The tab listeners return early when
     * the tapped tab is already active, so showLoginOrRegister runs only on an actual switch.
     */
    private boolean loginOrRegister = true;
    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * exits the app.
     */
    private boolean isExit = false;
    /**
     * registerPhone holds the number captured by the latest getSms call, and smsCode holds the raw
     * body of that request's reply. getSms resets both before sending, and registerUser rejects
     * input whose phone differs from registerPhone or whose hashed code differs from smsCode.
     */
    private String registerPhone = "", smsCode = "";

    /**
     * Starts false, so initData draws the unchecked icon and every gated button shows a toast
     * until the checkbox is tapped.
     */
    private boolean privacyPolicyFlag = false;//是否同意隐私政策

    /**
     * QQ SDK instance created in initView. loginQQ, initOpenIdAndToken and getUserInfo all work on
     * it.
     */
    private Tencent mTencent;
    /**
     * Listener of the most recent QQ login attempt. onActivityResult forwards result data to it,
     * so it stays null until loginQQ has run.
     */
    private IUiListener newIUiListener;
    /**
     * Profile wrapper built from the token that initOpenIdAndToken sets, used to fetch nickname,
     * avatar and gender.
     */
    private UserInfo mInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 60000 ms counted down in 1000 ms steps, so onTick shows the remaining whole seconds from
        // 59 down.
        time = new TimeCount(60000, 1000);
        tvGetSms = findViewById(R.id.tvGetSms);
        llRegister = findViewById(R.id.llRegister);
        llLogin = findViewById(R.id.llLogin);
        tvLoginBtn = findViewById(R.id.tvLoginBtn);
        tvLoginBtnLine = findViewById(R.id.tvLoginBtnLine);
        tvRegisterBtn = findViewById(R.id.tvRegisterBtn);
        tvRegisterBtnLine = findViewById(R.id.tvRegisterBtnLine);
        tvForgetPwd = findViewById(R.id.tvForgetPwd);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvLogin = findViewById(R.id.tvLogin);
        etRegisterPhone = findViewById(R.id.etRegisterPhone);
        tvRegister = findViewById(R.id.tvRegister);
        etSmsCode = findViewById(R.id.etSmsCode);
        etRegisterPwd = findViewById(R.id.etRegisterPwd);
        etLoginPhone = findViewById(R.id.etLoginPhone);
        etLoginPwd = findViewById(R.id.etLoginPwd);
        ivWechartLogin = findViewById(R.id.ivWechartLogin);
        ivQQLogin = findViewById(R.id.ivQQLogin);
        ivCheckPrivate = findViewById(R.id.ivCheckPrivate);
        // loginQQ, initOpenIdAndToken and getUserInfo all use this instance, so it must be in
        // place before any QQ tap.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        // initData reads privacyPolicyFlag and loginOrRegister and touches the views, so it runs
        // only after every view is looked up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化信息
     */
    private void initData() {
        // Syncs the checkbox icon with the flag's starting value; the ivCheckPrivate listener
        // repeats the same mapping after each toggle.
        if (privacyPolicyFlag){
            ivCheckPrivate.setImageResource(R.drawable.radio_check);
        }else{
            ivCheckPrivate.setImageResource(R.drawable.radio_uncheck);
        }
        showLoginOrRegister();
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = true;
    }

    /**
     * 执行qq登录逻辑
     */
    private void loginQQ() {
        // Drops any earlier QQ session before asking the SDK to authorize again.
        mTencent.logout(this);
        // A new listener replaces the previous one on each attempt, and onActivityResult forwards
        // to whichever is current. Its doComplete parses the raw JSON into QQLoginEntify and
        // passes it on, so openid, token and expiry flow into initOpenIdAndToken.
        newIUiListener = new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                QQLoginEntify qqLoginEntify = JSON.parseObject(values.toString(), QQLoginEntify.class);
                initOpenIdAndToken(qqLoginEntify);
            }
        };
        // "all" is the requested scope. The authorization result comes back through
        // onActivityResult rather than through this call.
        mTencent.login(this, "all", newIUiListener);
    }

    /**
     * 根据类型 确定是否使用第三方登录
     *
     * @param type
     */
    private void confirmUseThirdLogin(int type) {
        // Type 0 means QQ and any other value means WeChat; setListener passes 0 from the QQ icon
        // and 1 from the WeChat icon. Only the left confirm button has a listener, so the right
        // button just closes the dialog.
        if (type == 0) {
            creatDialogBuilder()
                    .setDialog_message("确定使用QQ登录")
                    .setDialog_Left("确定")
                    .setDialog_Right("取消")
                    .setCancelable(true)
                    .setLeftlistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginQQ();
                        }
                    })
                    .builder()
                    .show();
        } else {
            creatDialogBuilder()
                    .setDialog_message("确定使用微信登录")
                    .setDialog_Left("确定")
                    .setDialog_Right("取消")
                    .setCancelable(true)
                    .setLeftlistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginWx();
                        }
                    })
                    .builder()
                    .show();
        }
    }

    /**
     * qq登录判断token和openid
     *
     * @param values
     */
    private void initOpenIdAndToken(QQLoginEntify values) {
        // Openid and token must be on the Tencent instance before getUserInfo reads getQQToken,
        // which is why this runs first.
        mTencent.setOpenId(values.getOpenid());
        // The expiry is passed as its decimal string form, so for example an expires_in of 3600
        // becomes "3600".
        mTencent.setAccessToken(values.getAccess_token(), "" + values.getExpires_in());
        getUserInfo(values);
    }

    /**
     * 获取用户的基本信息
     */
    private void getUserInfo(QQLoginEntify qqLoginEntify) {
        // The token read here is the one just set by initOpenIdAndToken; calling this method on
        // its own would build UserInfo from whatever token the SDK held before.
        QQToken qqToken = mTencent.getQQToken();
        mInfo = new UserInfo(this, qqToken);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Fills name, avatar and sex into the same entity that already carries the openid,
                // then registers through the QQ branch of wechartOrQQRegister.
                JSONObject object = (JSONObject) response;
                try {
                    qqLoginEntify.setName(object.getString("nickname"));
                    qqLoginEntify.setFigureurl(object.getString("figureurl_qq_2"));
                    // Gender text is mapped to "1" for 男 and "0" for 女, and to an empty string for
                    // anything else; this becomes the sex field of the register request.
                    if ("男".equals(object.getString("gender"))) {
                        qqLoginEntify.setSex("1");
                    } else if ("女".equals(object.getString("gender"))) {
                        qqLoginEntify.setSex("0");
                    } else {
                        qqLoginEntify.setSex("");
                    }
                    wechartOrQQRegister(0, qqLoginEntify, null); //去注册
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastTool.normal("获取QQ用户信息失败，请重试");
                }

            }

            // Errors and cancellation of the profile fetch are ignored, which leaves the user on
            // this screen with no message.
            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * qqlistener
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Screens out null and empty results before subclasses see them, so only a JSON object
         * with at least one key reaches doComplete.
         */
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An object with no keys counts as no result and is dropped silently.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
            // the response carries the access token, so only the event is logged
            Log.e("qqLogin", "onComplete");
        }

        /**
         * Hook for subclasses. The base version does nothing, so a plain BaseUiListener would
         * discard a successful login.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // Shows the SDK's own error text to the user and logs the full error.
            Toast.makeText(LoginActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
            Log.e("qqLogin", e.toString());
        }

        @Override
        public void onCancel() {
            Log.e("qqLogin", "onCancel");
        }
    }

    /**
     * 执行微信登录逻辑
     */
    private void loginWx() {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the scope that allows reading the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        // Only sends the request through the app-wide WeChat API object on App; sign-in continues
        // later when wxLoginEvent receives a WechartLoginEvent.
        App.mWxApi.sendReq(req);
    }

    /**
     * 处理token
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is offered to the QQ SDK together with the current listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, newIUiListener);
        // Only requestCode 10100 also goes through handleResultData.
        if (requestCode == 10100) {
            Tencent.handleResultData(data, newIUiListener);
        }
    }

    /**
     * 监听事件
     */
    @Override
    protected void setListener() {
        // Unlike the login, register and third-party buttons, requesting a code is not gated by
        // the privacy flag.
        tvGetSms.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getSms();
            }
        });

        tvLoginBtn.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Tapping the tab that is already active does nothing.
                if (loginOrRegister) return;
                loginOrRegister = true;
                showLoginOrRegister();
            }
        });

        tvRegisterBtn.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Same guard for the register tab, so repeated taps leave the panels untouched.
                if (!loginOrRegister) return;
                loginOrRegister = false;
                showLoginOrRegister();
            }
        });

        tvForgetPwd.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent mIntent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                startActivity(mIntent);
            }
        });

        tvPrivacyPolicy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent mIntent = new Intent(LoginActivity.this, HelpPrivacyPolicyActivity.class);
                startActivity(mIntent);
            }
        });

        // The login, register, WeChat and QQ buttons all check privacyPolicyFlag at click time and
        // show the same toast when it is false.
        tvLogin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (privacyPolicyFlag) {
                    login();
                } else {
                    ToastTool.normal("请阅读并勾选蝶变高中隐私政策");
                }
            }
        });

        tvRegister.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (privacyPolicyFlag) {
                    registerUser();
                } else {
                    ToastTool.normal("请阅读并勾选蝶变高中隐私政策");
                }
            }
        });

        ivWechartLogin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (privacyPolicyFlag) {
                    confirmUseThirdLogin(1);
                } else {
                    ToastTool.normal("请阅读并勾选蝶变高中隐私政策");
                }
            }
        });

        ivQQLogin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (privacyPolicyFlag) {
                    confirmUseThirdLogin(0);
                } else {
                    ToastTool.normal("请阅读并勾选蝶变高中隐私政策");
                }
            }
        });

        // Toggles the flag and redraws the icon with the same mapping that initData uses.
        ivCheckPrivate.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                privacyPolicyFlag = !privacyPolicyFlag;
                if (privacyPolicyFlag){
                    ivCheckPrivate.setImageResource(R.drawable.radio_check);
                }else{
                    ivCheckPrivate.setImageResource(R.drawable.radio_uncheck);
                }
            }
        });
    }


    /**
     * 登录
     */
    private void login() {
        // Inputs are trimmed first. Validation stops at the first failure with a toast, in this
        // order: empty phone, malformed phone, empty password.
        String phone = etLoginPhone.getText().toString().trim();
        String password = etLoginPwd.getText().toString().trim();
        if (DataTools.isNullString(phone)) {
            ToastTool.normal("请输入手机号");
            return;
        }
        if (!RegTools.isMobileExact(phone)) {
            ToastTool.normal("请输入正确手机号");
            return;
        }

        if (DataTools.isNullString(password)) {
            ToastTool.normal("请输入密码");
            return;
        }

        // From here the progress dialog is open, and both the response callback and the failure
        // callback close it.
        startProgressDialog("加载中...");
        Sha1 sha1 = Sha1.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        // The password is sent only as its Sha1 digest, never as typed.
        params.put("password", sha1.encrypt(password));
        // ApiUtils builds the headers from this same params map and the endpoint path, so every
        // parameter must be in the map before this call.
        Call<String> call = Api.getInstance().service.postCheckLoginInfo(ApiUtils.getCallApiHeaders(this, params,
                "PostData/PostCheckLoginInfo", ""), params);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 is parsed; any other status gets the network toast. Within a 200
                // response, loginMsg must equal "OK" for the login to count, and anything else is
                // reported as a wrong user name or password.
                if (response.code() == 200) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.body());
                    if ("OK".equals(jsonObject.getString("loginMsg"))) {
                        ToastTool.normal("登录成功");
                        // userInfo is a nested JSON string that is parsed separately into
                        // LoginEntify and stored back as JSON under loginData, the same key the
                        // register paths write.
                        LoginEntify loginEntify = JSON.parseObject(jsonObject.getString("userInfo"), LoginEntify.class);
                        mLocalStorage.putString("loginData", JSON.toJSONString(loginEntify));
                        // The IM signature is generated locally from the user id before TUIKit
                        // login.
                        String userSig = GenerateTestUserSig.genTestUserSig(loginEntify.getUserID());
                        TUIKit.login(loginEntify.getUserID(), userSig, new IUIKitCallBack() {
                            @Override
                            public void onError(String module, final int code, final String desc) {
                                // The TUIKit error is shown through runOnUiThread. On this path
                                // the activity stays open, although the user data has already been
                                // saved to loginData.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("IMLOGIN===>", "登录失败, errCode = " + code + ", errInfo = " + desc);
                                        ToastTool.normal("聊天服务登录失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object data) {
                                HashMap<String, Object> profile = new HashMap<>();
                                // An avatar is added only when it is not null or empty. A value
                                // containing "http" anywhere is used as is; any other value is
                                // treated as a path and prefixed with the image host, so
                                // "/a/b.png" becomes the host followed by "/a/b.png".
                                if (loginEntify.getAvatar() != null && !"".equals(loginEntify.getAvatar())) {
                                    //添加头像
                                    if (loginEntify.getAvatar().indexOf("http") != -1) {
                                        profile.put("Tag_Profile_IM_Image", loginEntify.getAvatar());
                                    } else {
                                        profile.put("Tag_Profile_IM_Image", "http://img.app.example" + loginEntify.getAvatar());
                                    }
                                }
                                //添加姓名
                                profile.put("Tag_Profile_IM_Nick", loginEntify.getUserName());
                                //添加个性签名
                                profile.put("Tag_Profile_IM_SelfSignature", "");
                                //添加地址
                                profile.put("Tag_Profile_IM_Location", "sz");
                                //调用修改接口
                                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                    // A failed profile update is only logged; MainActivity opens
                                    // and this activity finishes on both outcomes.
                                    @Override
                                    public void onError(int code, String desc) {
                                        Log.e("TAG===>", code + "设置失败" + desc);
                                        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(mIntent);
                                        LoginActivity.this.finish();
                                    }

                                    @Override
                                    public void onSuccess() {// 跳转到主页面
                                        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(mIntent);
                                        LoginActivity.this.finish();
                                    }
                                });
                            }
                        });
                    } else {
                        ToastTool.normal("用户名密码错误");
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // Runs right after TUIKit.login is started, so the dialog closes before the IM
                // login and profile update have finished.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers transport errors such as no connection, as opposed to a non-200 status.
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 微信和qq注册登录
     *
     * @param type
     * @param qqLoginEntify
     * @param wechartLoginEntify
     */
    private void wechartOrQQRegister(int type, QQLoginEntify qqLoginEntify, WechartLoginEntify wechartLoginEntify) {
        // Type 0 reads only qqLoginEntify and any other value reads only wechartLoginEntify, so
        // the unused argument may be null, as both callers pass it. register is 2 for QQ and 3 for
        // WeChat, and only WeChat also sends unionID.
        Map<String, Object> params = new HashMap<>();
        if (type == 0) {
            params.put("userName", qqLoginEntify.getName());
            params.put("avatar", qqLoginEntify.getFigureurl());
            params.put("openID", qqLoginEntify.getOpenid());
            params.put("register", 2);
            params.put("sex", qqLoginEntify.getSex());
        } else {
            params.put("userName", wechartLoginEntify.getNickname());
            params.put("avatar", wechartLoginEntify.getHeadimgurl());
            params.put("openID", wechartLoginEntify.getOpenid());
            params.put("sex", wechartLoginEntify.getSex());
            params.put("unionID", wechartLoginEntify.getUnionid());
            params.put("register", 3);
        }

        // As in login, both callbacks close this dialog.
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.postInsertUserInfo(ApiUtils.getCallApiHeaders(this, params,
                "PostData/PostInsertUserInfo", ""), params);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any 200 is treated as success. Unlike login, the whole body is parsed directly
                // as LoginEntify, with no status field checked.
                if (response.code() == 200) {
                    LoginEntify loginEntify = JSON.parseObject(response.body(), LoginEntify.class);
                    // Overwrites any earlier loginData, so the most recent sign-in of any kind
                    // wins.
                    mLocalStorage.putString("loginData", JSON.toJSONString(loginEntify));
                    String userSig = GenerateTestUserSig.genTestUserSig(loginEntify.getUserID());
                    TUIKit.login(loginEntify.getUserID(), userSig, new IUIKitCallBack() {
                        @Override
                        public void onError(String module, final int code, final String desc) {
                            // The IM failure toast is posted to the UI thread because the TUIKit
                            // callback may arrive elsewhere; the activity stays open.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("IMLOGIN===>", "登录失败, errCode = " + code + ", errInfo = " + desc);
                                    ToastTool.normal("聊天服务登录失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object data) {
                            HashMap<String, Object> profile = new HashMap<>();
                            // Same avatar rule as login: kept when it contains "http", otherwise
                            // prefixed with the image host, and skipped entirely when null or
                            // empty.
                            if (loginEntify.getAvatar() != null && !"".equals(loginEntify.getAvatar())) {
                                //添加头像
                                if (loginEntify.getAvatar().indexOf("http") != -1) {
                                    profile.put("Tag_Profile_IM_Image", loginEntify.getAvatar());
                                } else {
                                    profile.put("Tag_Profile_IM_Image", "http://img.app.example" + loginEntify.getAvatar());
                                }
                            }
                            //添加姓名
                            profile.put("Tag_Profile_IM_Nick", loginEntify.getUserName());
                            //添加个性签名
                            profile.put("Tag_Profile_IM_SelfSignature", "");
                            //添加地址
                            profile.put("Tag_Profile_IM_Location", "sz");
                            //调用修改接口
                            TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    // Profile update failure is logged only; navigation to
                                    // MainActivity happens on both outcomes.
                                    Log.e("TAG===>", code + "设置失败" + desc);
                                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(mIntent);
                                    LoginActivity.this.finish();
                                }

                                @Override
                                public void onSuccess() {// 跳转到主页面
                                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(mIntent);
                                    LoginActivity.this.finish();
                                }
                            });
                        }
                    });
                    // Shown as soon as the IM login is started, before it is known whether it
                    // succeeds.
                    ToastTool.normal("登录成功");
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 注册
     */
    private void registerUser() {
        // Checks run in this order, each stopping with a toast: empty phone, malformed phone,
        // phone differing from the one the code was sent to, empty code, wrong code, empty
        // password, and a password that RegTools.isPassword rejects.
        String phone = etRegisterPhone.getText().toString().trim();
        String inputSmsCode = etSmsCode.getText().toString().trim();
        String password = etRegisterPwd.getText().toString().trim();
        if (DataTools.isNullString(phone)) {
            ToastTool.normal("请输入手机号");
            return;
        }

        if (!RegTools.isMobileExact(phone)) {
            ToastTool.normal("请输入正确手机号");
            return;
        }

        // registerPhone holds only the number from the last getSms call, so a number edited after
        // requesting a code, or one for which no code was requested, is stopped here.
        if (!registerPhone.equals(phone)) {
            ToastTool.normal("手机号变更，请重新获取验证码");
            return;
        }

        if (DataTools.isNullString(inputSmsCode)) {
            ToastTool.normal("请输入短信验证码");
            return;
        }

        Sha1 sha1 = Sha1.getInstance();
        // The typed code with a fixed suffix appended is hashed with Sha1, and the result must
        // equal the string that getSms stored from the server reply.
        if (!smsCode.equals(sha1.encrypt(inputSmsCode + "YOUR_SMS_SALT"))) {
            ToastTool.normal("短信验证码错误");
            return;
        }

        if (DataTools.isNullString(password)) {
            ToastTool.normal("请输入密码");
            return;
        }

        // RegTools.isPassword decides which passwords are allowed; the toast text only describes
        // that rule to the user.
        if (!RegTools.isPassword(password)) {
            ToastTool.normal("密码应为4-8位数字和字母组合");
            return;
        }

        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // registerPhone equals the typed phone after the earlier check. register 1 marks this
        // phone path, against 2 for QQ and 3 for WeChat in wechartOrQQRegister.
        params.put("phone", registerPhone);
        params.put("register", 1);
        // Like login, only the Sha1 digest of the password leaves the device.
        params.put("password", sha1.encrypt(password));
        Call<String> call = Api.getInstance().service.postInsertUserInfo(ApiUtils.getCallApiHeaders(this, params,
                "PostData/PostInsertUserInfo", ""), params);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any 200 body is parsed straight into LoginEntify and saved, then the same IM
                // login and profile steps as the other paths follow.
                if (response.code() == 200) {
                    LoginEntify loginEntify = JSON.parseObject(response.body(), LoginEntify.class);
                    mLocalStorage.putString("loginData", JSON.toJSONString(loginEntify));
                    String userSig = GenerateTestUserSig.genTestUserSig(loginEntify.getUserID());
                    TUIKit.login(loginEntify.getUserID(), userSig, new IUIKitCallBack() {
                        @Override
                        public void onError(String module, final int code, final String desc) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("IMLOGIN===>", "登录失败, errCode = " + code + ", errInfo = " + desc);
                                    ToastTool.normal("聊天服务登录失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object data) {
                            HashMap<String, Object> profile = new HashMap<>();
                            if (loginEntify.getAvatar() != null && !"".equals(loginEntify.getAvatar())) {
                                //添加头像
                                if (loginEntify.getAvatar().indexOf("http") != -1) {
                                    profile.put("Tag_Profile_IM_Image", loginEntify.getAvatar());
                                } else {
                                    profile.put("Tag_Profile_IM_Image", "http://img.app.example" + loginEntify.getAvatar());
                                }
                            }
                            //添加姓名
                            profile.put("Tag_Profile_IM_Nick", loginEntify.getUserName());
                            //添加个性签名
                            profile.put("Tag_Profile_IM_SelfSignature", "");
                            //添加地址
                            profile.put("Tag_Profile_IM_Location", "sz");
                            //调用修改接口
                            TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.e("TAG===>", code + "设置失败" + desc);
                                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(mIntent);
                                    LoginActivity.this.finish();
                                }

                                @Override
                                public void onSuccess() {
                                    // Only the phone-register path logs a successful profile
                                    // update; navigation afterwards is the same as on error.
                                    Log.e("TAG===>", "设置成功");
                                    // 跳转到主页面
                                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(mIntent);
                                    LoginActivity.this.finish();
                                }
                            });
                        }
                    });
                    // Shown once the IM login has been started, before its outcome is known.
                    ToastTool.normal("注册并登录成功");
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getSms() {
        // registerPhone and smsCode are overwritten before validation, so even a rejected number
        // invalidates any code that was requested earlier.
        registerPhone = etRegisterPhone.getText().toString().trim();
        smsCode = "";
        if (DataTools.isNullString(registerPhone)) {
            ToastTool.normal("请输入手机号");
            return;
        }

        if (!RegTools.isMobileExact(registerPhone)) {
            ToastTool.normal("请输入正确手机号");
            return;
        }

        // The progress dialog opened here is closed in both callbacks.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", registerPhone);
        params.put("Action", 0);
        Call<String> call = Api.getInstance().service.postSendSmSAuthCode(ApiUtils.getCallApiHeaders(this, params,
                "PostData/PostSendSmSAuthCode", ""), params);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 200 reply stores the body as smsCode and starts the 60-second countdown;
                // a non-200 reply or a failure leaves smsCode reset, so registerUser will reject
                // any typed code.
                if (response.code() == 200) {
                    String authCode = response.body();
                    smsCode = authCode;
                    // onTick disables the button while it counts and onFinish enables it again,
                    // which limits code requests to one per countdown.
                    time.start();
                    ToastTool.normal("短信验证码已发送");
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 展示注册和登录
     */
    private void showLoginOrRegister() {
        // The active tab gets the theme colour, blue when themeType is true or unset and pink when
        // it is false, plus a visible underline. The other tab turns black with an invisible
        // underline, and the inactive panel is GONE so it takes no space.
        if (loginOrRegister) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvLoginBtn.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvLoginBtn.setTextColor(getResources().getColor(R.color.pink));
            }
            tvRegisterBtn.setTextColor(getResources().getColor(R.color.black));
            tvLoginBtnLine.setVisibility(View.VISIBLE);
            tvRegisterBtnLine.setVisibility(View.INVISIBLE);
            llLogin.setVisibility(View.VISIBLE);
            llRegister.setVisibility(View.GONE);
        } else {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvRegisterBtn.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvRegisterBtn.setTextColor(getResources().getColor(R.color.pink));
            }
            tvLoginBtn.setTextColor(getResources().getColor(R.color.black));
            tvLoginBtnLine.setVisibility(View.INVISIBLE);
            tvRegisterBtnLine.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            llRegister.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出
     */
    @Override
    public void onBackPressed() {
        // The first press shows a hint and sets isExit. A second press before the 2000 ms timer
        // clears the flag exits the app through ActivityTools.
        if (!isExit) {
            isExit = true;
            ToastTool.normal("再按一次退出程序");
            // Observable.timer emits on RxJava's computation scheduler by default, and the
            // callback only resets the boolean.
            Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    isExit = false;
                }
            });
        } else {
            ActivityTools.getActivityTool().AppExit(LoginActivity.this, false);
        }
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and clickability that onTick took away.
            tvGetSms.setText("重新获取验证码");
            tvGetSms.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is removed on every tick, so the button stays disabled for the whole
            // countdown. The division truncates, so 59500 ms left shows 59 seconds.
            tvGetSms.setClickable(false);
            tvGetSms.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching tvGetSms after the activity is destroyed.
        time.cancel();
    }

    /**
     * 微信登录回调
     *
     * @param we
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WechartLoginEvent we) {
        // Only logs that the event arrived.
        Log.e("TAG===>", "1");
        // Passes null for the QQ entity because type 1 takes the WeChat branch; the event's
        // message is parsed as WechartLoginEntify JSON. ThreadMode.MAIN delivers the event on the
        // UI thread, where the progress dialog and toasts must run.
        wechartOrQQRegister(1, null, JSON.parseObject(we.getMsg(), WechartLoginEntify.class));
    }
}
