/*
 * Changes the account's phone number in two steps, gated by an SMS code. getSms records the
 * entered number in checkPhone, asks the server to send a code, stores the server's reply in
 * smsCode and starts a 60-second countdown that disables the resend button. checkPhoneNum then
 * requires the same number, hashes the typed code with a fixed suffix and compares it with
 * smsCode, and validates the password. It then asks the server whether the number is free, and
 * only on "OK" calls changePhone to submit the number with the hashed password. A progress dialog
 * covers each request and is stopped on every outcome.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.DataTools;
import com.syrorex.gaozhongapp.network.RegTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.Sha1;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity {

    private IconTextView itvBack;
    private EditText etPhone;
    //短信验证码
    private EditText etSmsCode;
    //获取验证码
    private TextView tvGetSms;
    //密码
    private EditText etPwd;
    //确认
    private TextView tvConfirm;
    //短信倒计时时间
    private TimeCount time;
    //验证过的手机号
    private String checkPhone="";
    //短信验证码
    private String smsCode="";

    @Override
    public void initView(Bundle savedInstanceState) {
        time=new TimeCount(60000, 1000);
        itvBack= (IconTextView) findViewById(R.id.itvBack);
        etPhone= (EditText) findViewById(R.id.etPhone);
        etSmsCode= (EditText) findViewById(R.id.etSmsCode);
        tvGetSms= (TextView) findViewById(R.id.tvGetSms);
        etPwd= (EditText) findViewById(R.id.etPwd);
        tvConfirm= (TextView) findViewById(R.id.tvConfirm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent=true;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setListener() {
        itvBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                checkPhoneNum();
            }
        });
        tvGetSms.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                getSms();
            }
        });
    }

    /**
     * 检查手机号
     */
    private void checkPhoneNum() {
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
        // Rejects confirmation when the field was edited after the code was requested, since the
        // code belongs to checkPhone.
        if (!checkPhone.equals(phone)){
            ToastTool.normal("手机号变更，请重新获取验证码");
            return;
        }
        if(DataTools.isNullString(smsInput)){
            ToastTool.normal("请输入短信验证码");
            return;
        }
        Sha1 instance = Sha1.getInstance();
        // The code is not compared as typed. The input plus a fixed suffix goes through
        // Sha1.encrypt, and a match needs the server's reply to be that same output string.
        String encrypt = instance.encrypt(smsInput+"YOUR_SMS_SALT");
        if (!smsCode.equals(encrypt)){
            ToastTool.normal("短信验证码错误");
            return;
        }
        if (DataTools.isNullString(pwd)){
            ToastTool.normal("请输入密码");
            return;
        }
        if (!RegTools.isPassword(pwd)){
            ToastTool.normal("密码应为4-8位数字和字母组合");
            return;
        }
        startProgressDialog("加载中...");
        //查询手机号是否重复
        Call<String> stringCall = Api.getInstance().service.getUserPhoneCheck(checkPhone, ApiUtils.getCallApiHeaders(this, null, "GetData/GetUserPhoneCheck?UserPhone=" + checkPhone, ""));
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("TAG===>",response.code()+"===="+response.body());
                // Only a 200 with a body of exactly "OK" goes on. The dialog stays open on that
                // path because changePhone stops it when its own request ends.
                if (response.code()==200){
                    if ("OK".equals(response.body())){
                        //手机号修改
                        changePhone(pwd);
                    }else {
                        ToastTool.normal("手机号重复");
                        stopProgressDialog();
                    }
                }else {
                    ToastTool.normal("请求失败，请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 获取短信
     */
    private void getSms() {
        // checkPhone is overwritten before validation, so even a rejected number replaces the one
        // the earlier code was sent to.
        checkPhone = etPhone.getText().toString().trim();
        smsCode="";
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
        Call<String> sendSmSAuthCode = Api.getInstance().service.postSendSmSAuthCode(ApiUtils.getCallApiHeaders(this, smsMap, "PostData/PostSendSmSAuthCode", ""), smsMap);
        sendSmSAuthCode.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 200 stores the reply and starts the countdown, so a failed send leaves
                // the button clickable for another try.
                if (response.code() == 200) {
                    String body = response.body();
                    smsCode=body;
                    //开始倒计时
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
     * 手机号改变
     * @param pwd 密码
     */
    private void changePhone(String pwd) {
        //密码加密
        Sha1 instance = Sha1.getInstance();
        Map<String, Object> pwdMap = new HashMap<>();
        pwdMap.put("phoneNumber", checkPhone);
        // The password is sent as its Sha1 encrypt output without the SMS suffix. The number comes
        // from checkPhone, which checkPhoneNum has already matched against the field.
        pwdMap.put("password", instance.encrypt(pwd));
        // 手机号修改
        Call<String> password = Api.getInstance().service.postUpUserPhone(ApiUtils.getCallApiHeaders(this, pwdMap, "PostData/PostUpUserPhone", ""), pwdMap);
        password.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        ToastTool.normal("修改成功");
                        // The screen closes only on an "OK" body; any other reply keeps it open so
                        // the user can retry.
                        finish();
                    } else {
                        ToastTool.normal("修改失败");
                    }
                } else {
                    ToastTool.normal("修改失败");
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
        // Cancelling stops pending ticks that would otherwise keep updating tvGetSms after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * An inner, non-static class so that onTick and onFinish can reach the activity's
         * tvGetSms.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetSms.setText("重新获取验证码");
            tvGetSms.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetSms.setClickable(false);
            // Integer division shows whole seconds left; for example, 59400 ms shows 59. Each tick
            // keeps the button unclickable until onFinish enables it again.
            tvGetSms.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
