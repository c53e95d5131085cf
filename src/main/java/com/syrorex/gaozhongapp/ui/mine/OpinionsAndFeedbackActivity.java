/*
 * Collects a feedback text with a live character counter. On submit it checks the text is
 * non-empty and at least 10 characters long, then shows a popup from MyStationPopuWindow.
 * submissionOpinionsAndFeedback takes the qqNumStr value from its caller. It checks network state,
 * posts the text with device and network details, and finishes the activity only when the response
 * body is exactly "OK".
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.IntenetUtil;
import com.syrorex.gaozhongapp.util.MyStationPopuWindow;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈界面
 */
public class OpinionsAndFeedbackActivity extends BaseActivity {

    private LinearLayout llBack;
    private EditText etContent;
    private TextView tvContentCount;
    private ColorTextView ctvSubmission;

    /**
     * Set only by the text watcher, so it stays null until the first edit and checkSubmissionData
     * treats an untouched field as empty.
     */
    private String contentStr;

    private MyStationPopuWindow myStationPopuWindow;

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinions_and_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Created once here, before setListener wires the submit button that shows it.
        myStationPopuWindow=new MyStationPopuWindow(this);

        llBack=findViewById(R.id.llBack);
        etContent=findViewById(R.id.etContent);
        tvContentCount=findViewById(R.id.tvContentCount);
        ctvSubmission=findViewById(R.id.ctvSubmission);
    }

    @Override
    protected void setTranslucentFlag() {

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        ctvSubmission.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                checkSubmissionData();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounted after every edit: 12 typed characters show "12 / 500". The 500 is
                // fixed display text.
                contentStr=etContent.getText().toString();
                tvContentCount.setText(contentStr.length() + " / 500");
            }
        });
    }

    /**
     * 检查数据
     */
    private void checkSubmissionData(){
        if(contentStr==null || "".equals(contentStr)){
            ToastTool.normal("\u8bf7\u8f93\u5165\u95ee\u9898\u63cf\u8ff0");
            return;
        }
        // length() counts UTF-16 chars, so 9 characters are rejected and 10 pass.
        if(contentStr.length()<10){
            ToastTool.normal("\u8bf7\u8f93\u516510\u4e2a\u5b57\u4ee5\u4e0a\u7684\u95ee\u9898\u63cf\u8ff0");
            return;
        }

        //输入联系的QQ号
        myStationPopuWindow.showGetQQNumPopuWidow(llBack);
    }

    /**
     * 提交
     */
    public void submissionOpinionsAndFeedback(String qqNumStr){
        String systemVersion= IntenetUtil.packageName(this);
        String networkType="";// 网络类型

        // State 0 aborts before any request. States 1 to 5 map to labels, and any other value
        // leaves networkType empty but still submits.
        int state=IntenetUtil.getNetworkState(this);
        if(state==0){
            //无网络连接
            ToastTool.normal("\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5");
            return;
        } else if(state==1){
            networkType="wifi";
        }else if(state==2){
            networkType="2g";
        }else if(state==3){
            networkType="3g";
        }else if(state==4){
            networkType="4g";
        }else if(state==5){
            networkType="mobile";
        }

        startProgressDialog("\u52a0\u8f7d\u4e2d...");

        Map<String, Object> site = new HashMap<>();
        site.put("systemType", "android");//设备平台 ios或android
        site.put("systemVersion", systemVersion);// 版本信息
        site.put("connectionType", networkType);//当前网络环境
        // The text is passed through string2Unicode before being put in the body.
        site.put("feedbackMsg", ApiUtils.string2Unicode(contentStr));//反馈内容
        site.put("qq", qqNumStr);//qq号码

        // site feeds both the header builder and the request body.
        Call<String> call= Api.getInstance().service.postInsertFeedbackMsg(ApiUtils.getCallApiHeaders(this,site,"PostData/PostInsertFeedbackMsg",""),site);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==200){
                    // Success needs a 200 status and a body equal to "OK". Only then is the screen
                    // closed.
                    if("OK".equals(response.body())) {
                        ToastTool.normal("\u63d0\u4ea4\u6210\u529f");
                        finish();
                    }else{
                        ToastTool.normal("\u63d0\u4ea4\u5931\u8d25");
                    }
                }else{
                    ToastTool.normal("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                stopProgressDialog();
            }
        });
    }
}
