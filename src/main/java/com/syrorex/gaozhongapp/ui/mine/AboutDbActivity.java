/*
 * Shows an about screen: it fills the version label from IntenetUtil.packageName and opens the
 * function-introduction and privacy-policy screens on tap. initView binds the four views and fills
 * the label through initData. setListener attaches the click handlers to those same fields, so it
 * depends on initView having run first.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.util.IntenetUtil;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

public class AboutDbActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvVersion;
    private TextView tvIntroductionToFunctions;
    private TextView tvPrivacyPolicy;

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvIntroductionToFunctions = (TextView) findViewById(R.id.tvIntroductionToFunctions);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //获取当前版本号
        String versionName = IntenetUtil.packageName(this);
        // The label is a fixed prefix followed by the returned string; for example, a value of
        // 1.2.0 gives 蝶变高中V1.2.0.
        tvVersion.setText("蝶变高中V"+versionName);
    }


    /**
     * Left empty, so theme changes do not alter this screen.
     */
    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_db;
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the base class's translucent flag to false for this screen.
        translucent=false;
    }


    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Back only finishes the activity, which returns to the screen that started it.
                finish();
            }
        });
        //功能介绍
        tvIntroductionToFunctions.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intentIntroductionFunctions=new Intent(AboutDbActivity.this, IntroductionFunctionsActivity.class);
                AboutDbActivity.this.startActivity(intentIntroductionFunctions);
            }
        });
        //隐私政策
        tvPrivacyPolicy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Reuses the variable name from the previous handler but opens
                // HelpPrivacyPolicyActivity.
                Intent intentIntroductionFunctions=new Intent(AboutDbActivity.this, HelpPrivacyPolicyActivity.class);
                AboutDbActivity.this.startActivity(intentIntroductionFunctions);
            }
        });

    }
}
