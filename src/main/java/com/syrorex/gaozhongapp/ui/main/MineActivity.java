/*
 * Shows the signed-in user's profile page. On every resume it fetches the page data from the
 * server and writes the counts into the text views. It stores the returned user info under
 * "loginData" in local storage and reads it back into loginEntify, then fills in the local
 * database counts, avatar, name, photo banner and play-status indicator. Most clicks open another
 * screen, several passing a "pickFgmtIndex" extra to choose a tab. Theme changes go through
 * EventBus: changeTheme saves the "themeType" flag and posts "updateTheme", which playerEvent
 * handles to restyle the page; logout confirms, signs out through TIMManager, clears the stored
 * login and opens the login screen.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.NearListenListInfo;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.community.MyCommunityActivity;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.login.LoginActivity;
import com.syrorex.gaozhongapp.ui.mine.DraftActivity;
import com.syrorex.gaozhongapp.ui.mine.ExperienceActivity;
import com.syrorex.gaozhongapp.ui.mine.HelpCentreActivity;
import com.syrorex.gaozhongapp.ui.mine.MineBgPhotoActivity;
import com.syrorex.gaozhongapp.ui.mine.SettingActivity;
import com.syrorex.gaozhongapp.ui.myassets.DCoinActivity;
import com.syrorex.gaozhongapp.ui.myassets.MemberActivity;
import com.syrorex.gaozhongapp.ui.myassets.PresentActivity;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.syrorex.gaozhongapp.util.ActivityManager;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataCleanManager;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.GlideImageLoader;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

public class MineActivity extends BaseActivity {

    /**
     * Play-status icon, shown instead of the animated image whenever a current track exists whose
     * play type is not 1.
     */
    private IconTextView itvPlayStatus;

    /**
     * Animated play-status image, shown only when the current track's play type is 1; its drawable
     * follows the blue or pink theme.
     */
    private GifImageView givPlayStatus;

    /**
     * Popup opened from the theme row; built in initView with this activity as its context.
     */
    private ShowPopuWindow showPopuWindow;

    /**
     * 返回
     */
    private LinearLayout llBack;

    /**
     * 播放演示UI
     */
    private LinearLayout llPlayer;

    /**
     * 退出登录
     */
    private TextView tvLogout;

    /**
     * 切换主题
     */
    private LinearLayout llChangeTheme;

    /**
     * 缓存大小
     */
    private TextView tvCacheSize;

    /**
     * 清除缓存
     */
    private LinearLayout llClearCache;

    /**
     * 收听列表
     */
    private LinearLayout llListeningList;

    /**
     * 我的下载
     */
    private LinearLayout llDownload;

    /**
     * 已购买
     */
    private LinearLayout llAreadyBuy;

    /**
     * 最近
     */
    private LinearLayout llNearPlay;

    /**
     * 草稿箱
     */
    private LinearLayout llDraft;

    /**
     * 收听列表总数
     */
    private TextView tvListeningListCount;

    /**
     * 我的下载总数
     */
    private TextView tvDownloadCount;

    /**
     * 已经购买总数
     */
    private TextView tvBuyCount;

    /**
     * 最近收听总数
     */
    private TextView tvNearPlayCount;

    /**
     * 轮播图
     */
    private Banner banner;

    /**
     * 轮播图片总数
     */
    private TextView tvBannerCount;

    /**
     * 用户头像
     */
    private CircleImageView civPhoto;

    /**
     * 用户昵称
     */
    private TextView tvUserName;

    /**
     * 轮播图片默认背景
     */
    private ImageView ivBanner;

    /**
     * Null until the first successful page-data response; setMinePageData and setBannerData
     * dereference it, so they must run only after initData has set it.
     */
    private LoginEntify loginEntify;

    /**
     * Full image URLs for the banner, reused across resumes; setBannerData clears it before
     * refilling, and its size is the denominator of the page counter.
     */
    private List<String> images = new ArrayList<>();

    /**
     * 用户信息布局
     */
    private RelativeLayout rlUserInfo;

    /**
     * 设置
     */
    private LinearLayout llSetting;

    /**
     * D币
     */
    private LinearLayout llDCoin;

    /**
     * Shows the user info's Diebi value.
     */
    private TextView tvDCoinCount;

    /**
     * 礼物
     */
    private LinearLayout llPresent;

    /**
     * Shows the sum of Qty over every entry of the gift list, not the number of entries.
     */
    private TextView tvPresentCount;

    /**
     * 会员
     */
    private LinearLayout llMember;

    /**
     * Shows the remaining membership days, or "0".
     */
    private TextView tvMemberCount;

    /**
     * 经验
     */
    private LinearLayout llExperience;

    /**
     * Shows the user info's LevelScore.
     */
    private TextView tvExperienceCount;

    /**
     * 我发的帖子
     */
    private LinearLayout llSendPost;

    /**
     * Shows FatieCnt from the page data.
     */
    private TextView tvSendPostCount;

    /**
     * 我回的帖
     */
    private LinearLayout llBackPost;

    /**
     * Shows HuitieCnt from the page data.
     */
    private TextView tvBackPostCount;

    /**
     * 粉丝
     */
    private LinearLayout llFans;

    /**
     * Shows FensiCnt from the page data.
     */
    private TextView tvFansCount;


    /**
     * 关注
     */
    private LinearLayout llFollow;

    /**
     * Shows GuanzhuCnt from the page data.
     */
    private TextView tvFollowCount;

    /**
     * 帮助中心
     */
    private LinearLayout llHelp;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * Binds every view field; each cast must match the view type in activity_mine or it throws
     * ClassCastException. Until this runs all these fields are null, and the listeners and data
     * methods use them directly.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        showPopuWindow = new ShowPopuWindow(this);
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        tvLogout = (TextView) findViewById(R.id.tvLogout);
        llChangeTheme = (LinearLayout) findViewById(R.id.llChangeTheme);
        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        llClearCache = (LinearLayout) findViewById(R.id.llClearCache);
        llListeningList = (LinearLayout) findViewById(R.id.llListeningList);
        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        llAreadyBuy = (LinearLayout) findViewById(R.id.llAreadyBuy);
        llNearPlay = (LinearLayout) findViewById(R.id.llNearPlay);
        llDraft = (LinearLayout) findViewById(R.id.llDraft);
        tvListeningListCount = (TextView) findViewById(R.id.tvListeningListCount);
        tvDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyCount);
        tvNearPlayCount = (TextView) findViewById(R.id.tvNearPlayCount);
        banner = (Banner) findViewById(R.id.banner);
        tvBannerCount = (TextView) findViewById(R.id.tvBannerCount);
        civPhoto = (CircleImageView) findViewById(R.id.civPhoto);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        rlUserInfo = (RelativeLayout) findViewById(R.id.rlUserInfo);
        llSetting = (LinearLayout) findViewById(R.id.llSetting);
        llDCoin = (LinearLayout) findViewById(R.id.llDCoin);
        tvDCoinCount = (TextView) findViewById(R.id.tvDCoinCount);
        llPresent = (LinearLayout) findViewById(R.id.llPresent);
        tvPresentCount = (TextView) findViewById(R.id.tvPresentCount);
        llMember = (LinearLayout) findViewById(R.id.llMember);
        tvMemberCount = (TextView) findViewById(R.id.tvMemberCount);
        llExperience = (LinearLayout) findViewById(R.id.llExperience);
        tvExperienceCount = (TextView) findViewById(R.id.tvExperienceCount);
        llSendPost = (LinearLayout) findViewById(R.id.llSendPost);
        tvSendPostCount = (TextView) findViewById(R.id.tvSendPostCount);
        llBackPost = (LinearLayout) findViewById(R.id.llBackPost);
        tvBackPostCount = (TextView) findViewById(R.id.tvBackPostCount);
        llFans = (LinearLayout) findViewById(R.id.llFans);
        tvFansCount = (TextView) findViewById(R.id.tvFansCount);
        llFollow = (LinearLayout) findViewById(R.id.llFollow);
        tvFollowCount = (TextView) findViewById(R.id.tvFollowCount);
        llHelp = (LinearLayout) findViewById(R.id.llHelp);
    }

    /**
     * Clears the inherited translucent flag for this screen.
     */
    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * Reloads on every resume, not just on creation, so values changed in the screens this page
     * opens (gifts, membership, downloads, album) show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 设置轮播图背景，如果没有就显示默认背景
     */
    private void setBannerData() {
        // Relies on loginEntify already holding the user info saved by initData.
        String photoalbum = loginEntify.getPhotoalbum();
        // No album: the banner is hidden and a fixed image is shown by sex. "1" gets the boy
        // drawable; any other value, null included, gets the girl one. The counter is fixed at
        // "1/1".
        if (photoalbum==null||"".equals(photoalbum)) {
            ivBanner.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            if ("1".equals(loginEntify.getSex())) {
                ivBanner.setImageResource(R.drawable.user_boy_anchor);
            } else {
                ivBanner.setImageResource(R.drawable.user_girl_anchor);
            }
            tvBannerCount.setText("1/1");
        } else {
            ivBanner.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            images.clear();
            // The album is a comma-separated list of paths, each turned into a URL with the image
            // host prefix. For example "a.jpg,b.jpg" gives two images and counter texts "1/2" and
            // "2/2"; String.split drops trailing empties, so "a.jpg," gives one image.
            String[] infos = photoalbum.split(",");
            if (infos!=null&&infos.length>0) {
                for (int i = 0; i < infos.length; i++) {
                    images.add("http://img.example" + infos[i]);
                }
            }
            //设置banner样式
            banner.setBannerStyle(0);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);

            // Only page selection matters here: the counter is set from the zero-based position
            // plus one, so position 0 of 3 images shows "1/3".
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvBannerCount.setText((position + 1) + "/" + images.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }
    }

    /**
     * Shows a progress dialog, then requests the page data with headers built for the
     * "GetData/GetMyInfoPageData" action and an empty body. Retrofit delivers the callback on the
     * main thread, so it may touch views directly. Both the response and failure paths close the
     * dialog.
     */
    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(this
                , null
                , "GetData/GetMyInfoPageData", ""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 is parsed; any other code shows a toast and leaves the
                        // previously shown values in place.
                        if (response.code() == 200) {
                            // The body is parsed with fastjson; getUserInfo is used without a null
                            // check in the lines that follow.
                            MineEntify mineEntify = JSON.parseObject(response.body(), MineEntify.class);
                            tvDCoinCount.setText(mineEntify.getUserInfo().getDiebi() + "");
                            tvBuyCount.setText(mineEntify.getByRadioCnt() + "");
                            // Sums item quantities: gifts with Qty 2 and 3 show "5"; a null list
                            // shows "0".
                            int count = 0;
                            if (mineEntify.getGiftList()!=null) {
                                for (int i = 0; i < mineEntify.getGiftList().size(); i++) {
                                    count += mineEntify.getGiftList().get(i).getQty();
                                }
                            }
                            tvPresentCount.setText(count + "");
                            // Membership shows the days from now until FinishTime. Slashes are
                            // turned into dashes so that both separators fit the "yyyy-MM-dd
                            // HH:mm:ss" pattern. A null or empty FinishTime shows "0", and so does
                            // an end already past (days of zero or less).
                            if (mineEntify.getUserInfo().getFinishTime()!=null&&!"".equals(mineEntify.getUserInfo().getFinishTime())) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endDate = null;
                                try {
                                    // A parse failure is only printed, which leaves endDate null
                                    // for the day calculation below.
                                    endDate = sdf.parse(mineEntify.getUserInfo().getFinishTime().replace("/", "-"));
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }
                                Date startDate = new Date();
                                // Days from now until the end date as computed by DateUtil; the
                                // check below turns zero or negative results into "0".
                                int days = DateUtil.getDaysBetweenTwoDate(startDate, endDate);
                                if (days > 0) {
                                    tvMemberCount.setText(days + "");
                                } else {
                                    tvMemberCount.setText("0");
                                }
                            } else {
                                tvMemberCount.setText("0");
                            }
                            tvExperienceCount.setText(mineEntify.getUserInfo().getLevelScore() + "");
                            tvSendPostCount.setText(mineEntify.getFatieCnt() + "");
                            tvBackPostCount.setText(mineEntify.getHuitieCnt() + "");
                            tvFansCount.setText(mineEntify.getFensiCnt() + "");
                            tvFollowCount.setText(mineEntify.getGuanzhuCnt() + "");
                            // Round-trips the user info through JSON under "loginData" to map it
                            // onto LoginEntify, leaving the fresh copy in local storage; timLogout
                            // later clears the same key.
                            mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                            loginEntify = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                            // Called only after loginEntify has been reassigned, since everything
                            // in setMinePageData reads it.
                            setMinePageData();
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
     * 设置数据
     */
    private void setMinePageData() {
        // Cache size comes from DataCleanManager; if it throws, the error is printed and the label
        // keeps its previous text.
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(context) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each count is the row count of a local table (listen list, downloads, recent plays),
        // queried synchronously on the main thread; a null or empty result shows "0".
        List<ListenListShow> listenListShows = SQLite.select().from(ListenListShow.class).queryList();
        if (listenListShows != null && listenListShows.size() != 0) {
            tvListeningListCount.setText("" + listenListShows.size());
        } else {
            tvListeningListCount.setText("0");
        }
        List<DownAudioInfo> downAudioInfos = SQLite.select().from(DownAudioInfo.class).queryList();
        if (downAudioInfos != null && downAudioInfos.size() != 0) {
            tvDownloadCount.setText("" + downAudioInfos.size());
        } else {
            tvDownloadCount.setText("0");
        }
        List<NearListenListInfo> nearListenListInfos = SQLite.select().from(NearListenListInfo.class).queryList();
        if (nearListenListInfos != null && nearListenListInfos.size() != 0) {
            tvNearPlayCount.setText("" + nearListenListInfos.size());
        } else {
            tvNearPlayCount.setText("0");
        }
        if (loginEntify.getAvatar() == null || loginEntify.getAvatar().indexOf("http") != -1) {
            GlideDisplayImage.showImg(this, loginEntify.getAvatar(), civPhoto);
        } else {
            GlideDisplayImage.showImg(this, "http://img.example" + loginEntify.getAvatar(), civPhoto);
        }
        tvUserName.setText(loginEntify.getUserName());
        // The banner and play indicator are refreshed last, after the counts and user name.
        setBannerData();
        //更新播放UI
        upDatePlayStatusUi();
    }


    /**
     * Every view except the banner uses OnNoFastClickListener, which routes clicks through
     * onNoDoubleClick. The four MyStationActivity rows pass "pickFgmtIndex" 0 to 3 (listen list,
     * downloads, bought, recent), and the four MyCommunityActivity rows pass 0 to 3 (sent posts,
     * replies, fans, follows).
     */
    @Override
    protected void setListener() {

        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Back closes only this screen.
                finish();
            }
        });

        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        tvLogout.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                logout();
            }
        });

        llChangeTheme.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The theme popup is anchored to the theme row itself.
                showPopuWindow.showBottomPopuWidow(llChangeTheme);
            }
        });

        llClearCache.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clearCacheData();
            }
        });

        llListeningList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Index 0 of MyStationActivity; the download, bought and recent rows below use 1,
                // 2 and 3.
                Intent intent = new Intent(MineActivity.this, MyStationActivity.class);
                intent.putExtra("pickFgmtIndex", 0);
                startActivity(intent);
            }
        });

        llDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyStationActivity.class);
                intent.putExtra("pickFgmtIndex", 1);
                startActivity(intent);
            }
        });

        llAreadyBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyStationActivity.class);
                intent.putExtra("pickFgmtIndex", 2);
                startActivity(intent);
            }
        });

        llNearPlay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyStationActivity.class);
                intent.putExtra("pickFgmtIndex", 3);
                startActivity(intent);
            }
        });

        llDraft.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, DraftActivity.class);
                startActivity(intent);
            }
        });

        rlUserInfo.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The user-info header and the settings row both open SettingActivity.
                Intent intent = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        llSetting.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        // The banner uses its own click listener, which is not debounced; the clicked position is
        // ignored, and every page opens the same album screen.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(MineActivity.this, MineBgPhotoActivity.class);
                startActivity(intent);
            }
        });

        ivBanner.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The default image opens the same album screen as the banner, so both album
                // states lead to it.
                Intent intent = new Intent(MineActivity.this, MineBgPhotoActivity.class);
                startActivity(intent);
            }
        });

        llDCoin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, DCoinActivity.class);
                startActivity(intent);
            }
        });

        llPresent.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, PresentActivity.class);
                startActivity(intent);
            }
        });

        llMember.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MemberActivity.class);
                startActivity(intent);
            }
        });

        llExperience.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, ExperienceActivity.class);
                startActivity(intent);
            }
        });

        llSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Index 0 of MyCommunityActivity; the reply, fan and follow rows below use 1, 2
                // and 3.
                Intent intent = new Intent(MineActivity.this, MyCommunityActivity.class);
                intent.putExtra("pickFgmtIndex", 0);
                startActivity(intent);
            }
        });

        llBackPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyCommunityActivity.class);
                intent.putExtra("pickFgmtIndex", 1);
                startActivity(intent);
            }
        });

        llFans.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyCommunityActivity.class);
                intent.putExtra("pickFgmtIndex", 2);
                startActivity(intent);
            }
        });

        llFollow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, MyCommunityActivity.class);
                intent.putExtra("pickFgmtIndex", 3);
                startActivity(intent);
            }
        });

        llHelp.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MineActivity.this, HelpCentreActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * 清除缓存
     */
    private void clearCacheData() {
        // The left button ("确定") confirms and the right one cancels. After clearing, the size is
        // read again so the label shows what is left.
        creatDialogBuilder()
                .setDialog_message("是否确定清除缓存？")
                .setDialog_Left("确定")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataCleanManager.clearAllCache(context);
                        try {
                            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(context) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).builder().show();
    }


    /**
     * The base class's theme hook; on this page only the play indicator needs redrawing.
     */
    @Override
    protected void changeThemeShow() {
        //更新播放UI
        upDatePlayStatusUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it may touch views. "updateUi" only refreshes the play
     * indicator; "updateTheme" also applies the inherited theme update and recolours the logout
     * button. Any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent message) {
        String action = message.getMsg();
        if ("updateUi".equals(action)) {
            //更新音频的UI
            upDatePlayStatusUi();
        } else if ("updateTheme".equals(action)) {
            updateTheme();
            //更新音频的UI
            upDatePlayStatusUi();
            // "themeType" defaults to true, so a theme that was never saved counts as blue.
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvLogout.setBackgroundResource(R.drawable.bg_blue_round);
            } else {
                tvLogout.setBackgroundResource(R.drawable.bg_pink_round);
            }
        }
    }


    /**
     * 更新播放UI
     */
    private void upDatePlayStatusUi() {
        // With no current playlist nothing changes and the views keep their layout visibility.
        // Otherwise the track at App.nowPlayPosition decides which indicator shows.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Play type 1 gets the animated image; every other type gets the static icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                //显示动图
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // Same theme test as playerEvent: true, or never set, means the blue animation.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    //蓝色
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    //粉色
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                //显示图标
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The left button ("退出") confirms and calls timLogout; the right one just closes the
        // dialog.
        creatDialogBuilder()
                .setDialog_message("是否退出当前账号?")
                .setDialog_Left("退出")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timLogout();
                    }
                }).builder().show();
    }

    /**
     * 腾讯云登出
     */
    private void timLogout() {
        // Both outcomes end the same way: "loginData" is cleared, the login screen is started and
        // ActivityManager exits the other screens. On error only a log line is added. Success
        // posts the "play" event before exiting; error posts it after.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TAG===>", "腾讯云登出报错啦");
                mLocalStorage.putString("loginData", "");
                Intent intent = new Intent(MineActivity.this, LoginActivity.class);
                startActivity(intent);
                ActivityManager.getInstance().exit();
                if (App.nowSongInfoEntifies != null
                        && App.nowSongInfoEntifies.size() > 0
                        && App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                    // A "play" PlayerEvent is posted only when the current track has play type 1,
                    // the same test upDatePlayStatusUi uses.
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
            }

            @Override
            public void onSuccess() {
                mLocalStorage.putString("loginData", "");
                if (App.nowSongInfoEntifies != null
                        && App.nowSongInfoEntifies.size() > 0
                        && App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
                Intent intent = new Intent(MineActivity.this, LoginActivity.class);
                startActivity(intent);
                ActivityManager.getInstance().exit();
            }
        });
    }

    /**
     * 切换主题
     */
    public void changeTheme(boolean isBlue) {
        // Stored flag defaults to true (blue). If it already matches, nothing is written or
        // posted. For example, stored true with isBlue false saves false and posts "updateTheme",
        // which playerEvent then handles.
        boolean blue = mLocalStorage.getBoolean("themeType", true);
        if (blue == isBlue) {
            return;
        }
        mLocalStorage.putBoolean("themeType", isBlue);
        EventBus.getDefault().post(new PlayerEvent("updateTheme"));
    }
}
