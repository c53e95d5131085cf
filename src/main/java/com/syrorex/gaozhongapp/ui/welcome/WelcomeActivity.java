/*
 * Splash screen that prepares local defaults and then moves on after a delay. It stores "0" under
 * the play-type key when nothing is saved, and makes sure the local database has one
 * ListenListAlbum row with type 1 and one with type 8. It then checks runtime permissions,
 * requesting any that are missing. A LoadingTask waits 3000 ms if nothing was missing, or 5000 ms
 * if a request was made, then opens CountDownActivity and finishes this activity.
 */
package com.syrorex.gaozhongapp.ui.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum_Table;
import com.syrorex.gaozhongapp.ui.main.CountDownActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {
        translucent = true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Null and empty both count as unset, so only an unset value is replaced with "0"; a saved
        // value is kept.
        String playType = mLocalStorage.getString("palyerPlayType", "");
        if (playType == null || "".equals(playType)) {
            mLocalStorage.putString("palyerPlayType", "0");
        }

        // The type value is the lookup key: querySingle returns null when no type-1 row exists,
        // and only then is the row built and saved, so later launches reuse it.
        ListenListAlbum myDownloadListenList = SQLite.select()
                .from(ListenListAlbum.class)
                .where(ListenListAlbum_Table.type.is(1))
                .querySingle();

        if (myDownloadListenList == null) {
            myDownloadListenList = new ListenListAlbum();
            // The epoch time in milliseconds is stored as text, e.g. 1234L becomes "1234".
            myDownloadListenList.addTime = System.currentTimeMillis() + "";
            myDownloadListenList.mainType = 101;
            myDownloadListenList.type = 1;
            myDownloadListenList.name = "我的下载";
            myDownloadListenList.albumId = "";
            myDownloadListenList.anchorId = "";
            myDownloadListenList.picture = "";
            myDownloadListenList.maxShowCount = 0;
            myDownloadListenList.upDateTime = "";
            myDownloadListenList.save();
        }

        // Same create-if-absent step for the row keyed by type 8.
        ListenListAlbum myLoveListenList = SQLite.select()
                .from(ListenListAlbum.class)
                .where(ListenListAlbum_Table.type.is(8))
                .querySingle();
        if (myLoveListenList == null) {
            myLoveListenList = new ListenListAlbum();
            myLoveListenList.addTime = System.currentTimeMillis() + "";
            myLoveListenList.mainType = 100;
            myLoveListenList.type = 8;
            myLoveListenList.name = "我喜欢";
            myLoveListenList.albumId = "";
            myLoveListenList.anchorId = "";
            myLoveListenList.picture = "";
            myLoveListenList.maxShowCount = 0;
            myLoveListenList.upDateTime = "";
            myLoveListenList.save();
        }

        // checkPermission has already sent the request when it returns false; the task starts at
        // once either way, just with the longer delay.
        if (checkPermission(this)) {
            new LoadingTask(3000).execute();
        } else {
            new LoadingTask(5000).execute();
        }
    }


    /**
     * 检查并申请所需权限，全部已授权时返回true
     */
    public boolean checkPermission(Activity activity) {
        // Below API 23 there are no runtime permissions, so the method goes straight to returning
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            // Each of the four permissions is checked against the TUIKit app context, and only the
            // ones not yet granted are collected.
            if (PackageManager.PERMISSION_GRANTED!=
                    ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (PackageManager.PERMISSION_GRANTED !=
                    ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (PackageManager.PERMISSION_GRANTED !=
                    ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (PackageManager.PERMISSION_GRANTED !=
                    ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                // The request is asynchronous: false is returned immediately and the outcome
                // arrives later in onRequestPermissionsResult under REQ_PERMISSION_CODE.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
                return false;
            }
        }

        return true;
    }

    /**
     * Request code 0x100 (256) ties the permission result back to this activity's request.
     */
    private final static int REQ_PERMISSION_CODE = 0x100;

    /**
     * 权限请求结果，并回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are passed to the superclass.
        if (requestCode != REQ_PERMISSION_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Only the first entry of grantResults is examined; an empty array shows no toast.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
            }
        }
    }

    /**
     * 延时后跳转到倒计时页面
     */
    class LoadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * The 3000 default is always replaced by the constructor argument.
         */
        private int timeInt = 3000;

        public LoadingTask(int time) {
            this.timeInt = time;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The wait runs on the background thread, so the UI stays responsive; an
                // interruption is only logged and the task still reaches onPostExecute.
                Thread.sleep(timeInt);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread; finishing afterwards removes the splash from
            // the back stack, so Back does not return to it.
            Intent intent = new Intent(WelcomeActivity.this, CountDownActivity.class);
            WelcomeActivity.this.startActivity(intent);
            WelcomeActivity.this.finish();
        }
    }

}
