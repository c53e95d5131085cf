/*
 * Runs the shared lifecycle of screens. onCreate picks the stored theme, lets the subclass set
 * translucent, inflates its layout and registers it with EventBus, then calls initView and
 * setListener in that order. onResume calls changeThemeShow each time the screen comes back.
 * onDestroy closes the loading dialog and undoes both registrations. updateTheme walks the whole
 * view tree, so views implementing ColorUiInterface restyle without recreating the activity.
 */
package com.syrorex.gaozhongapp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.base.AlertDialogBuilder;
import com.syrorex.gaozhongapp.ui.changetheme.ColorUiInterface;
import com.syrorex.gaozhongapp.util.ActivityManager;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：布局、初始化、点击事件模板，加载框、确认框、主题和事件总线
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected LocalStorage mLocalStorage;
    //是否沉浸式状态栏
    protected boolean translucent = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        mLocalStorage = new LocalStorage(this);
        // setTheme has to come before super.onCreate and setContentView, or the layout is inflated
        // with the manifest theme.
        setTheme(themeStyle());
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // Runs before the flag check so a subclass can turn translucent on here.
        setTranslucentFlag();
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        // Registers before initView so events posted during setup reach this screen. The base
        // playerEvent subscriber gives every subclass the subscriber method that EventBus register
        // requires.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeThemeShow();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it does not outlive the screen.
        stopProgressDialog();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置布局界面
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，findViewById、初始化数据
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 点击事件
     */
    protected abstract void setListener();

    /**
     * 是否沉浸式状态栏
     */
    protected abstract void setTranslucentFlag();

    /**
     * 子类实现此方法对主题进行变更
     */
    protected void changeThemeShow() {
    }

    /**
     * 播放器和界面刷新事件，子类按需重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
    }

    private int themeStyle() {
        // A missing key counts as true, so blue is the default; a stored false picks pink.
        return mLocalStorage.getBoolean("themeType", true) ? R.style.AppTheme_Blue : R.style.AppTheme_Pink;
    }

    /**
     * 重新应用蓝色或粉色主题，并刷新界面上所有主题控件
     */
    public void updateTheme() {
        setTheme(themeStyle());
        applyTheme(getWindow().getDecorView());
    }

    /**
     * Depth-first walk from the decor view: each ColorUiInterface view gets the current theme, and
     * any ViewGroup's children are visited too.
     */
    private void applyTheme(View view) {
        if (view instanceof ColorUiInterface) {
            ((ColorUiInterface) view).setTheme(getTheme());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }

    public void startProgressDialog(String msg) {
        // Creates one dialog lazily and reuses it, so repeated calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        // Skips show on a finishing activity, because showing a dialog on a closing window can
        // fail.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public AlertDialogBuilder creatDialogBuilder() {
        return new AlertDialogBuilder(this);
    }
}
