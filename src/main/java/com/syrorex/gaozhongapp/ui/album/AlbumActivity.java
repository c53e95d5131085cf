/*
 * Shows one album as four tabbed fragments (details, list, anchor, comments) and lets the user
 * share it to WeChat, QQ or Qzone. Three requests run in a chain: album list, then anchors, then
 * the user's purchases. Only after the third succeeds are the fragments built, each handed the
 * same album data, anchor list, membership flag and purchase flag. The shared selectFgmt index
 * (0–3) drives two things: the tab title styling in initTitleShow and which fragment is visible in
 * changeFgmtShow. EventBus messages refresh the play indicator, switch to the comments tab, or
 * start a share.
 */
package com.syrorex.gaozhongapp.ui.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.eventbus.ShareEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.AlbumAnchorFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActivity extends BaseActivity {
    /**
     * Tab index used by both switches and initTitleShow: 0 details, 1 list, 2 anchor, 3 comments;
     * only these four values are handled.
     */
    private int selectFgmt = 1;//1代表选中专辑列表
    /**
     * QQ SDK instance used by the QQ and Qzone shares; it also receives onActivityResult so share
     * results reach BaseUiListener.
     */
    private Tencent mTencent;
    private LinearLayout llBack;//返回键
    private LinearLayout llPlayer;//进入播放器
    private TextView tvDetails;//专辑简介
    private TextView tvList;//专辑列表
    private TextView tvComment;//评论
    private TextView tvAnchor;//主播
    /**
     * Static icon shown while the current track is not playing; givPlayStatus is the animated
     * counterpart shown while it plays.
     */
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    /**
     * Parsed login record; supplies the membership end time in initData and the user ID placed in
     * every share URL.
     */
    private LoginEntify loginData;

    /**
     * Album identity from the launching intent; it goes into the request paths, the header path
     * strings, the purchase match and the share URLs.
     */
    private String radioID;
    private String radioType;

    /**
     * Result of the first request; stays null until it succeeds, and its radio name becomes the
     * share title or summary.
     */
    private AlbumListFgmtEntify albumListFgmtEntify;
    private List<AlbumAnchorFgmtEntify> resultData;//电台对应主播
    /**
     * Set to true in getBuyAlbumDetails when this radioID appears in the purchase list; nothing
     * shown here resets it.
     */
    private boolean hasBuyAlbumStatus = false;
    private boolean isMember=false;//真为会员，假为非会员
    /**
     * All four fragments are created together in initFragtmet and stay null until the request
     * chain completes.
     */
    private AlbumListFragment albumListFragment;
    private AlbumCommentFragment albumCommentFragment;
    private AlbumDetailsFragment albumDetailsFragment;
    private AlbumAnchorFragment albumAnchorFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Login data has to be read before initData, because the membership check calls
        // loginData.getFinishTime().
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);

        // Creates the QQ SDK instance used by shareUrlToQQ and shareUrlToQzone.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        //获取intent传值
        selectFgmt = getIntent().getIntExtra("selectFgmtPosition", 1);
        radioID = getIntent().getStringExtra("radioID");
        radioType = getIntent().getStringExtra("radioType");

        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);

        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        tvList = (TextView) findViewById(R.id.tvList);
        tvAnchor = (TextView) findViewById(R.id.tvAnchor);
        tvComment = (TextView) findViewById(R.id.tvComment);

        // Views are bound above before initData runs, because the request callbacks end by styling
        // the tab titles and swapping fragments.
        initData();
    }

    /**
     * Every fragment receives the values these fields hold at this moment, so this must run only
     * after all three requests have filled them. All four are added to flAlbum, then every
     * fragment except the one for selectFgmt is hidden.
     */
    private void initFragtmet() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        albumDetailsFragment = new AlbumDetailsFragment();
        albumDetailsFragment.setTopData(albumListFgmtEntify, resultData, radioID, isMember,hasBuyAlbumStatus);
        albumListFragment = new AlbumListFragment();
        albumListFragment.setTopData(albumListFgmtEntify, resultData, radioID, isMember,hasBuyAlbumStatus);
        albumAnchorFragment = new AlbumAnchorFragment();
        albumAnchorFragment.setTopData(albumListFgmtEntify, resultData, radioID, isMember,hasBuyAlbumStatus);
        albumCommentFragment = new AlbumCommentFragment();
        albumCommentFragment.setTopData(albumListFgmtEntify, resultData, radioID, isMember,hasBuyAlbumStatus);

        transaction.add(R.id.flAlbum, albumDetailsFragment);
        transaction.add(R.id.flAlbum, albumListFragment);
        transaction.add(R.id.flAlbum, albumAnchorFragment);
        transaction.add(R.id.flAlbum, albumCommentFragment);
        switch (selectFgmt) {
            case 0:
                transaction.hide(albumListFragment);
                transaction.hide(albumAnchorFragment);
                transaction.hide(albumCommentFragment);
                transaction.show(albumDetailsFragment);
                break;
            case 1:
                transaction.hide(albumAnchorFragment);
                transaction.hide(albumCommentFragment);
                transaction.hide(albumDetailsFragment);
                transaction.show(albumListFragment);
                break;
            case 2:
                transaction.hide(albumCommentFragment);
                transaction.hide(albumDetailsFragment);
                transaction.hide(albumListFragment);
                transaction.show(albumAnchorFragment);
                break;
            case 3:
                transaction.hide(albumDetailsFragment);
                transaction.hide(albumListFragment);
                transaction.hide(albumAnchorFragment);
                transaction.show(albumCommentFragment);
                break;
        }
        // The transaction runs from a network callback that may arrive after the activity saved
        // its state; a plain commit would throw in that case, while this variant lets the commit
        // go through.
        transaction.commitAllowingStateLoss();
        initTitleShow();
    }

    /**
     * Called on tab clicks and events; it returns early while loading, so a click during loading
     * only restyles the titles. initFragtmet later shows the fragment for the updated selectFgmt.
     * Checking one fragment is enough because all four are created together.
     */
    private void changeFgmtShow() {
        if (albumListFragment == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (selectFgmt) {
            case 0:
                transaction.hide(albumListFragment);
                transaction.hide(albumAnchorFragment);
                transaction.hide(albumCommentFragment);
                transaction.show(albumDetailsFragment);
                break;
            case 1:
                transaction.hide(albumAnchorFragment);
                transaction.hide(albumCommentFragment);
                transaction.hide(albumDetailsFragment);
                transaction.show(albumListFragment);
                break;
            case 2:
                transaction.hide(albumCommentFragment);
                transaction.hide(albumDetailsFragment);
                transaction.hide(albumListFragment);
                transaction.show(albumAnchorFragment);
                break;
            case 3:
                transaction.hide(albumDetailsFragment);
                transaction.hide(albumListFragment);
                transaction.hide(albumAnchorFragment);
                transaction.show(albumCommentFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Decides membership from the stored end time, then starts the request chain: initData,
     * getAnchorData, getBuyAlbumDetails, then initFragtmet.
     */
    private void initData() {
        //判断用户是否为会员
        if (loginData.getFinishTime() != null && !"".equals(loginData.getFinishTime())) {
            //有截止时间，判断是否到期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date finishDate = null;
            try {
                // Slashes are turned into dashes so that end times written with either separator
                // fit the "yyyy-MM-dd HH:mm:ss" pattern. If parsing fails, finishDate stays null.
                finishDate = formatter.parse(loginData.getFinishTime().replace("/", "-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //判断是否过期
            if (DateUtil.getDaysBetweenTwoDate(new Date(), finishDate) > 0) {
                //大于零，说明没到期，小于零说明到期了
                isMember = true;
            } else {
                //到期了
                isMember = false;
            }
        } else {
            // No end time at all means the user is treated as a non-member.
            isMember = false;
        }

        startProgressDialog("加载中...");
        // The header path repeats the endpoint and its query string with radioType and radioID
        // appended as they are.
        Call<String> call = Api.getInstance().service.getRaListByRadioTypeAndRid(radioType, radioID,
                ApiUtils.getCallApiHeaders(this, null, "GetData/GetRaListByRadioTypeAndRid?radioType=" + radioType + "&radioID=" + radioID, ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success; any other code shows the network toast, and the
                // chain stops.
                if (response.code() == 200) {
                    String body = response.body();
                    albumListFgmtEntify = JSON.parseObject(body, AlbumListFgmtEntify.class);
                    // If the body parses to null, the chain stops without a toast, and no
                    // fragments are ever built.
                    if (albumListFgmtEntify != null)
                    {
                        getAnchorData();//获取电台对应主播
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // The dialog is stopped on both branches. When the chain continues, the next step
                // has already started its own dialog.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //获取电台对应主播
    private void getAnchorData() {
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getZhuBoAudioInfoByRadioID(radioID,
                ApiUtils.getCallApiHeaders(this, null, "GetData/GetZhuBoAudioInfoByRadioID?radioID=" + radioID, ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // The anchor list is kept as parsed, which may be null or empty; the chain
                    // goes on to the purchase check either way.
                    resultData = JSON.parseArray(body, AlbumAnchorFgmtEntify.class);
                    //获取是否购买该专辑
                    getBuyAlbumDetails();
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

    //获取是否购买该专辑
    private void getBuyAlbumDetails() {
        startProgressDialog("加载中...");
        // Fetches the user's purchased albums, which are then matched against radioID to set
        // hasBuyAlbumStatus.
        Call<String> call = Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetYgRadioList", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    List<BuyListEntify> buyAlbumData = JSON.parseArray(body, BuyListEntify.class);
                    // The loop does not break, but a match only ever sets the flag to true, so
                    // duplicates or later items change nothing.
                    if (buyAlbumData != null && buyAlbumData.size() > 0) {
                        for (int i = 0; i < buyAlbumData.size(); i++)
                            if (radioID.equals(buyAlbumData.get(i).getRadioID())) {
                                hasBuyAlbumStatus = true;
                            }
                    }
                    // Fragments are built only on a 200 here. On any failure in the chain the
                    // screen keeps its tab titles and no content.
                    initFragtmet();
                    // Repeats the same hide/show for the current selectFgmt that initFragtmet just
                    // applied.
                    changeFgmtShow();
                    // Sets the play indicator once the content is in place.
                    upDatePlayStatusUi();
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
     * For each tab, the selected one gets a white rounded background with text in the theme color,
     * and the others get white text on a theme-colored background. themeType true (the default)
     * means blue, false means pink. Example: with selectFgmt 2 in the blue theme, tvAnchor has
     * blue text on white, and the other three have white text on blue.
     */
    private void initTitleShow() {
        if (selectFgmt == 0) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvDetails.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvDetails.setTextColor(getResources().getColor(R.color.pink));
            }
            tvDetails.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvDetails.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvDetails.setBackgroundResource(R.color.blue);
            } else {
                tvDetails.setBackgroundResource(R.color.pink);
            }
        }
        if (selectFgmt == 1) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvList.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvList.setTextColor(getResources().getColor(R.color.pink));
            }
            tvList.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvList.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvList.setBackgroundResource(R.color.blue);
            } else {
                tvList.setBackgroundResource(R.color.pink);
            }
        }
        if (selectFgmt == 2) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvAnchor.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvAnchor.setTextColor(getResources().getColor(R.color.pink));
            }
            tvAnchor.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvAnchor.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvAnchor.setBackgroundResource(R.color.blue);
            } else {
                tvAnchor.setBackgroundResource(R.color.pink);
            }
        }
        if (selectFgmt == 3) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvComment.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvComment.setTextColor(getResources().getColor(R.color.pink));
            }
            tvComment.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvComment.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvComment.setBackgroundResource(R.color.blue);
            } else {
                tvComment.setBackgroundResource(R.color.pink);
            }
        }
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected void setListener() {
        // Back closes this screen.
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the player screen with no extras.
                Intent intent = new Intent(AlbumActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        tvDetails.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reselecting the current tab returns early, so no redundant transaction is made.
                // The other tab handlers follow the same pattern: restyle the titles first, then
                // switch fragments.
                if (selectFgmt == 0) return;
                selectFgmt = 0;
                initTitleShow();
                changeFgmtShow();
            }
        });
        tvList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectFgmt == 1) return;
                selectFgmt = 1;
                initTitleShow();
                changeFgmtShow();
            }
        });
        tvAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectFgmt == 2) return;
                selectFgmt = 2;
                initTitleShow();
                changeFgmtShow();
            }
        });
        tvComment.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectFgmt == 3) return;
                selectFgmt = 3;
                initTitleShow();
                changeFgmtShow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can change views directly. "updateUi" refreshes the play
     * indicator; "albumListFgmtChangeComment" jumps to the comments tab.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent messageEvent) {
        String msg = messageEvent.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        } else if ("albumListFgmtChangeComment".equals(msg)) {
            selectFgmt=3;
            initTitleShow();
            changeFgmtShow();
        }
    }

    //更新播放状态ui
    private void upDatePlayStatusUi() {
        // Reads the app-wide playlist at App.nowPlayPosition. If the list is null or empty, both
        // indicator views keep their current visibility.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // playType 1 shows the animated image; any other value shows the static icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//选中音频播放
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setImageResource(R.drawable.show_player_white);
            } else {//选中音频暂停
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reacts only when the event names one of the four album fragments, so share requests from
     * other screens are ignored here. shareType values 1–4 map to WeChat chat, WeChat Moments, QQ
     * and Qzone; any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(ShareEvent messageEvent) {
        String pageName = messageEvent.getPageData();
        if ("AlbumDetailsFragment".equals(pageName)
                || "AlbumListFragment".equals(pageName)
                || "AlbumAnchorFragment".equals(pageName)
                || "AlbumCommentFragment".equals(pageName)) {
            switch (messageEvent.getShareType()) {
                case 1://微信
                    if (isWeiXinAppInstall()) {
                        // The WeChat SDK scene 0 sends to a chat; the 1 passed below posts to
                        // Moments.
                        shareToWechart(0);
                    }
                    break;
                case 2://朋友圈
                    if (isWeiXinAppInstall()) {
                        shareToWechart(1);
                    }
                    break;
                case 3://QQ
                    shareUrlToQQ();
                    break;
                case 4://QQ空间
                    shareUrlToQzone();
                    break;
            }
        }
    }

    //判断微信是否安装
    public boolean isWeiXinAppInstall() {
        // Creates the shared WeChat API object the first time it is needed and stores it on App,
        // so later checks and sendReq reuse it.
        if (App.mWxApi == null) {
            App.mWxApi = WXAPIFactory.createWXAPI(App.sContext, "YOUR_WECHAT_APP_ID");
        }
        if (App.mWxApi.isWXAppInstalled()) {
            return true;
        } else {
            // When WeChat is missing, the user is told and both WeChat share types are skipped.
            ToastTool.normal("未安装微信");
            return false;
        }
    }

    //微信分享
    private void shareToWechart(int type) {
        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        // The link carries the album type and ID, the sharing user's ID and the current time in
        // milliseconds; the same format is built for QQ and Qzone.
        localWXWebpageObject.webpageUrl = "http://share.example/Sharing?Action=Radio&RadioType=" + radioType + "&RadioID=" + radioID + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX";
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);

        // 构造一条媒体消息
        localWXMediaMessage.title = albumListFgmtEntify.getRadio().getRadioName();
        localWXMediaMessage.description = "蝶变高中-专辑";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The launcher icon is scaled to 150×150 for the thumbnail, and the full-size decode is
        // recycled right away since only the scaled copy is used.
        Bitmap bigBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        localWXMediaMessage.thumbData = DataUtil.bmpToByteArray(bigBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the given type followed by the current milliseconds, e.g.
        // "webpage" plus the clock value; a null type gives the milliseconds alone.
        req.transaction = buildTransaction("webpage");
        req.message = localWXMediaMessage;
        // The scene comes straight from the caller: 0 for chat, 1 for Moments.
        req.scene = type;

        // 调用api接口发送数据到微信
        App.mWxApi.sendReq(req);
    }

    /**
     * Builds a tag that differs from call to call through the current time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //QQ分享
    private void shareUrlToQQ() {
        // QQ takes a single image URL string, with the album name as the title and the fixed app
        // text as the summary.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", albumListFgmtEntify.getRadio().getRadioName());
        bundle.putString("summary", "蝶变高中-专辑");
        bundle.putString("targetUrl", "http://share.example/Sharing?Action=Radio&RadioType=" + radioType + "&RadioID=" + radioID + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX");
        bundle.putString("imageUrl", "http://img.example/Image/shareImg.png");
        bundle.putString("appName", "蝶变高中");
        bundle.putInt("cflag", 0);
        mTencent.shareToQQ(this, bundle, new BaseUiListener());
    }

    //QQ空间分享
    private void shareUrlToQzone() {
        // Qzone sharing is done only once write-storage permission is granted. Otherwise the
        // permission is requested with code 1000 and this call returns without sharing, so the
        // user has to share again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            // Unlike the QQ share, the title here is the fixed app text, the summary is the album
            // name, and the image goes in as a one-item list.
            Bundle bundle = new Bundle();
            //分享类型：图文
            bundle.putInt("req_type", 1);
            //分享的标题。
            bundle.putString("title", "蝶变高中-专辑");
            //分享的消息摘要。
            bundle.putString("summary", albumListFgmtEntify.getRadio().getRadioName());
            //这条分享消息被好友点击后的跳转URL。
            bundle.putString("targetUrl", "http://share.example/Sharing?Action=Radio&RadioType=" + radioType + "&RadioID=" + radioID + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX");
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add("http://img.example/Image/shareImg.png");
            bundle.putStringArrayList("imageUrl", imgs);
            mTencent.shareToQzone(this, bundle, new BaseUiListener());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in shareUrlToQzone. A denied or cancelled request only
            // shows a toast; a grant does not start the share.
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "未设置相应权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * One listener serves both QQ and Qzone shares; it only reports the outcome with a toast.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Hands activity results to the QQ SDK, which needs them to call BaseUiListener after a
        // share.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

}
