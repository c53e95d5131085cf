/*
 * Shows the user's level progress, the experience counts per activity type, and a small indicator
 * of the music player's state. Each onResume sends two independent Retrofit requests. getUserData
 * fills the avatar, name, level, score text and progress bar. initData fetches a list of
 * ExperienceEntify, and setData then maps each entry's ID to one count view. The player indicator
 * reads the shared App.nowSongInfoEntifies and App.nowPlayPosition. It is set once in initView and
 * again whenever a PlayerEvent carrying updateUi arrives on the main thread.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.ExperienceEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExperienceActivity extends BaseActivity {

    private IconTextView itvPlayStatus;// 音乐播放状态
    private GifImageView givPlayStatus;// 音乐播放状态
    private LinearLayout llBack;// 返回键
    private TextView tvFollowMe;// 关注我的
    private TextView tvFollowOther;// 我关注的
    private TextView tvPriseMyPost;// 赞我的帖子
    private TextView tvPrisePost;// 点赞帖子
    private TextView tvSendComment;// 发评论
    private TextView tvShareOther;// 转发分享
    private TextView tvSendPost;// 发帖
    private TextView tvMakePostScore;// 帖子加精
    private TextView tvGetDbcoinScore;// 获取点币
    private TextView tvSendGiftScore;// 送礼物
    private CircleImageView civHeader;// 用户头像
    private TextView tvName;// 用户名称
    private TextView tvLeave;// 用户等级
    private ProgressBar pbDownloadProgress;// 进度条
    private TextView tvScoreLevel;// 用户积分及等级
    private IconTextView itvSignIn;// 签到入口
    /**
     * Holds the last list from the experience request; it is cleared and refilled on each HTTP 200
     * response and read only by setData.
     */
    private List<ExperienceEntify> experienceEntifies = new ArrayList<>();
    private LinearLayout llPlayer;// 播放器

    /**
     * 设置布局界面
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience;
    }

    /**
     * 初始化控件，一般findViewById、初始化数据都是在这里进行
     *
     * @param savedInstanceState 保存数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        tvFollowMe = (TextView) findViewById(R.id.tvFollowMe);
        tvFollowOther = (TextView) findViewById(R.id.tvFollowOther);
        tvPriseMyPost = (TextView) findViewById(R.id.tvPriseMyPost);
        tvPrisePost = (TextView) findViewById(R.id.tvPrisePost);
        tvSendComment = (TextView) findViewById(R.id.tvSendComment);
        tvShareOther = (TextView) findViewById(R.id.tvShareOther);
        tvSendPost = (TextView) findViewById(R.id.tvSendPost);
        tvMakePostScore = (TextView) findViewById(R.id.tvMakePostScore);
        tvGetDbcoinScore = (TextView) findViewById(R.id.tvGetDbcoinScore);
        tvSendGiftScore = (TextView) findViewById(R.id.tvSendGiftScore);
        civHeader = (CircleImageView) findViewById(R.id.civHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvLeave = (TextView) findViewById(R.id.tvLeave);
        pbDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);
        tvScoreLevel = (TextView) findViewById(R.id.tvScoreLevel);
        itvSignIn = (IconTextView) findViewById(R.id.itvSignIn);
        // Sets the player indicator once at start; later changes arrive through playerEvent.
        upDatePlayStatusUi();// 初始化播放状态
    }

    /**
     * 页面回到前台调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The two requests run independently and may answer in either order; each one opens and
        // closes the progress dialog on its own.
        getUserData();// 获取用户头像等信息
        initData();
    }

    // 获取用户信息
    private void getUserData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyInfoPageData(
                ApiUtils.getCallApiHeaders(ExperienceActivity.this, null, "GetData/GetMyInfoPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success; any other status shows a network-error
                        // toast.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            MineEntify mineEntify = null;
                            try {
                                mineEntify = com.alibaba.fastjson.JSON.parseObject(response.body(), MineEntify.class);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                mineEntify = null;
                            }
                            if (mineEntify == null || mineEntify.getUserInfo() == null) {
                                ToastTool.normal("请求失败,请检查网络");
                                // The dialog is stopped here because the early return skips the
                                // stop at the end of the method.
                                stopProgressDialog();
                                return;
                            }
                            // A null avatar leaves the image the layout already shows.
                            if (mineEntify.getUserInfo().getAvatar() == null) {
                                // 无头像时保留默认图片
                            } else if (mineEntify.getUserInfo().getAvatar().indexOf("http") != -1) {
                                GlideDisplayImage.showImg(ExperienceActivity.this, mineEntify.getUserInfo().getAvatar(), civHeader);
                            } else {
                                GlideDisplayImage.showImg(ExperienceActivity.this, "http://img.example" + mineEntify.getUserInfo().getAvatar(), civHeader);
                            }
                            tvName.setText(mineEntify.getUserInfo().getUserName());
                            tvLeave.setText(mineEntify.getUserInfo().getLevel());
                            // Shows the current score over the score needed for the next level,
                            // for example 120/300.
                            tvScoreLevel.setText(mineEntify.getUserInfo().getLevelScore() + "/" + mineEntify.getUpLevelScore());
                            // The max is set before the progress because ProgressBar clamps
                            // progress to its current max: with the default max of 100, setting
                            // 120 first would store 100. Done in this order, 120 of 300 fills 40
                            // percent of the bar.
                            pbDownloadProgress.setMax(mineEntify.getUpLevelScore());
                            pbDownloadProgress.setProgress(mineEntify.getUserInfo().getLevelScore());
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

    // 初始化数据
    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getExperienceListPageData(
                ApiUtils.getCallApiHeaders(ExperienceActivity.this, null, "GetData/GetExperienceListPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            List<ExperienceEntify> experienceGetEntifies = com.alibaba.fastjson.JSON.parseArray(response.body(), ExperienceEntify.class);
                            // Old entries are dropped before new ones are added, so an empty or
                            // null response leaves the list empty; setData then changes no view,
                            // and the counts from the previous load stay on screen.
                            experienceEntifies.clear();
                            if (experienceGetEntifies != null && experienceGetEntifies.size() > 0) {
                                experienceEntifies.addAll(experienceGetEntifies);
                            }
                            setData();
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

    private void setData() {
        // Each entry's ID picks which count view to fill; IDs outside 3 to 12 are ignored, and if
        // an ID repeats, the count of the last such entry is shown.
        for (int i = 0; i < experienceEntifies.size(); i++) {
            switch (experienceEntifies.get(i).getID()) {
                case 3:// 获取点币
                    // Appending an empty string turns the count into text, so setText cannot take
                    // it as a resource id if the count is an int.
                    tvGetDbcoinScore.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 4:// 送礼
                    tvSendGiftScore.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 5:// 点赞帖子
                    tvPrisePost.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 6:// 转发分享
                    tvShareOther.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 7:// 赞我的帖子
                    tvPriseMyPost.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 8:// 发帖
                    tvSendPost.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 9:// 发评论
                    tvSendComment.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 10:// 关注我的
                    tvFollowMe.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 11:// 我关注的
                    tvFollowOther.setText(experienceEntifies.get(i).getCount() + "");
                    break;
                case 12:// 帖子加精
                    tvMakePostScore.setText(experienceEntifies.get(i).getCount() + "");
                    break;
            }
        }
    }

    /**
     * 是否沉浸式状态栏
     */
    @Override
    protected void setTranslucentFlag() {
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
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the full player screen with no extras.
                Intent intent = new Intent(ExperienceActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        itvSignIn.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the sign-in screen with no extras.
                Intent intent = new Intent(ExperienceActivity.this, SignInActivity.class);
                startActivity(intent);
            }
        });
    }

    private void upDatePlayStatusUi() {
        // With no song list the indicator keeps its current visibility, which on the first call is
        // the layout's default.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // 播放状态 1-播放
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                // While the song plays, the static icon is hidden and the animated GIF is shown.
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType, which defaults to true when unset, selects the blue GIF; false
                // selects the pink one.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                // Any play type other than 1 shows the static icon and hides the GIF.
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用于播放事件回到更新，在主线程执行
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        // Only the updateUi message refreshes the indicator; this screen ignores all other player
        // messages.
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    /**
     * 子类实现此方法对主题进行变更，一般setTheme操作需要在setContentView前调用<br>
     * 所以独立成方法给子类实现
     */
    @Override
    protected void changeThemeShow() {

    }
}
