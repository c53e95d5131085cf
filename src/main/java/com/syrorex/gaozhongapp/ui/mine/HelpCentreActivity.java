/*
 * Shows a static help menu in which each of three rows opens its own screen and the back row
 * closes this one. No data is loaded: initView only finds the four rows, and setListener attaches
 * their click handlers.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

public class HelpCentreActivity extends BaseActivity {

    private LinearLayout llBack;// 返回键
    private LinearLayout llContactUs;// 联系我们
    private LinearLayout llAboutDb;// 关于点播
    private LinearLayout llOpinionsAndFeedback;// 意见反馈

    /**
     * 设置布局界面
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_centre;
    }

    /**
     * 初始化控件，一般findViewById、初始化数据都是在这里进行
     *
     * @param savedInstanceState 保存数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Only view lookups happen here, so the screen looks the same on every visit.
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llContactUs = (LinearLayout) findViewById(R.id.llContactUs);
        llAboutDb = (LinearLayout) findViewById(R.id.llAboutDb);
        llOpinionsAndFeedback = (LinearLayout) findViewById(R.id.llOpinionsAndFeedback);
    }

    /**
     * 是否沉浸式状态栏
     */
    @Override
    protected void setTranslucentFlag() {
        // translucent is a BaseActivity field; setting it to false turns off the immersive status
        // bar for this screen.
        translucent = false;
    }

    /**
     * 点击事件
     */
    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
        llContactUs.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The contact, about and feedback screens are each started with a bare intent, so
                // they get no input from here.
                Intent intent = new Intent(HelpCentreActivity.this, ContactUsActivity.class);
                startActivity(intent);
            }
        });
        llAboutDb.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(HelpCentreActivity.this, AboutDbActivity.class);
                startActivity(intent);
            }
        });
        llOpinionsAndFeedback.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(HelpCentreActivity.this, OpinionsAndFeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 子类实现此方法对主题进行变更，一般setTheme操作需要在setContentView前调用<br>
     * 所以独立成方法给子类实现
     */
    @Override
    protected void changeThemeShow() {

    }
}
