/*
 * Runs the full-screen audio player: a three-page pager (text, player, list) sits above a row of
 * transport buttons that read and change the shared playlist state in App.nowSongInfoEntifies and
 * App.nowPlayPosition. Button handlers change the position and then post PlayerEvent messages over
 * EventBus. The activity listens for PlayerEvent replies to refresh its title, play icon and
 * sleep-timer display, and for ShareEvent requests to share the current track to WeChat, QQ or
 * Qzone. initView must run first: it loads the stored login record, builds the fragments and binds
 * MusicService, and onDestroy releases that binding.
 */
package com.syrorex.gaozhongapp.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.eventbus.ShareEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.fragment.AudioListFragment;
import com.syrorex.gaozhongapp.player.fragment.AudioTextFragment;
import com.syrorex.gaozhongapp.player.fragment.PlayAudioFragment;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.player.service.MyServiceConnection;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends BaseActivity {

    private ViewPager vpPlayer;
    private IconTextView itvMyRadioStation;
    private IconTextView itvClose;
    private TextView tvTitle;
    /**
     * Page order is fixed by initData: index 0 is the text page, 1 the player page, 2 the list
     * page; changePointShow and onPageSelected both rely on that order.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private TextView tvTextPoint;
    private TextView tvPlayerPoint;
    private TextView tvListPoint;
    private IconTextView itvPlayType;
    private IconTextView itvUpOne;
    private IconTextView itvIsPay;
    private IconTextView itvNextOne;
    private IconTextView itvTimeStop;
    private TextView tvTimeStop;
    private LinearLayout llPlayButtonShow;
    private ShowPopuWindow showPopuWindow;
    private LinearLayout llTimeStop;
    /**
     * Kept as a field so that onDestroy can unbind the same connection that initData bound.
     */
    private MyServiceConnection conn;
    /**
     * Parsed from the "loginData" JSON in local storage; its user ID is put into every share link.
     */
    private LoginEntify loginData;
    /**
     * Also needed by onActivityResult, which passes results back to the SDK so that the share
     * callbacks fire.
     */
    private Tencent mTencent;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the stored login JSON and keeps the parsed object before any share can be
        // triggered.
        showPopuWindow = new ShowPopuWindow(PlayerActivity.this);
        LocalStorage localStorage = new LocalStorage(context);
        String loginData = localStorage.getString("loginData", "");
        LoginEntify loginEntify = JSON.parseObject(loginData, LoginEntify.class);
        this.loginData = loginEntify;

        //初始化Tencent实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        vpPlayer = (ViewPager) findViewById(R.id.vpPlayer);
        itvMyRadioStation = (IconTextView) findViewById(R.id.itvMyRadioStation);
        itvClose = (IconTextView) findViewById(R.id.itvClose);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvTextPoint = (TextView) findViewById(R.id.tvTextPoint);
        tvPlayerPoint = (TextView) findViewById(R.id.tvPlayerPoint);
        tvListPoint = (TextView) findViewById(R.id.tvListPoint);

        itvPlayType = (IconTextView) findViewById(R.id.itvPlayType);
        itvUpOne = (IconTextView) findViewById(R.id.itvUpOne);
        itvIsPay = (IconTextView) findViewById(R.id.itvIsPay);
        itvNextOne = (IconTextView) findViewById(R.id.itvNextOne);
        itvTimeStop = (IconTextView) findViewById(R.id.itvTimeStop);
        llPlayButtonShow = (LinearLayout) findViewById(R.id.llPlayButtonShow);

        llTimeStop = (LinearLayout) findViewById(R.id.llTimeStop);

        tvTimeStop = (TextView) findViewById(R.id.tvTimeStop);

        // Sets the play-mode icon from the stored mode before the fragments and service are set
        // up.
        changeItvPlayTypeShow();

        initData();
    }

    /**
     * Builds the pages, wires the page indicator and binds the music service, then fills the title
     * and play icon from the current track.
     */
    private void initData() {
        mFragments.add(new AudioTextFragment());
        mFragments.add(new PlayAudioFragment());
        mFragments.add(new AudioListFragment());

        vpPlayer.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // On page 0 (text) the transport button row is hidden; pages 1 and 2 show it.
        vpPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changePointShow(position);

                if (position == 0) {
                    llPlayButtonShow.setVisibility(View.GONE);
                } else {
                    llPlayButtonShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the player page rather than the first page. An offscreen limit of 3 keeps all
        // three fragments alive while swiping.
        vpPlayer.setCurrentItem(1);
        vpPlayer.setOffscreenPageLimit(3);

        conn = new MyServiceConnection();
        // BIND_AUTO_CREATE starts MusicService if it is not yet running; the binding lasts until
        // onDestroy.
        bindService(new Intent(this, MusicService.class), conn, BIND_AUTO_CREATE);
        upDateUi();
    }

    /**
     * Expects App.nowPlayPosition to be a valid index into a non-empty App.nowSongInfoEntifies.
     * The play-button glyph depends on whether the track's getPlayType() is 1. It also resets the
     * timer area to the icon, hiding any countdown text.
     */
    private void upDateUi() {

        if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType()==1){
            itvIsPay.setText(Html.fromHtml("&#xe696;"));
        }else {
            itvIsPay.setText(Html.fromHtml("&#xe695;"));
        }
        tvTitle.setText(App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        itvTimeStop.setVisibility(View.VISIBLE);
        tvTimeStop.setVisibility(View.GONE);
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the base class's translucent flag to false for this screen.
        translucent = false;
    }

    @Override
    public void setListener() {
        itvMyRadioStation.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(PlayerActivity.this, MyStationActivity.class);
                intent.putExtra("pickFgmtIndex", 0);
                startActivity(intent);
            }
        });
        itvClose.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        itvPlayType.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Cycles the stored mode "0" → "1" → "2" → "3" → "0", and each toast names the new
                // mode: single loop, list loop, shuffle, sequential. A stored value outside "0" to
                // "3" matches no case and is left unchanged.
                String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
                switch (palyerPlayType) {
                    case "0":
                        mLocalStorage.putString("palyerPlayType", "1");
                        ToastTool.normal("单曲循环");
                        break;

                    case "1":
                        mLocalStorage.putString("palyerPlayType", "2");
                        ToastTool.normal("列表循环");
                        break;
                    case "2":
                        mLocalStorage.putString("palyerPlayType", "3");
                        ToastTool.normal("随机播放");
                        break;
                    case "3":
                        mLocalStorage.putString("palyerPlayType", "0");
                        ToastTool.normal("顺序播放");
                        break;
                }
                changeItvPlayTypeShow();
            }
        });

        itvUpOne.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Modes "0" and "1" both stop at the list start instead of wrapping. Mode "2"
                // wraps, so with 5 tracks at position 0 the position becomes 4. Mode "3" picks a
                // random different index.
                String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
                if ("0".equals(palyerPlayType) || "1".equals(palyerPlayType)) {
                    if (App.nowPlayPosition == 0) {
                        stopProgressDialog();
                        ToastTool.normal("已结是第一首了");
                    } else {
                        // The progress dialog is closed when an "updateUi" PlayerEvent reaches
                        // playerEvent below.
                        startProgressDialog("加载中...");
                        App.nowPlayPosition -= 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                } else if ("2".equals(palyerPlayType)) {
                    //列表循环
                    startProgressDialog("加载中...");
                    if (App.nowPlayPosition == 0) {
                        App.nowPlayPosition = App.nowSongInfoEntifies.size() - 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    } else {
                        App.nowPlayPosition -= 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                }else if ("3".equals(palyerPlayType)){
                    //随机播放
                    startProgressDialog("加载中...");
                    Random r = new Random();
                    // Rerolls until the random index differs from the current one; with n tracks
                    // each try succeeds with chance (n−1)/n, so 3 tracks need 1.5 tries on
                    // average.
                    boolean flag = true;
                    // a single-song list has no other song to pick
                    while(flag && App.nowSongInfoEntifies.size() > 1) {
                        int num = r.nextInt(App.nowSongInfoEntifies.size());
                        if (App.nowPlayPosition != num){
                            App.nowPlayPosition = num;
                            flag = false;
                        }
                    }
                    // With a single track the loop is skipped and the same position is posted
                    // again.
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
            }
        });

        // Posts the same "play" message as track changes do, without changing the position.
        itvIsPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //播放暂停
                startProgressDialog("加载中...");
                EventBus.getDefault().post(new PlayerEvent("play"));
            }
        });

        itvNextOne.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Mirrors the previous-track handler. Modes "0" and "1" stop at the last index,
                // and mode "2" wraps from the last index back to 0: with 5 tracks, position 4
                // becomes 0.
                startProgressDialog("加载中...");
                String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
                if ("0".equals(palyerPlayType) || "1".equals(palyerPlayType)) {
                    if (App.nowPlayPosition >= App.nowSongInfoEntifies.size() - 1) {
                        ToastTool.normal("已结是最后一首了");
                        stopProgressDialog();
                    } else {
                        startProgressDialog("加载中...");
                        App.nowPlayPosition += 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                } else if ("2".equals(palyerPlayType)) {
                    //列表循环
                    startProgressDialog("加载中...");
                    if (App.nowPlayPosition >= App.nowSongInfoEntifies.size() - 1) {
                        App.nowPlayPosition = 0;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    } else {
                        App.nowPlayPosition += 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                }else if ("3".equals(palyerPlayType)){
                    //随机播放
                    Random r = new Random();
                    // Same reroll as the previous-track shuffle: it picks any index except the
                    // current one, and with a single track it posts the same position again.
                    boolean flag = true;
                    // a single-song list has no other song to pick
                    while(flag && App.nowSongInfoEntifies.size() > 1) {
                        int num = r.nextInt(App.nowSongInfoEntifies.size());
                        if (App.nowPlayPosition != num){
                            App.nowPlayPosition = num;
                            flag = false;
                        }
                    }
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
            }
        });

        llTimeStop.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the sleep-timer popup anchored to the timer row; the chosen option comes
                // back through changeTimerCloseData.
                showPopuWindow.showTimerClosePopu(llTimeStop);
            }
        });
    }

    /**
     * Maps a popup option to a timer message. 1 cancels the timer and restores the icon. 2, 3 and
     * 4 start a timer with 600, 1800 or 3600 carried in the event's fragmentChannelPosition field.
     * 5 posts "playFinishStopFlag". Any other value posts nothing.
     */
    public void changeTimerCloseData(int time) {
        switch (time) {
            case 1:
                EventBus.getDefault().post(new PlayerEvent("channelTimerClose"));
                itvTimeStop.setVisibility(View.VISIBLE);
                tvTimeStop.setVisibility(View.GONE);
                break;
            case 2:
                PlayerEvent playerEvent = new PlayerEvent("startTimerClose");
                // The duration travels in the fragmentChannelPosition field; playerEvent reads the
                // same field back for "timerClosePlay".
                playerEvent.setFragmentChannelPosition(600);
                EventBus.getDefault().post(playerEvent);
                break;
            case 3:
                PlayerEvent playerEvent1 = new PlayerEvent("startTimerClose");
                playerEvent1.setFragmentChannelPosition(1800);
                EventBus.getDefault().post(playerEvent1);
                break;
            case 4:
                PlayerEvent playerEvent2 = new PlayerEvent("startTimerClose");
                playerEvent2.setFragmentChannelPosition(3600);
                EventBus.getDefault().post(playerEvent2);
                break;
            case 5:
                EventBus.getDefault().post(new PlayerEvent("playFinishStopFlag"));
                break;
        }
    }

    /**
     * Shows the glyph for the stored play mode; a value outside "0" to "3" leaves the icon as it
     * is.
     */
    private void changeItvPlayTypeShow() {
        String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
        switch (palyerPlayType) {
            case "0":
                itvPlayType.setText(Html.fromHtml("&#xe6aa;"));
                break;
            case "1":
                itvPlayType.setText(Html.fromHtml("&#xe654;"));
                break;
            case "2":
                itvPlayType.setText(Html.fromHtml("&#xe653;"));
                break;
            case "3":
                itvPlayType.setText(Html.fromHtml("&#xe655;"));
                break;
        }
    }

    /**
     * Serves the fragments straight from mFragments, so the page count always equals that list's
     * size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        //fragment 标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; the three dot views stand in for a tab strip.
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initData; without it the activity would leak the service
        // connection.
        unbindService(conn);
    }

    /**
     * Colours the dot for the selected page in the theme colour, blue when the stored "themeType"
     * is true or missing and pink otherwise, and turns the other two dots gray. Positions other
     * than 0 to 2 change nothing.
     */
    private void changePointShow(int position) {
        switch (position) {
            case 0:
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvTextPoint.setBackgroundResource(R.drawable.bg_circle_blue);
                } else {
                    tvTextPoint.setBackgroundResource(R.drawable.bg_circle_pink);
                }

                tvPlayerPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                tvListPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                break;
            case 1:
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvPlayerPoint.setBackgroundResource(R.drawable.bg_circle_blue);
                } else {
                    tvPlayerPoint.setBackgroundResource(R.drawable.bg_circle_pink);
                }
                tvTextPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                tvListPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                break;
            case 2:
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvListPoint.setBackgroundResource(R.drawable.bg_circle_blue);
                } else {
                    tvListPoint.setBackgroundResource(R.drawable.bg_circle_pink);
                }
                tvTextPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                tvPlayerPoint.setBackgroundResource(R.drawable.bg_circle_gray);
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // "updateUi" refreshes the track display and closes the loading dialog that the buttons
        // opened. "timerClosePlay" swaps the timer icon for formatted countdown text.
        // "changePlayerCommentFgmt" moves the pager to the text page. Other messages are ignored.
        String msg = playerEvent.getMsg();
        if ("updateUi".equals(msg)) {
            upDateUi();
            stopProgressDialog();
        } else if ("timerClosePlay".equals(msg)) {
            int time = playerEvent.getFragmentChannelPosition();
            itvTimeStop.setVisibility(View.GONE);
            // DateUtil.getTime formats the value from fragmentChannelPosition, the same field
            // changeTimerCloseData uses to send the duration.
            tvTimeStop.setText(DateUtil.getTime(time));
            tvTimeStop.setVisibility(View.VISIBLE);
        } else if ("changePlayerCommentFgmt".equals(msg)) {
            vpPlayer.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(ShareEvent event){
        String pageData = event.getPageData();
        // Only share requests tagged "PlayAudioFragment" are handled here. Types 1 and 2 go to
        // WeChat chat and moments, and only when WeChat is installed. Types 3 and 4 go to QQ and
        // Qzone.
        if ("PlayAudioFragment".equals(pageData)){
            switch (event.getShareType()){
                case 1:
                    //好友
                    if(isWeiXinAppInstall()){
                        shareToWechart(0);
                    }
                    break;
                case 2:
                    //朋友圈
                    if (isWeiXinAppInstall()){
                        shareToWechart(1);
                    }
                    break;
                case 3:
                    //qq
                    shareUrlToQQ();
                    break;
                case 4:
                    //qq空间
                    shareUrlToQzone();
                    break;
            }
        }
    }

    /**
     * 判断是否安装微信
     */
    public boolean isWeiXinAppInstall() {

        // 通过WXAPIFactory工厂，获取IWXApI的示例
        if(App.mWxApi == null)
            App.mWxApi = WXAPIFactory.createWXAPI(App.sContext, "YOUR_WX_APP_ID");

        // 判断用户是否已安装微信客户端
        boolean sIsWXAppInstalledAndSupported = App.mWxApi.isWXAppInstalled();
        // Creates App.mWxApi on first use and shares it through App. A missing WeChat client shows
        // a toast and returns false, so the caller skips sharing.
        if(!sIsWXAppInstalledAndSupported) {
            ToastTool.normal("未安装微信");
            return false;
        }
        return true;
    }

    /**
     * The flag goes straight into the request scene: 0 sends to a chat and 1 posts to moments. The
     * link includes the current track's AudioID, the logged-in user's ID and the current time in
     * milliseconds.
     */
    private void shareToWechart(int flag) {

        // 初始化一个WXWebpageObject对象
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        // 填写一个url
        localWXWebpageObject.webpageUrl = "http://app.share.example/Sharing?Action=Audio&AudioID="+App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioID()+"&su="
                +loginData.getUserID()+"&ts="+System.currentTimeMillis()+"&s=FX";
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        // 分享的标题
        localWXMediaMessage.title = App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle();
        // 分享的描述
        localWXMediaMessage.description = "蝶变高中-电台音频";
        // The thumbnail is the launcher icon scaled to 150×150; the full-size bitmap is recycled
        // once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        localWXMediaMessage.thumbData = DataUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // Prefixes the type to the current millisecond count, such as "webpage" plus the millis,
        // so each request gets a distinct transaction ID.
        localReq.transaction = buildTransaction("webpage");
        localReq.message = localWXMediaMessage;
        //0 聊天界面 1 朋友圈 2收藏
        localReq.scene = flag;
        App.mWxApi.sendReq(localReq);
    }

    private String buildTransaction(String type) {
        // A null type yields just the millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends a link share to QQ with the track title, a fixed summary and image, and the same link
     * format as the WeChat share. The result reaches BaseUiListener by way of onActivityResult.
     */
    private void shareUrlToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        params.putString("summary",  "蝶变高中-电台音频");
        params.putString("targetUrl",  "http://app.share.example/Sharing?Action=Audio&AudioID="+App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioID()+"&su="
                +loginData.getUserID()+"&ts="+System.currentTimeMillis()+"&s=FX");
        params.putString("imageUrl", "http://img.share.example/Image/shareImg.png");
        params.putString("appName", "蝶变高中");
        params.putInt("cflag", 0);
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Needs storage write permission first. If it is missing, the request is made with code 1000
     * and nothing is shared; onRequestPermissionsResult only reports a denial, so after granting,
     * the user has to choose Qzone again.
     */
    private void shareUrlToQzone() {
        //检测手机权限
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "蝶变高中");
            params.putString("summary", "蝶变高中-电台音频");
            params.putString("targetUrl",  "http://app.share.example/Sharing?Action=Audio&AudioID="+App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioID()+"&su="
                    +loginData.getUserID()+"&ts="+System.currentTimeMillis()+"&s=FX");
            // Qzone takes its images as a list of URLs, unlike the single URL string used for QQ.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("http://img.share.example/Image/shareImg.png");
            params.putStringArrayList("imageUrl", imageUrls);
            mTencent.shareToQzone(this, params, new BaseUiListener());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000: {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and shows the same toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //这里进行权限被拒绝的处理
                    Toast.makeText(context,"未设置相应权限",Toast.LENGTH_SHORT).show();

                }
                break;
            }
        }
    }

    //QQ
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // Each outcome only shows a toast: success, failure or cancel. No other state changes.
            ToastTool.normal("分享成功！");
        }

        @Override
        public void onError(UiError uiError) {
            ToastTool.normal("分享失败！");
        }

        @Override
        public void onCancel() {
            ToastTool.normal("取消分享！");
        }
    }

    //QQ返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result back to the SDK so that the QQ and Qzone share listeners receive their
        // callbacks.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
