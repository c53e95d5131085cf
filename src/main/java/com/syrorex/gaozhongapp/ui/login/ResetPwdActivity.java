/*
 * Lets a user reset the login password with a phone number and an SMS code, in two steps that
 * share state. getSms validates the number, remembers it in checkPhone, asks the server to send a
 * code and stores the reply body in smsCode, then starts a one-minute countdown on the request
 * button. resetPwd accepts input only if the phone still equals checkPhone and the SHA-1 of the
 * typed code plus a fixed suffix equals smsCode, then sends the phone and the hashed password. A
 * successful getSms must therefore come before resetPwd can pass.
 */
package com.syrorex.gaozhongapp.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.DataTools;
import com.syrorex.gaozhongapp.network.RegTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.Sha1;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码：手机号+短信验证码重置登录密码
 */
public class ResetPwdActivity extends BaseActivity {
    private LinearLayout llBack;
    private EditText etPhone, etSmsCode, etPwd;
    private TextView tvGetSms, tvConfirm;
    //短信倒计时时间
    private TimeCount time;
    //获取验证码的手机号
    private String checkPhone = "";
    //短信验证码
    private String smsCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 60000 ms in 1000 ms steps: the button label counts down once a second for one minute
        // before it is enabled again.
        time = new TimeCount(60000, 1000);
        llBack = findViewById(R.id.llBack);
        etPhone = findViewById(R.id.etPhone);
        etSmsCode = findViewById(R.id.etSmsCode);
        tvGetSms = findViewById(R.id.tvGetSms);
        etPwd = findViewById(R.id.etPwd);
        tvConfirm = findViewById(R.id.tvConfirm);
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = true;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvGetSms.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                getSms();
            }
        });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                resetPwd();
            }
        });
    }

    /**
     * 获取短信
     */
    private void getSms() {
        // The number is recorded and the previous code cleared even if validation below fails, so
        // an earlier code no longer matches once a new request is tried.
        checkPhone = etPhone.getText().toString().trim();
        smsCode = "";
        if (DataTools.isNullString(checkPhone)) {
            ToastTool.normal("请输入手机号");
            return;
        }
        if (!RegTools.isMobileExact(checkPhone)) {
            ToastTool.normal("请输入正确手机号");
            return;
        }
        startProgressDialog("加载中...");
        Map<String, Object> smsMap = new HashMap<>();
        smsMap.put("PhoneNumber", checkPhone);
        smsMap.put("Action", 1);
        Api.getInstance().service.postSendSmSAuthCode(ApiUtils.getCallApiHeaders(this, smsMap, "PostData/PostSendSmSAuthCode", ""), smsMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            // The body is kept as-is; resetPwd compares it with a hash of the
                            // typed code, so only a reply holding that hash lets a reset through.
                            smsCode = response.body();
                            // The countdown starts only after a 200 reply; CountDownTimer calls
                            // onTick at once on start, which makes the button unclickable straight
                            // away.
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
     * 重置密码
     */
    private void resetPwd() {
        String phone = etPhone.getText().toString().trim();
        String smsInput = etSmsCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (DataTools.isNullString(phone)) {
            ToastTool.normal("请输入手机号");
            return;
        }
        if (!RegTools.isMobileExact(phone)) {
            ToastTool.normal("请输入正确手机号");
            return;
        }
        // Catches a number edited after the code was requested; before any request checkPhone is
        // empty, so even a valid number fails here.
        if (!checkPhone.equals(phone)) {
            ToastTool.normal("手机号变更，请重新获取验证码");
            return;
        }
        if (DataTools.isNullString(smsInput)) {
            ToastTool.normal("请输入短信验证码");
            return;
        }
        Sha1 sha1 = Sha1.getInstance();
        // The plain code is never compared; the typed code with a fixed suffix is hashed and must
        // equal the stored reply exactly.
        if (!smsCode.equals(sha1.encrypt(smsInput + "YOUR_SMS_SALT"))) {
            ToastTool.normal("短信验证码错误");
            return;
        }
        if (DataTools.isNullString(pwd)) {
            ToastTool.normal("请输入密码");
            return;
        }
        if (!RegTools.isPassword(pwd)) {
            ToastTool.normal("密码应为4-8位数字和字母组合");
            return;
        }
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // checkPhone equals phone at this point because of the check above.
        params.put("phoneNumber", checkPhone);
        // Only the value returned by sha1.encrypt is sent, never the typed password.
        params.put("password", sha1.encrypt(pwd));
        Api.getInstance().service.postRestLoginPassword(ApiUtils.getCallApiHeaders(this, params, "PostData/PostRestLoginPassword", ""), params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success needs both HTTP 200 and a body of exactly OK; any other 200 body
                        // is reported as a failure.
                        if (response.code() == 200 && "OK".equals(response.body())) {
                            ToastTool.normal("密码重置成功");
                            finish();
                        } else {
                            ToastTool.normal("密码重置失败");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching tvGetSms after the screen is gone.
        time.cancel();
    }

    /**
     * 短信倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetSms.setText("重新获取验证码");
            tvGetSms.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetSms.setClickable(false);
            // Integer division floors the seconds, e.g. 59500 ms left shows 59.
            tvGetSms.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
