package com.syrorex.gaozhongapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.ActivityTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.player.service.MyServiceConnection;
import com.syrorex.gaozhongapp.util.OkGoUpdateHttpUtil;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.version.Datum;
import com.syrorex.gaozhongapp.util.version.RespUpdate;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements ConversationManagerKit.MessageUnreadWatcher {
    private TextView tvRadioStation,tvCommunity,tvPost,tvMessage, tvMine;;

    private int pickFgmtIndex = 0;

    private RadioStationFragment radioStationFragment;
    private CommunityFragment communityFragment;

    private MyServiceConnection conn;
    private boolean isExit = false;
    private String musicId = "";

    @Override
    public int getLayoutId() {return R.layout.activity_main;}

    @Override
    public void initView(Bundle savedInstanceState) {
        tvRadioStation = findViewById(R.id.tvRadioStation);
        tvCommunity = findViewById(R.id.tvCommunity);
        tvPost = findViewById(R.id.tvPost);
        tvMessage = findViewById(R.id.tvMessage);
        tvMine = findViewById(R.id.tvMine);

        conn = new MyServiceConnection();


        //接口监听
        setCustomConfig();

        //绑定服务
        bindService(new Intent(this, MusicService.class), conn, Context.BIND_AUTO_CREATE);

        FileUtil.initPath();
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        GroupChatManagerKit.getInstance();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        initFragtmet();
        changeFgmtShow();
        getVersionInfoNew();
    }

    private void initFragtmet() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        radioStationFragment = new RadioStationFragment();
        communityFragment = new CommunityFragment();
        transaction.replace(R.id.flMain,radioStationFragment);
        transaction.commit();
        changeBottomTitleShow();
    }

    private void changeBottomTitleShow() {
        if (pickFgmtIndex == 0){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvRadioStation.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvRadioStation.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvRadioStation.setTextColor(getResources().getColor(R.color.black));
        }
        if (pickFgmtIndex == 1){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvCommunity.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvCommunity.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvCommunity.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void setListener() {
        tvRadioStation.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pickFgmtIndex == 0) return;
                pickFgmtIndex = 0;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        tvCommunity.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pickFgmtIndex == 1) return;
                pickFgmtIndex = 1;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        tvPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainActivity.this,PostActivity.class);
                startActivity(intent);
            }
        });

        tvMessage.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainActivity.this,MessageActivity.class);
                startActivity(intent);
            }
        });

        tvMine.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainActivity.this,MineActivity.class);
                startActivity(intent);
            }
        });
    }

    private void changeFgmtShow() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (pickFgmtIndex){
            case 0:
                transaction.replace(R.id.flMain,radioStationFragment);
                break;
            case 1:
                transaction.replace(R.id.flMain,communityFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }


    @Override
    protected void changeThemeShow() {
        changeBottomTitleShow();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        unbindService(conn);
    }

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            ToastTool.normal("再按一次退出程序");
            Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    isExit = false;
                }
            });
        } else {
            //退出程序
            ActivityTools.getActivityTool().AppExit(this, false);
        }
    }

    private void setCustomConfig() {
        //设置IM事件监听器
        TUIKit.setIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            }

            @Override
            public void onDisconnected(int code, String desc) {

            }
        });
    }

    @Override
    public void updateUnread(int count) {

    }

    /**
     * 版本升级
     */
    private void getVersionInfoNew() {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() ;
        HashMap<String, String> params = new HashMap<>();
        new UpdateAppManager //创建对象
                .Builder()
                .setActivity(this) //传入上下文
                //设置 http 响应引擎
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl("http://apppublic.example/api/getdata/GetversionsList?projectID=1")
                .setPost(false)
                .setParams(params) //自定义请求参数
                .setTopPic(R.mipmap.top_8) //设置更新弹窗的背景图片
                .dismissNotificationProgress()
                .setTargetPath(sdCardDir)
                .build() //创建 UpdateManager
                .checkNewApp(new UpdateCallback() {
                   
                    /**
                     * 解析Json
                     *
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        Log.e("TAG===>",""+json);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        RespUpdate respUpdate = new Gson().fromJson(json,RespUpdate.class);
                        if (TextUtils.equals("OK",respUpdate.getRequestMsg())&&respUpdate.getData()!=null&&respUpdate.getData().size()>0){
                            Datum datum = respUpdate.getData().get(0);
                            String versionName="";
                            try {
                                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            updateAppBean
                                    .setUpdate(machCode(versionName,datum.getVersions())?"Yes":"No")//（必须）是否更新Yes,No
                                    .setNewVersion(datum.getVersions())//（必须）新版本号，
                                    .setApkFileUrl(datum.getApkfileurl())//（必须）下载地址
                                    .setUpdateLog(datum.getUpdateContent())//（必须）更新日志
                                    .setTargetSize(datum.getTargetsize())//大小，不设置不显示大小
                                    .setConstraint(datum.getConstraint());//强制更新
                        }
                        return updateAppBean;
                    }
                    /**
                     * 网路请求之前
                     */
                    @Override
                    public void onBefore() {
                        Logger.e("onBefore");
                    }
                    /**
                     * 没有新版本
                     */
                    @Override
                    protected void noNewApp(String error) {
                        super.noNewApp(error);
                        Logger.d("updateInfo==>" + error);
                    }
                    /**
                     * 网络请求之后
                     */
                    @Override
                    public void onAfter() {
                    }
                });
    }

    /**
     * 更新版本检测
     */
    private boolean machCode(String CURRENT_VER,String APK_VER) {
        Logger.i(CURRENT_VER);Logger.i(APK_VER);
        String[] vers_A = CURRENT_VER.split("\\.");
        String[] vers_B = APK_VER.split("\\.");
        boolean isEnd = false;
        for (int i = 0; i < vers_A.length; i++) {
            Logger.i(""+(Integer.parseInt(vers_A[i])<Integer.parseInt(vers_B[i])));
        if (Integer.parseInt(vers_A[i])<Integer.parseInt(vers_B[i])){
                isEnd = true;
                break;
            }else if (Integer.parseInt(vers_A[i])>Integer.parseInt(vers_B[i])){
                isEnd = false;
                break;
            }
        }
        Logger.i(""+isEnd);
        return isEnd;
    }
}
