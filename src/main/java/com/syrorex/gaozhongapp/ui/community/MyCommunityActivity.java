/*
 * Shows the user's own community summary: four counts, each with a tab that owns a fragment in the
 * shared container flMyCommunity. The starting tab comes from the intent extra "pickFgmtIndex" and
 * is held in pickFgmtIndex, the state that every display method reads. initData fetches the
 * summary once. Only a 200 response that parses to a non-null object fills the counts, refreshes
 * the play indicator and creates the fragments, each given its ID list from the response. After
 * that, tab taps change pickFgmtIndex, recolour the labels and leave only the selected fragment
 * visible.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的圈子
 */

public class MyCommunityActivity extends BaseActivity {

    /**
     * All four stay null until the summary has loaded; changeFgmtShow treats a null
     * sendPostFragment as the sign that none exist yet.
     */
    private SendPostFragment sendPostFragment;
    private BackPostFragment backPostFragment;
    private FansFragment fansFragment;
    private FollowFragment followFragment;

    /**
     * Tab index: 0 is send-post, 1 back-post, 2 fans and 3 follow. The same mapping holds in
     * initFragtmet, changeFgmtShow, changeBottomTitleShow and the click handlers.
     */
    private int pickFgmtIndex = 0; //默认选择0

    /**
     * Set from the response; initFragtmet reads its four ID lists, so it must be non-null before
     * that call.
     */
    private MyCommunityEntify myCommunityEntify;

    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    private LinearLayout llBack, llPlayer, llSendPost, llBackPost, llFans, llFollow;
    private TextView tvSendPost, tvSendPostCount, tvBackPost, tvBackPostCount, tvFans, tvFansCount, tvFollow, tvFollowCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_community;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Any int can arrive here; only 0 to 3 match a switch case or a highlighted tab.
        pickFgmtIndex = getIntent().getIntExtra("pickFgmtIndex", 0);
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);

        llSendPost = findViewById(R.id.llSendPost);
        tvSendPost = findViewById(R.id.tvSendPost);
        tvSendPostCount = findViewById(R.id.tvSendPostCount);
        llBackPost = findViewById(R.id.llBackPost);
        tvBackPost = findViewById(R.id.tvBackPost);
        tvBackPostCount = findViewById(R.id.tvBackPostCount);
        llFans = findViewById(R.id.llFans);
        tvFans = findViewById(R.id.tvFans);
        tvFansCount = findViewById(R.id.tvFansCount);
        llFollow = findViewById(R.id.llFollow);
        tvFollow = findViewById(R.id.tvFollow);
        tvFollowCount = findViewById(R.id.tvFollowCount);
        // The counts, the play indicator and the fragments are all set up later, inside the
        // success branch of initData, not here.
        initData();
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service
                .getMyQuanZiData(ApiUtils.getCallApiHeaders(this, null,
                        "GetData/GetMyQuanZiData", ""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A non-200 code and a null parse both leave counts, indicator and
                        // fragments untouched; only the non-200 case shows a toast.
                        if (response.code() == 200) {
                            String responseStr = response.body();
                            myCommunityEntify = JSON.parseObject(responseStr, MyCommunityEntify.class);
                            if (myCommunityEntify != null) {
                                // Each count is turned into text by string concatenation; the four
                                // labels follow tab order 0 to 3.
                                tvSendPostCount.setText(myCommunityEntify.getPostCnt() + "");
                                tvBackPostCount.setText(myCommunityEntify.getPinglunCnt() + "");
                                tvFansCount.setText(myCommunityEntify.getFansCnt() + "");
                                tvFollowCount.setText(myCommunityEntify.getGuanZhuCnt() + "");
                                upDatePlayStatusUi();
                                // initFragtmet has to run before changeFgmtShow, which returns
                                // early until the fragments exist.
                                initFragtmet();
                                changeFgmtShow();
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Reached after both the success and the error branch, so the dialog
                        // closes whatever the status code; onFailure closes it too.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });

    }

    private void initFragtmet() {
        // Builds all four fragments afresh in one transaction. Fragments already attached to
        // flMyCommunity, such as those the FragmentManager restores after the activity is
        // recreated, are removed first. This keeps old copies from sitting under the new ones.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        java.util.List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.flMyCommunity) {
                    ft.remove(f);
                }
            }
        }
        // Each fragment is handed its ID list from the response before it is added.
        sendPostFragment = new SendPostFragment();
        sendPostFragment.setIds(myCommunityEntify.getPostIDs());
        backPostFragment = new BackPostFragment();
        backPostFragment.setIds(myCommunityEntify.getPlPostIDs());
        fansFragment = new FansFragment();
        fansFragment.setIds(myCommunityEntify.getFansIDs());
        followFragment = new FollowFragment();
        followFragment.setIds(myCommunityEntify.getGzUserIDs());

        // All four are added and all but the selected one hidden, so later tab changes only toggle
        // visibility instead of recreating fragments.
        ft.add(R.id.flMyCommunity, sendPostFragment);
        ft.add(R.id.flMyCommunity, backPostFragment);
        ft.add(R.id.flMyCommunity, fansFragment);
        ft.add(R.id.flMyCommunity, followFragment);
        // An index outside 0 to 3 matches no case, so no hide or show is issued for any fragment.
        switch (pickFgmtIndex) {
            case 0:
                ft.hide(backPostFragment);
                ft.hide(fansFragment);
                ft.hide(followFragment);
                ft.show(sendPostFragment);
                break;
            case 1:
                ft.hide(fansFragment);
                ft.hide(followFragment);
                ft.hide(sendPostFragment);
                ft.show(backPostFragment);
                break;
            case 2:
                ft.hide(followFragment);
                ft.hide(sendPostFragment);
                ft.hide(backPostFragment);
                ft.show(fansFragment);
                break;
            case 3:
                ft.hide(sendPostFragment);
                ft.hide(backPostFragment);
                ft.hide(fansFragment);
                ft.show(followFragment);
                break;
        }
        // commitAllowingStateLoss lets the commit go through even if the response arrives after
        // the activity has saved its state; the cost is that this transaction may be missing when
        // state is restored.
        ft.commitAllowingStateLoss();
        changeBottomTitleShow();
    }


    //底部栏状态改变
    private void changeBottomTitleShow() {
        // Each of the four label pairs is coloured on its own. The pair whose index equals
        // pickFgmtIndex gets the theme colour: blue when themeType is true or unset, pink when
        // false. The other three turn gray. For example, pickFgmtIndex 2 colours the fans pair and
        // grays send-post, back-post and follow.
        if (pickFgmtIndex == 0) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvSendPost.setTextColor(getResources().getColor(R.color.blue));
                tvSendPostCount.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvSendPost.setTextColor(getResources().getColor(R.color.pink));
                tvSendPostCount.setTextColor(getResources().getColor(R.color.pink));
            }

        } else {
            tvSendPost.setTextColor(getResources().getColor(R.color.gray));
            tvSendPostCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 1) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvBackPost.setTextColor(getResources().getColor(R.color.blue));
                tvBackPostCount.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvBackPost.setTextColor(getResources().getColor(R.color.pink));
                tvBackPostCount.setTextColor(getResources().getColor(R.color.pink));
            }
        } else {
            tvBackPost.setTextColor(getResources().getColor(R.color.gray));
            tvBackPostCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 2) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvFans.setTextColor(getResources().getColor(R.color.blue));
                tvFansCount.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvFans.setTextColor(getResources().getColor(R.color.pink));
                tvFansCount.setTextColor(getResources().getColor(R.color.pink));
            }
        } else {
            tvFans.setTextColor(getResources().getColor(R.color.gray));
            tvFansCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 3) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvFollow.setTextColor(getResources().getColor(R.color.blue));
                tvFollowCount.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvFollow.setTextColor(getResources().getColor(R.color.pink));
                tvFollowCount.setTextColor(getResources().getColor(R.color.pink));
            }
        } else {
            tvFollow.setTextColor(getResources().getColor(R.color.gray));
            tvFollowCount.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    //大fragment显示状态切换
    private void changeFgmtShow() {
        // fragments exist only after the data has loaded
        if (sendPostFragment == null) {
            return;
        }
        // Uses the same hide/show mapping as initFragtmet in a new transaction; it only changes
        // visibility and never adds or removes a fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (pickFgmtIndex) {
            case 0:
                ft.hide(backPostFragment);
                ft.hide(fansFragment);
                ft.hide(followFragment);
                ft.show(sendPostFragment);
                break;
            case 1:
                ft.hide(fansFragment);
                ft.hide(followFragment);
                ft.hide(sendPostFragment);
                ft.show(backPostFragment);
                break;
            case 2:
                ft.hide(followFragment);
                ft.hide(sendPostFragment);
                ft.hide(backPostFragment);
                ft.show(fansFragment);
                break;
            case 3:
                ft.hide(sendPostFragment);
                ft.hide(backPostFragment);
                ft.hide(fansFragment);
                ft.show(followFragment);
                break;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs on the main thread; every message other than "updateUi" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent playerEvent) {
        if ("updateUi".equals(playerEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    private void upDatePlayStatusUi() {
        // A null or empty playlist changes nothing. Otherwise play type 1 at App.nowPlayPosition
        // shows the themed GIF, and any other type shows the static icon.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if (mLocalStorage.getBoolean("themeType", true)) {
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The mini-player bar opens the full PlayerActivity.
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        // A tab tapped before loading finishes still updates pickFgmtIndex and the label colours;
        // changeFgmtShow returns early, and initFragtmet later shows the last chosen tab. For
        // example, tapping Fans while loading sets index 2 and colours the fans labels, and when
        // the response arrives fansFragment is the one left visible.
        llSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping the tab that is already selected returns at once, so no recolour or
                // transaction runs.
                if (pickFgmtIndex == 0) {
                    return;
                }
                pickFgmtIndex = 0;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llBackPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pickFgmtIndex == 1) {
                    return;
                }
                pickFgmtIndex = 1;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llFans.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pickFgmtIndex == 2) {
                    return;
                }
                pickFgmtIndex = 2;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llFollow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pickFgmtIndex == 3) {
                    return;
                }
                pickFgmtIndex = 3;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
    }
}
