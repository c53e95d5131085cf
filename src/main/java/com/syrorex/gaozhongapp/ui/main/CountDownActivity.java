/*
 * Shows a full-screen countdown to the gaokao: a background image, a quote and the number of days
 * left, all picked from DateUtil's date data. On launch it also asks for location and stores the
 * latitude, longitude and city in mLocalStorage. Tapping llFinish refreshes the channel list and
 * then either opens LoginActivity or signs in to TUIKit and opens MainActivity. The share and
 * download buttons first switch the layout to an export view with a title and QR code. After a
 * one-second delay they capture the screen, then save it or send it to WeChat or QQ, and switch
 * the layout back.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.ShareEvent;
import com.syrorex.gaozhongapp.network.ActivityTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.DateDataEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ScreenShotUtils;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;

public class CountDownActivity extends BaseActivity {

    private LinearLayout llBg, llFinish;
    private ImageView ivShare, ivDownLoad;
    private TextView tvCountDownYear, tvCountDownDays, tvMotivational;
    /**
     * Seven background drawables; DateDataEntify.getBgImgIndex() must return 0 to 6, or initData
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] bgImgs = {R.drawable.bg_count_down1, R.drawable.bg_count_down2, R.drawable.bg_count_down3, R.drawable.bg_count_down4
            , R.drawable.bg_count_down5, R.drawable.bg_count_down6, R.drawable.bg_count_down7};
    /**
     * Thirty-one quotes, indexed by DateDataEntify.getTextIndex(), which must therefore return 0
     * to 30.
     */
    private String[] motivationalStrs = {
            "你真的甘愿接受，以前比你差的人现在却比你优秀吗？我做不到！”",
            "“别再相信别人口中的玩着学，只有你才会像傻子一样的相信。”",
            "“你的日积月累，早晚会成为别人的望尘莫及。”",
            "“我相信，梦里能到达的地方，总有一天 ，脚步也能到达”",
            "“生活会辜负努力的人，但不会辜负一直努力的人”",
            "“人生最大的喜悦是每个人都说你做不到，你却完成它了”",
            "“总有一天，你会站在最亮的地方，活成自己曾经渴望的模样”",
            "“努力，为了去别人去不了的地方，看别人看不到的风景。”",
            "“最怕别人骂你一事无成的时候，你连反驳都做不到。”",
            "“最怕你一生碌碌无为，还安慰自己平凡可贵。”",

            "“若星空成为你的向往，搭建百尺高楼又何妨！”",
            "“当你停下休息时，别忘了别人还在奔跑”",
            "“有时候不是我们看到了希望才去坚持，而是我们坚持了才看到希望。”",
            "“不论你在什么时候开始，重要的是开始之后就不要停止”",
            "“如果你的梦想还站着的话，那么没有人能使你倒下”",
            "“所谓的好运气，不过是实力强大到不惧怕任何的坏运气。”",
            "“成功就是日复一日，那一点点小小努力的积累”",
            "“越被人嘲笑的梦想，就越有实现的价值。”",
            "“人生就应该努力到无能为力，拼搏到感动自己。”",
            "“要么就沉溺美好的幻想，要么就破茧于未来的朝阳。”",

            "“每一个你讨厌的现在，都有一个不够努力的曾经”",
            "“成功其实很简单，就是当你坚持不住的时候，再坚持一下”",
            "“用微笑告诉别人，今天的我，比昨天更强”",
            "“永远别急着说放弃，也许在下个路口，你就会看见希望”",
            "“不再别人面前展示自己的柔弱，笑给别人看，哭给自己听。”",
            "“所有故事都会有一个好的结局，如果没有，别急，说明故事还没到结局”",
            "“好好读书，不能保证你站在巅峰，但起码可以保护你不跌落谷底。”",
            "“当你觉得孤独无助时，想一想还有十几亿细胞只为你而活。”",
            "“什么叫成熟，你喜欢的东西依然喜欢，但可以不拥有。”",
            "“当你瞄准月亮，或许永远也射不到，但远比瞄准树梢射的高远。”",

            "“最可怕的不是有人比你优秀，而是比你优秀的人还比你更努力”"

    };
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true exits the app.
     */
    private boolean isExit = false;
    /**
     * llTop and llBottom make up the normal on-screen layout; llTitle and llQrCode replace them
     * only while a screenshot is being taken for saving or sharing.
     */
    private LinearLayout llTop, llMiddle, llBottom;
    private LinearLayout llTitle, llQrCode;
    /**
     * Filled once in initData and read only there.
     */
    private DateDataEntify dateDataEntify;

    private LinearLayout llGking;

    /**
     * Created in initView; onActivityResult forwards results to it, and ShareQQTask uses it to
     * share the screenshot.
     */
    private Tencent mTencent;
    /**
     * Its share choices come back through shareEvent as a ShareEvent tagged "CountDownActivity".
     */
    private ShowSharePopuWindow showSharePopuWindow;

    // 定位
    public AMapLocationClient mLocationClient = null;
    /**
     * Only a result with error code 0 is stored; each coordinate is stored as a decimal string, so
     * readers of "lat" and "long" must parse them. A failed fix is only logged and leaves the
     * earlier values in place.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location)
            {
                //解析定位结果
                if (location.getErrorCode() == 0) {
                    mLocalStorage.putString("lat",location.getLatitude()+"");
                    mLocalStorage.putString("long",location.getLongitude()+"");
                    mLocalStorage.putString("city",location.getCity());
                }else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected int getLayoutId() {
        // Returned to BaseActivity, which inflates this layout before initView runs.
        return R.layout.activity_count_down;
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the BaseActivity flag asking for a translucent window for this screen.
        translucent = true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Built before the views are looked up, so it exists before setListener can attach the
        // share button.
        showSharePopuWindow = new ShowSharePopuWindow(CountDownActivity.this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        llBg = findViewById(R.id.llBg);
        llFinish = findViewById(R.id.llFinish);
        ivShare = findViewById(R.id.ivShare);
        ivDownLoad = findViewById(R.id.ivDownLoad);
        tvCountDownYear = findViewById(R.id.tvCountDownYear);
        tvCountDownDays = findViewById(R.id.tvCountDownDays);
        tvMotivational = findViewById(R.id.tvMotivational);
        llTop = findViewById(R.id.llTop);
        llMiddle = findViewById(R.id.llMiddle);
        llGking = findViewById(R.id.llGking);
        llBottom = findViewById(R.id.llBottom);
        llQrCode = findViewById(R.id.llQrCode);
        llTitle = findViewById(R.id.llTitle);
        // Runs only after every view field above is assigned, because initData changes their
        // visibility at once.
        initData();
    }

    private void initData() {
        // Starts in the normal layout: top and bottom shown, title and QR code hidden.
        llTop.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        llQrCode.setVisibility(View.GONE);

        dateDataEntify = DateUtil.getDateData();

        // Example: an index of 2 from DateUtil selects bg_count_down3.
        llBg.setBackgroundResource(bgImgs[dateDataEntify.getBgImgIndex()]);
        // With 120 days left, the middle block shows the year caption and "120". At zero or fewer
        // days, the middle block is hidden and llGking is shown, and the quote and counter are
        // left unset.
        if (dateDataEntify.getCountDownDays() > 0){
            llMiddle.setVisibility(View.VISIBLE);
            llGking.setVisibility(View.GONE);
            tvMotivational.setText(motivationalStrs[dateDataEntify.getTextIndex()]);
            tvCountDownYear.setText("距离"+dateDataEntify.getCountDownYear()+"年高考还有");
            tvCountDownDays.setText(""+dateDataEntify.getCountDownDays());
        }else {
            llMiddle.setVisibility(View.GONE);
            llGking.setVisibility(View.VISIBLE);
        }

        //定位权限
        quanxian();
    }

    /**
     * Assigned in quanxian; onActivityResult reads it for request 1315, which only quanxian
     * starts, so it is set by then.
     */
    private LocationManager lm;//位置管理器
    private static final int LOCATION_CODE = 1;//定位请求码

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The location case breaks and then falls through to super. The storage case returns
        // before super, so only location results reach the base class.
        switch (requestCode){
            case LOCATION_CODE:
                // An empty grantResults counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//允许
                    initLocation();
                }else {//拒绝
                    ToastTool.normal("定位权限被禁止，相关地图功能无法使用！");
                    // On denial the three keys become empty strings, so any value from an earlier
                    // run is cleared.
                    mLocalStorage.putString("lat","");
                    mLocalStorage.putString("long","");
                    mLocalStorage.putString("city","");
                }
                break;
            // 1000 is the request code that checkWriteStoragePermission uses, so a grant here
            // continues straight into saving the screenshot.
            case 1000: //存储权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                    downLoadImg();
                }else {//拒绝
                    ToastTool.normal("未设置相应权限");
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Three steps: GPS on, then permission granted, then location started. If GPS is off, it opens
     * the system location settings with request 1315, and onActivityResult calls this again only
     * if GPS was turned on there. If permission is missing, it asks for it, and
     * onRequestPermissionsResult calls initLocation when it is granted.
     */
    public void quanxian() {
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);//获取位置管理服务
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//如果GPS没有打开
            ToastTool.normal("系统检测到未开启GPS定位服务");
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1315);//设置完成后返回到原来的界面

        } else {
            //申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){

                //申请权限
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},LOCATION_CODE);

            }else {

                //开启定位
                initLocation();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client exists only once initLocation has run; without permission or GPS it stays
        // null, so both lifecycle hooks check for that.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Frees the client's resources; the listener will not be called after this.
            mLocationClient.onDestroy();
        }
    }

    /**
     * Each call builds a new client and option set; mLocationClient is overwritten, not reused.
     */
    private void initLocation(){
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //设置定位场景为签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for one fix that prefers the latest result, not a continuous stream, so the
        // listener normally runs once per start.
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        // Always true here because the client was created above.
        if (null != mLocationClient){
            mLocationClient.setLocationOption(mLocationOption);
            //先停止再重新开始定位
            mLocationClient.stopLocation();
            // Stopping first means no earlier request on this client is still running when the new
            // one starts.
            mLocationClient.startLocation();
        }

    }

    @Override
    protected void setListener() {
        // OnNoFastClickListener delivers only onNoDoubleClick, so a quick double tap does not
        // start two requests or two captures.
        llFinish.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                goToNext();
            }
        });

        ivShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only opens the share popup; the actual share starts when its ShareEvent arrives
                // in shareEvent.
                shareImg();
            }
        });

        ivDownLoad.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //检查下存储权限权限
                checkWriteStoragePermission();
            }
        });

    }

    /**
     * Called only after the channel list is saved. A stored login that parses to null, or has a
     * null or empty user ID, sends the user to LoginActivity and closes this screen. Otherwise the
     * profile is fetched before the IM login.
     */
    private void jumpPage(){
        LoginEntify loginEntify = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);

        if (null == loginEntify){
            startActivity(new Intent(CountDownActivity.this, LoginActivity.class));
            finish();
        }else{
            String userId = loginEntify.getUserID();
            if (null == userId || "".equals(userId)){
                startActivity(new Intent(CountDownActivity.this, LoginActivity.class));
                finish();
            }else {

                getUserInfoData();
            }

        }
    }

    /**
     * On HTTP 200 it replaces "loginData" with the userInfo from the response and moves on to
     * loginTUIKit, which reads that key back. Any other code or a network failure only shows a
     * toast, and the user stays here.
     */
    private void getUserInfoData(){
        startProgressDialog("加载中...");

        Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(CountDownActivity.this,null,"GetData/GetMyInfoPageData",""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() ==200){
                            MineEntify mineEntify = JSON.parseObject(response.body(),MineEntify.class);
                            // loginTUIKit and setTUIKitLoginUserInfo both parse this refreshed
                            // value, so it must be written before loginTUIKit is called.
                            mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                            loginTUIKit();
                        }else {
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

    private void loginTUIKit(){
        LoginEntify loginEntify = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);
        String loginId = loginEntify.getUserID();
        // The user signature is generated on the device from the user ID by GenerateTestUserSig,
        // not returned by the server.
        TUIKit.login(loginId, GenerateTestUserSig.genTestUserSig(loginId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {

                // The error callback may not run on the main thread, so the toast is posted to the
                // UI thread. On error the user stays here and can tap again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("IMLOGIN===>","登录失败, errCode = " + code + ", errInfo = " + desc);
                        ToastTool.normal("登录失败，请重试");
                    }
                });

            }

            @Override
            public void onSuccess(Object data) {
                setTUIKitLoginUserInfo();
            }
        });

    }

    /**
     * Pushes the nickname, avatar, an empty signature and the location "sz" to the IM profile.
     * Either outcome opens MainActivity and finishes, so a profile failure never blocks entry.
     */
    private void setTUIKitLoginUserInfo(){
        LoginEntify loginEntify = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);

        HashMap<String, Object> profileInfoMap = new HashMap<>();
        // A null or empty avatar leaves the image key out of the map, so the IM avatar is not
        // changed.
        if (loginEntify.getAvatar() != null && !"".equals(loginEntify.getAvatar())){
            // A value containing "http" anywhere is taken as a full URL; any other value is taken
            // as a path and prefixed with the image host.
            if (loginEntify.getAvatar().indexOf("http") != -1){
                profileInfoMap.put("Tag_Profile_IM_Image", loginEntify.getAvatar());
            }else {
                profileInfoMap.put("Tag_Profile_IM_Image", "http://img.app.example" + loginEntify.getAvatar());
            }
        }
        profileInfoMap.put("Tag_Profile_IM_Nick", loginEntify.getUserName());
        // 个性签名
        profileInfoMap.put("Tag_Profile_IM_SelfSignature", "");
        // 所在地
        profileInfoMap.put("Tag_Profile_IM_Location","sz");
        TIMFriendshipManager.getInstance().modifySelfProfile(profileInfoMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("TAG===>",code + "设置失败" + desc);
                        //资料设置失败不影响进入主页
                        Intent intent = new Intent(CountDownActivity.this , MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        //跳转
                        Intent intent = new Intent(CountDownActivity.this , MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }


    /**
     * Fetches the channel list, copies over the selections the user saved before, stores the
     * merged list under "channelData" and then runs jumpPage. If the body or its channel list is
     * null, the dialog just closes and the user stays on this screen.
     */
    private void goToNext(){

        startProgressDialog("加载中...");
        Api.getInstance().service.getRadioIndexData(ApiUtils.getCallApiHeaders(CountDownActivity.this,null,"GetData/GetRadioIndexData",""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.code() ==200){
                            RecommendRadioEntify recommendRadioEntify = JSON.parseObject(response.body(),RecommendRadioEntify.class);
                            if (null != recommendRadioEntify){
                                List<RecommendRadioEntify.ChannelListBean> list = recommendRadioEntify.getChannelList();
                                if (null != list){
                                    String strData = mLocalStorage.getString("channelData","");
                                    // With nothing stored yet, the fresh list is saved as it came,
                                    // with its default selection flags.
                                    if (!"".equals(strData)){
                                        List<RecommendRadioEntify.ChannelListBean> dataList = JSON.parseArray(strData,RecommendRadioEntify.ChannelListBean.class);
                                        // Matches on channel ID. Example: stored [A selected, B
                                        // not selected] and fresh [B, C, A] give A selected and B
                                        // not selected, while C keeps its default. Channels
                                        // missing from the fresh list are dropped, because only
                                        // the fresh list is saved.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            for (int j = 0; j < list.size(); j++) {
                                                if (list.get(j).getChannelID().equals(dataList.get(i).getChannelID())){
                                                    list.get(j).setSelectd(dataList.get(i).getSelectd());
                                                }
                                            }
                                        }
                                    }
                                    mLocalStorage.putString("channelData",JSON.toJSONString(list));
                                    // The progress dialog is closed before the return, because the
                                    // shared close call at the end of onResponse is skipped.
                                    stopProgressDialog();
                                    jumpPage();
                                    return;
                                }
                            }

                        }else {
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
     * 检查写入权限
     */
    private void checkWriteStoragePermission() {
        // When permission is already granted it saves at once. Otherwise
        // onRequestPermissionsResult resumes the save under request code 1000.
        if (ContextCompat.checkSelfPermission(CountDownActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CountDownActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            downLoadImg();
        }
    }

    private void shareImg(){
        // The "CountDownActivity" tag passed here is the value shareEvent checks, so events from
        // other screens' popups are ignored.
        showSharePopuWindow.showSelectSexPopuWidow(ivShare,4,"CountDownActivity");
    }

    private void downLoadImg(){
        // Switches to the export layout before capture. CutScreenTask has no onPreExecute and
        // relies on this switch, then restores the normal layout in onPostExecute.
        llTop.setVisibility(View.GONE);
        llTitle.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        llQrCode.setVisibility(View.VISIBLE);
        new CountDownActivity.CutScreenTask().execute();
    }

    @Override
    public void onBackPressed() {
        // 第一次按下返回键 并 第二次按下之间小于2秒，就直接退出App。 否则执行设置的逻辑。
        if (!isExit) {
            isExit = true;
            ToastTool.normal("再按一次退出程序");

            //用Rxjava设置2秒延迟，然后发送false，实现两次能成功点击的要求
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>()
                    {
                        @Override
                        public void call(Long aLong) {
                            isExit = false;
                        }
                    });

            return;
        }

        // Reached only on the second press while isExit is still true.
        ActivityTools.getActivityTool().AppExit(this, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(ShareEvent shareEvent) {
        // Types 1 and 2 share to WeChat with scene 0 and 1, type 3 shares to QQ, and type 5 saves
        // the image. Any other type does nothing, as does a WeChat share when the app is not
        // installed.
        if ("CountDownActivity".equals(shareEvent.getPageData())) {
            switch (shareEvent.getShareType()) {
                case 1:
                    if (isWeiXinAppInstall()) {
                        new ShareTask(0).execute();
                    }

                    break;
                case 2:
                    if (isWeiXinAppInstall()) {
                        new ShareTask(1).execute();
                    }
                    break;
                case 3:
                    new ShareQQTask().execute();
                    break;
                case 5:
                    checkWriteStoragePermission();
                    break;

            }
        }
    }

    /**
     * 分享
     */
    private void shareToWechart(int type) {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The copy is the bitmap handed to WXImageObject.
        Bitmap viewshow = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

        llTop.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        llQrCode.setVisibility(View.GONE);

        //缩略图使用应用图标
        Bitmap bmpThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(viewshow);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The source icon and the screenshot are recycled once the scaled thumbnail exists. This
        // is why WXImageObject must be built from viewshow above, before the recycle.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpThumb, 150, 150, true);
        bmpThumb.recycle();
        viewshow.recycle();

        // The true flag lets DataUtil recycle thumbBmp once its bytes are taken.
        msg.thumbData = DataUtil.bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type;
        App.mWxApi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Gives each request a unique transaction string, for example "img" followed by the
        // current milliseconds; a null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWeiXinAppInstall() {
        // Creates the shared App.mWxApi on first use; later calls reuse it.
        if (App.mWxApi == null) {
            App.mWxApi = WXAPIFactory.createWXAPI(App.sContext, "YOUR_WX_APP_ID");
        }
        if (App.mWxApi.isWXAppInstalled()) {
            return true;
        } else {
            ToastTool.normal("未安装微信");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Tencent SDK needs results forwarded here to finish a QQ share and call
        // BaseUiListener.
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);

        // Only the GPS settings round trip uses 1315. The permission flow restarts only if GPS is
        // now on; otherwise nothing happens and location stays unset.
        if (requestCode == 1315 && lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
            quanxian();

    }

    /**
     * Reports the result of ShareQQTask's shareToQQ call with a toast, and does nothing else.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            ToastTool.normal("分享成功！");
        }

        @Override
        public void onError(UiError e) {
            ToastTool.normal("分享失败！");
        }

        @Override
        public void onCancel() {
            ToastTool.normal("取消分享！");
        }
    }

    /**
     * Switches to the export layout on the main thread and waits one second off the main thread,
     * so the new layout is drawn. It then calls shareToWechart back on the main thread, where the
     * capture must happen.
     */
    class ShareTask extends AsyncTask<Void, Void, Void> {
        /**
         * 0 or 1, set from share type 1 or 2 in shareEvent and passed as req.scene.
         */
        private int sceneType = 0;

        public ShareTask(int sceneType) {
            this.sceneType = sceneType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llTop.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            llQrCode.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            shareToWechart(sceneType);
        }
    }

    /**
     * Saves a screenshot of the export layout that downLoadImg set up. It captures after the
     * one-second wait, then restores the normal layout and reports the result.
     */
    class CutScreenTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty when ScreenShotUtils returns an empty path, which onPostExecute reports as a
         * failed save.
         */
        private String path = "";

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Unlike shareToWechart, the capture here runs on the background thread, right after
            // the delay.
            path = ScreenShotUtils.shotScreen(CountDownActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llTop.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            llQrCode.setVisibility(View.GONE);
            if ("".equals(path)) {
                ToastTool.normal("保存图片失败！");
            } else {
                ToastTool.normal("保存图片成功！");
            }
        }
    }

    /**
     * Works like CutScreenTask but switches to the export layout itself. It then shares the saved
     * file with QQ instead of only reporting that it was saved.
     */
    class ShareQQTask extends AsyncTask<Void, Void, Void> {
        private String path = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llTop.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            llQrCode.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            path = ScreenShotUtils.shotScreen(CountDownActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            llTop.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            llQrCode.setVisibility(View.GONE);
            // An empty path means the screenshot failed, and no share is attempted.
            if (path.equals("")) {
                ToastTool.normal("分享失败");
            } else {
                Bundle params = new Bundle();
                // The file path written by ScreenShotUtils is passed as the local image for the QQ
                // share.
                params.putString("imageLocalUrl", path);
                params.putString("appName", "");
                params.putInt("req_type", 5); // 分享类型：纯图片
                params.putInt("cflag", 2);
                mTencent.shareToQQ(CountDownActivity.this, params, new BaseUiListener());
            }
        }
    }
}
