/*
 * Shows the signed-in user's profile settings screen and writes edits back to the server. On each
 * resume it fetches the profile, caches the returned user info as JSON under the loginData key of
 * mLocalStorage, and initData rebuilds every row from that cache into the loginData field that
 * later edits read. Profile edits reach the server through putUserBaseInfo, which fills unset
 * fields from loginData and refetches on success; the shown caller is userNameCheck, once the
 * server accepts a new name. An avatar change chains Matisse selection, a square UCrop crop,
 * compression and a multipart upload, linked through onActivityResult by request code. Logout
 * clears the cache, may post a player event and opens the login screen, while EventBus player
 * events refresh the play-status header.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.util.ActivityManager;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.ImageCompress;
import com.syrorex.gaozhongapp.util.MyGlideEngine;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowSettingPopuWindow;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * initView binds every view field below, and setListener dereferences them, so setListener must
 * run after initView.
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout llBack;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llPlayer;
    private LinearLayout llHeader, llNickName, llSex, llPhone, llSign, llSchool, llGrade;
    private CircleImageView civHeader;
    private TextView tvNickName, tvSex, tvPhone, tvSign, tvSchool, tvGrade;
    private ColorTextView tvLogout;

    /**
     * Popup helper created in initView; each listener that uses it recreates it first if it is
     * null.
     */
    private ShowSettingPopuWindow showSettingPopuWindow;
    /**
     * Parsed copy of the cached profile, assigned only in initData; it stays null until the first
     * profile fetch succeeds, and the name, sign, avatar upload and putUserBaseInfo paths
     * dereference it.
     */
    private LoginEntify loginData;

    @Override
    public void initView(Bundle savedInstanceState) {
        showSettingPopuWindow = new ShowSettingPopuWindow(this);
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);

        llBack = findViewById(R.id.llBack);

        llPlayer = findViewById(R.id.llPlayer);

        llHeader = findViewById(R.id.llHeader);
        civHeader = findViewById(R.id.civHeader);

        llNickName = findViewById(R.id.llNickName);
        tvNickName = findViewById(R.id.tvNickName);

        llSex = findViewById(R.id.llSex);
        tvSex = findViewById(R.id.tvSex);

        llPhone = findViewById(R.id.llPhone);
        tvPhone = findViewById(R.id.tvPhone);

        llSign = findViewById(R.id.llSign);
        tvSign = findViewById(R.id.tvSign);

        llSchool = findViewById(R.id.llSchool);
        tvSchool = findViewById(R.id.tvSchool);

        llGrade = findViewById(R.id.llGrade);
        tvGrade = findViewById(R.id.tvGrade);

        tvLogout = findViewById(R.id.tvLogout);

        // Sets the play-status header from the App's shared playlist state before any profile data
        // has arrived.
        upDatePlayStatusUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from the phone or school screens, which
        // are started with plain startActivity, reloads the rows from the server.
        getMineDataUpdate();
    }

    /**
     * Fetches the profile page, replaces the cached user info with the returned userInfo and
     * redraws the rows; both callback paths close the progress dialog.
     */
    private void getMineDataUpdate(){
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(SettingActivity.this, null, "GetData/GetMyInfoPageData", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success; any other status shows the network toast even
                // when a body arrived.
                if (response.code() == 200) {
                    MineEntify mineEntify = JSON.parseObject(response.body(),MineEntify.class);
                    // Only the userInfo part is cached, under the key that initData reads and
                    // logout clears; initData must run after this put so that it parses the new
                    // value.
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    initData();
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

    private void initData(){
        // Reads back the JSON just cached rather than the response object, so loginData always
        // matches the stored copy.
        loginData = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);

        // A null avatar, or one containing http anywhere, is passed on unchanged; any other value,
        // such as /a.png, is treated as a path and gets the image host prefix.
        if (loginData.getAvatar() == null || loginData.getAvatar().indexOf("http") != -1){
            GlideDisplayImage.showImg(SettingActivity.this, loginData.getAvatar(), civHeader);
        }else {
            GlideDisplayImage.showImg(SettingActivity.this, "http://img.example" + loginData.getAvatar(), civHeader);
        }

        // String concatenation turns a null user name into the text null instead of passing null
        // to setText.
        tvNickName.setText(loginData.getUserName() + "");
        // Sex is stored as a string code: 1 shows 男, 0 shows 女, and null or any other value clears
        // the text.
        if ("1".equals(loginData.getSex())){
            tvSex.setText("男");
        }else if ("0".equals(loginData.getSex())){
            tvSex.setText("女");
        }else {
            tvSex.setText("");
        }
        // A phone made only of whitespace counts as unbound, the same as null.
        if (loginData.getPhone() != null && !"".equals(loginData.getPhone().trim())){
            tvPhone.setText(loginData.getPhone() + "");
        }else {
            tvPhone.setText("未绑定手机号");
        }
        tvSign.setText(loginData.getSignature() + "");
        tvSchool.setText(loginData.getSchool() + "");

        // Only the calendar year of the device clock is compared, so the shown grade changes at
        // the new year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        // 获取当前系统时间
        Date date = new Date(System.currentTimeMillis());
        // entranceYear minus the current year picks the grade. If they are equal, 0 shows 高三; one
        // year ahead gives 1 and shows 高二; two years ahead shows 高一. Any other difference,
        // including a negative one, shows an empty grade. An empty entranceYear also shows an empty
        // grade; any other non-numeric entranceYear throws here.
        int keyValue = TextUtils.isEmpty(loginData.getEntranceYear()) ? -1 : Integer.parseInt(loginData.getEntranceYear()) - Integer.parseInt(sdf.format(date));
        switch (keyValue){
            case 0:
                tvGrade.setText("高三");
                break;
            case 1:
                tvGrade.setText("高二");
                break;
            case 2:
                tvGrade.setText("高一");
                break;
            default:
                tvGrade.setText("");
                break;
        }
    }

    /**
     * Shows the theme-tinted GIF when the current track's playType is 1 and the static icon
     * otherwise; with a null or empty playlist nothing changes, so both views keep their current
     * visibility.
     */
    private void upDatePlayStatusUi(){
        //更新播放头显示
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0){
            // nowPlayPosition must be a valid index into nowSongInfoEntifies here, since only the
            // list's size is checked.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1){
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // The themeType flag defaults to true, so an unset theme gets the blue GIF.
                if (mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            }else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server whether the new name is free before saving it; string2Unicode converts the
     * name both for the query argument and inside the path string given to getCallApiHeaders.
     */
    public void userNameCheck(String userNameStr){
        startProgressDialog("加载中...");
        Api.getInstance().service.getUserNameCheck(ApiUtils.string2Unicode(userNameStr),ApiUtils.getCallApiHeaders(SettingActivity.this, null, "GetData/GetUserNameCheck?userName=" + ApiUtils.string2Unicode(userNameStr), "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    // Only a body of exactly "OK" accepts the name. On success only the name is
                    // passed, so the other fields fall back to cached values.
                    if ("OK".equals(result)){
                        putUserBaseInfo(userNameStr,"","","","");
                    }else {
                        // Any other 200 body, including an empty one, is treated as a duplicate
                        // name and nothing is saved.
                        ToastTool.normal("用户名重复");
                    }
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

    @Override
    protected void setTranslucentFlag() {//无沉浸式状态栏
        // Sets BaseActivity's translucent flag to false for this screen.
        translucent = false;
    }

    /**
     * Left empty so this screen shows no theme background; theme events still reach updateTheme
     * through playerEvent.
     */
    @Override
    protected void changeThemeShow() {
        //没有主题背景
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setListener() {
        // Every row uses OnNoFastClickListener, whose onNoDoubleClick is the handler; the name and
        // sign rows read loginData, so they need a finished profile load.
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        llHeader.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //选择头像图片
                selectImage();
            }
        });

        llNickName.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //添加设置
                if (showSettingPopuWindow == null){
                    showSettingPopuWindow = new ShowSettingPopuWindow(SettingActivity.this);
                }
                // Mode 0 edits the user name and starts from the current name; the sign row uses
                // mode 1 with the current signature.
                showSettingPopuWindow.showSetUserNameOrSignPopu(llNickName,0,loginData.getUserName());
            }
        });

        llSex.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (showSettingPopuWindow == null){
                    showSettingPopuWindow = new ShowSettingPopuWindow(SettingActivity.this);
                }
                // The sex choice is handled inside the popup helper, anchored to this row.
                showSettingPopuWindow.showSelectSexPopuWidow(llSex);
            }
        });

        llPhone.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangePhoneActivity.class);
                startActivity(intent);
            }
        });

        llSign.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (showSettingPopuWindow == null){
                    showSettingPopuWindow = new ShowSettingPopuWindow(SettingActivity.this);
                }
                showSettingPopuWindow.showSetUserNameOrSignPopu(llSign,1,loginData.getSignature());
            }
        });

        llSchool.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SelectSchoolActivity.class);
                startActivity(intent);
            }
        });

        llGrade.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (showSettingPopuWindow == null){
                    showSettingPopuWindow = new ShowSettingPopuWindow(SettingActivity.this);
                }
                // The grade choice is likewise handled inside the popup helper, anchored to the
                // grade row.
                showSettingPopuWindow.showSelectGradePopuWidow(llGrade);
            }
        });

        tvLogout.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Asks for confirmation before any session teardown happens.
                logout();
            }
        });
    }

    /**
     * Opens the Matisse picker for one JPEG or PNG, with camera capture through the named file
     * provider; the result returns to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void selectImage() {
        Matisse.from(SettingActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)//是否显示数量
                .maxSelectable(1)//最多选择数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.sendtion.matisse.fileprovider"))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Request code for the picker; onActivityResult tells it apart from UCrop.REQUEST_CROP, so the
     * two values must differ.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Starts UCrop on the chosen image with a 1:1 ratio and a circular dimmed layer, writing a PNG
     * named by the current millisecond time into the external cache dir; the result comes back as
     * UCrop.REQUEST_CROP.
     */
    private void photoClip(Uri sourceUri) {
        //options可用于个性化裁剪界面：
        UCrop.Options options = new UCrop.Options();
        //裁剪后保存到文件中
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png")));
        //输出为1:1的图片
        uCrop.withAspectRatio(1, 1);
        //输出为PNG格式的图片
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        //设置三个标签页可用的手势：缩放、旋转、全部
        options.setAllowedGestures(1, 2, 3);
        //设置toolbar的标题
        options.setToolbarTitle("裁剪");
        //设置裁剪框的边框粗细
        options.setCropFrameStrokeWidth(1);
        //设置最大缩放倍数
        options.setMaxScaleMultiplier(10f);
        //设置隐藏底部容器(包含 旋转+缩放)
        options.setHideBottomControls(true);
        //设置是否展示矩形网格
        options.setShowCropGrid(false);
        //设置圆形裁剪框
        options.setCircleDimmedLayer(true);
        //是否显示裁剪框
        options.setShowCropFrame(false);


        //裁剪界面 字体 颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        //裁剪外 黑色透明度
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        //标题栏背景色
        options.setToolbarColor(Color.parseColor("#000000"));
        //状态栏背景色
        options.setStatusBarColor(Color.parseColor("#000000"));
        //裁剪网格的颜色
        options.setCropGridColor(Color.YELLOW);
        //矩形裁剪框 颜色
        options.setCropFrameColor(Color.YELLOW);
        uCrop.withOptions(options);

        //进入裁剪界面
        uCrop.start(SettingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CODE_CHOOSE) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (uris != null && uris.size() > 0) {
                        // Only the first picked image is cropped; maxSelectable(1) already limits
                        // the picker to one.
                        photoClip(uris.get(0));
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);
                    // Passes the cropped file's local path, since uploadHeaderImg compresses from
                    // a file path rather than a Uri.
                    uploadHeaderImg( "" + resultUri.getPath());
                }
            }
        }
    }

    /**
     * Uploads the avatar as a multipart request: userID goes into the extra header map and also as
     * a text part, and the compressed image is added as a file part.
     */
    private void uploadHeaderImg(String imgUrl){
        startProgressDialog("加载中...");
        // parts 添加的就是其他的一系列参数。 headers 是请求头中的内容。
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, RequestBody> parts = new HashMap<String, RequestBody>();
        headers.put("userID", "" + loginData.getUserID());
        parts.put("userID", parseRequestBody("" + loginData.getUserID()));

        // With an empty path, or when compression returns null, the request is still sent carrying
        // only the userID part.
        if (!TextUtils.isEmpty(imgUrl)){
            File compressedImageFile = ImageCompress.compressandsaveimage(imgUrl);//压缩图片
            if (compressedImageFile != null) {
                RequestBody requestImgFile = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
                // When the map is sent as a multipart part map, the key is written inside
                // name="...", so this key yields name="picfiles"; filename="<millis>.png" for the
                // image part.
                parts.put("picfiles\"; filename=\"" + System.currentTimeMillis() + ".png", requestImgFile);
            }
        }
        Api.getInstance().service.postUpUserAvatar(ApiUtils.getCallApiHeaders(SettingActivity.this, headers, "PostData/PostUpUserAvatar", ""), parts).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call,Response<String> response) {
                Log.e("TAG===>",response.code() + "====" + response.body());
                if (response.code() == 200) {
                    ToastTool.normal("上传头像成功");
                    // A successful upload refetches the profile so the new avatar is cached and
                    // redrawn.
                    getMineDataUpdate();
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
     * 参数格式转换 因为 照片上传使用的RequestBody
     */
    public RequestBody parseRequestBody(String param) {
        // Wraps a plain value as a text/plain part so it can sit in the same RequestBody map as
        // the image file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;
    }

    private void logout(){
        // Only the left button gets a listener here, and it starts the logout; the dialog is
        // cancelable.
        creatDialogBuilder()
                .setDialog_message("是否退出当前账号?")
                .setDialog_Left("退出")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timLogout();
                    }
                })
                .builder().show();
    }

    /**
     * Both IM logout callbacks run the same local teardown, so the user leaves this account on the
     * device whether or not the server logout succeeds.
     */
    private void timLogout(){
        //退出腾讯云
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String errorInfo) {
                Log.e("TAG===>","腾讯云登出报错啦");
                // Emptying the cached profile is the local sign-out; the error path does it just
                // as the success path does.
                mLocalStorage.putString("loginData","");
                //判断收藏是否在播放状态，有则停止
                if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0){
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1){
                        // Posts PlayerEvent("play") only when the current track has playType 1,
                        // the same check that drives the GIF header.
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                }
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                //关闭所有其它Activity，并打开新的Activity
                ActivityManager.getInstance().exit();
            }

            @Override
            public void onSuccess() {
                // Same teardown as onError: clear the cache, possibly post the play event, then
                // open the login screen and call exit.
                mLocalStorage.putString("loginData","");
                //判断收藏是否在播放状态，有则停止
                if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0){
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1){
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                }
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                //关闭所有其它Activity，并打开新的Activity
                ActivityManager.getInstance().exit();
            }
        });
    }

    /**
     * Main-thread bus handler: updateUi only redraws the play-status header, updateTheme reapplies
     * the theme and then redraws it, and any other message is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String msg = event.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        }else if ("updateTheme".equals(msg)) {
            updateTheme();//影响全部Theme事件
            upDatePlayStatusUi();//单独电台头部UI
        }
    }

    /**
     * Sends the full profile: each argument that is null or empty falls back to the matching
     * loginData value, while province and phone always come from loginData. For example,
     * putUserBaseInfo(newName, "", "", "", "") sends newName with the cached sex, school,
     * entranceYear and signature.
     */
    public void putUserBaseInfo(String name,String sex,String sign,String school,String entrantYear){
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID","" + loginData.getUserID());
        if (name != null && !"".equals(name)){
            map.put("userName", name);
        }else {
            map.put("userName",loginData.getUserName());
        }
        if (sex != null && !"".equals(sex)){
            map.put("sex", sex);
        }else {
            map.put("sex",loginData.getSex());
        }
        // Concatenation sends a null province or phone as the text null, whereas the other
        // fallbacks put the null value itself into the map.
        map.put("province", loginData.getProvince() + "");
        if (school != null && !"".equals(school)){
            map.put("school",school);
        }else {
            map.put("school",loginData.getSchool());
        }
        if (entrantYear != null && !"".equals(entrantYear)){
            map.put("entranceYear",entrantYear);
        }else {
            map.put("entranceYear",loginData.getEntranceYear());
        }
        if (sign != null && !"".equals(sign)){
            map.put("signature", sign);
        }else {
            map.put("signature",loginData.getSignature());
        }
        map.put("phone", "" + loginData.getPhone());
        // The same map is given to getCallApiHeaders and sent as the request body, so both see
        // identical values.
        Api.getInstance().service.putUserBaseInfo(ApiUtils.getCallApiHeaders(SettingActivity.this, map, "PutData/PutUserBaseInfo", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // As elsewhere, only HTTP 200 counts as success; any other status shows the
                // network toast.
                if (response.code() == 200) {
                    ToastTool.normal("修改成功");
                    // Refetching replaces the cache, so loginData reflects the saved values before
                    // the next edit falls back on it.
                    getMineDataUpdate();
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
}
