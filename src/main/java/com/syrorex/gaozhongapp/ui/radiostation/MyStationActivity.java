/*
 * Shows a screen with four fragments stacked in R.id.flMyStation: listening list, download, buy
 * and recently played. A row of tabs switches between them. pickFgmtIndex (0–3, from the Intent
 * extra "pickFgmtIndex", default 0) is the shared state. changeBottomTitleShow colors the selected
 * tab's label and count by theme, and changeFgmtShow hides the other three fragments and shows the
 * selected one. Each fragment receives this activity through setInterface, and the
 * MyStationInterface setters write counts into the tab labels. A play-status indicator shows an
 * animated GIF while the current track's playType is 1. It is refreshed at start and on "updateUi"
 * player events.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.MyStationInterface;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class MyStationActivity extends BaseActivity implements MyStationInterface {

    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private LinearLayout llListeningList;
    private TextView tvListeningList;
    private TextView tvListeningListCount;
    private LinearLayout llDownload;
    private TextView tvDownload;
    private TextView tvDownloadCount;
    private LinearLayout llBuy;
    private TextView tvBuy;
    private TextView tvBuyCount;
    private LinearLayout llRecentlyPlayed;
    private TextView tvRecentlyPlayed;
    private TextView tvRecentlyPlayedCount;
    /**
     * Selected tab: 0 listening list, 1 download, 2 buy, 3 recently played; any other value
     * matches no case below.
     */
    private int pickFgmtIndex=0;//默认
    private ListeningListFragment listeningListFragment;
    private DownloadFragment downloadFragment;
    private BuyFragment buyFragment;
    private RecentlyPlayedFragment recentlyPlayedFragment;


    @Subscribe
    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before initData runs, so the initial fragment and tab colors follow the caller's
        // choice.
        pickFgmtIndex= getIntent().getIntExtra("pickFgmtIndex",0);
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        llListeningList = (LinearLayout) findViewById(R.id.llListeningList);
        tvListeningList = (TextView) findViewById(R.id.tvListeningList);
        tvListeningListCount = (TextView) findViewById(R.id.tvListeningListCount);
        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        tvDownload = (TextView) findViewById(R.id.tvDownload);
        tvDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
        llBuy = (LinearLayout) findViewById(R.id.llBuy);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyCount);
        llRecentlyPlayed = (LinearLayout) findViewById(R.id.llRecentlyPlayed);
        tvRecentlyPlayed = (TextView) findViewById(R.id.tvRecentlyPlayed);
        tvRecentlyPlayedCount = (TextView) findViewById(R.id.tvRecentlyPlayedCount);
        initData();
    }

    private void initData() {
        // The play indicator is set first; the fragments must exist before changeFgmtShow hides or
        // shows them.
        upDatePlayStatusUi();
        initFragtmet();
        changeFgmtShow();
    }
   //初始化fragment
    private void initFragtmet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looks up fragments by tag so that ones the FragmentManager restored after a recreation
        // are reused rather than duplicated.
        listeningListFragment = (ListeningListFragment) fragmentManager.findFragmentByTag("listeningList");
        if (listeningListFragment == null) listeningListFragment = new ListeningListFragment();
        // Each fragment, new or restored, is handed this activity again so its count callbacks
        // reach the current instance.
        listeningListFragment.setInterface(MyStationActivity.this);
        downloadFragment = (DownloadFragment) fragmentManager.findFragmentByTag("download");
        if (downloadFragment == null) downloadFragment = new DownloadFragment();
        downloadFragment.setInterface(MyStationActivity.this);
        buyFragment = (BuyFragment) fragmentManager.findFragmentByTag("buy");
        if (buyFragment == null) buyFragment = new BuyFragment();
        buyFragment.setInterface(MyStationActivity.this);
        recentlyPlayedFragment = (RecentlyPlayedFragment) fragmentManager.findFragmentByTag("recentlyPlayed");
        if (recentlyPlayedFragment == null) recentlyPlayedFragment = new RecentlyPlayedFragment();
        recentlyPlayedFragment.setInterface(MyStationActivity.this);
        // Adds only fragments not yet attached; adding a restored fragment a second time would
        // fail.
        if (!listeningListFragment.isAdded()) fragmentTransaction.add(R.id.flMyStation, listeningListFragment, "listeningList");
        if (!downloadFragment.isAdded()) fragmentTransaction.add(R.id.flMyStation, downloadFragment, "download");
        if (!buyFragment.isAdded()) fragmentTransaction.add(R.id.flMyStation, buyFragment, "buy");
        if (!recentlyPlayedFragment.isAdded()) fragmentTransaction.add(R.id.flMyStation, recentlyPlayedFragment, "recentlyPlayed");
        // Same selection logic as changeFgmtShow; an index outside 0–3 leaves every fragment
        // visible.
        switch (pickFgmtIndex) {
            case 0:
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.show(listeningListFragment);
                break;
            case 1:
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.show(downloadFragment);
                break;
            case 2:
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.show(buyFragment);
                break;
            case 3:
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.show(recentlyPlayedFragment);
                break;
        }
        fragmentTransaction.commit();
        // Colors the tab labels for the initial index; initData then runs changeFgmtShow again
        // with the same index.
        changeBottomTitleShow();
    }
    private void changeBottomTitleShow() {
        //底部文字
        if (pickFgmtIndex == 0) {
            // The "themeType" preference defaults to true, giving blue; false gives pink; every
            // unselected tab is gray.
            if(mLocalStorage.getBoolean("themeType", true)){
                tvListeningList.setTextColor(getResources().getColor(R.color.blue));
                tvListeningListCount.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvListeningList.setTextColor(getResources().getColor(R.color.pink));
                tvListeningListCount.setTextColor(getResources().getColor(R.color.pink));
            }
        } else {
            tvListeningList.setTextColor(getResources().getColor(R.color.gray));
            tvListeningListCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 1) {
            if(mLocalStorage.getBoolean("themeType", true)){
                tvDownload.setTextColor(getResources().getColor(R.color.blue));
                tvDownloadCount.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvDownload.setTextColor(getResources().getColor(R.color.pink));
                tvDownloadCount.setTextColor(getResources().getColor(R.color.pink));
            }

        } else {
            tvDownload.setTextColor(getResources().getColor(R.color.gray));
            tvDownloadCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 2) {
            if(mLocalStorage.getBoolean("themeType", true)){
                tvBuy.setTextColor(getResources().getColor(R.color.blue));
                tvBuyCount.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvBuy.setTextColor(getResources().getColor(R.color.pink));
                tvBuyCount.setTextColor(getResources().getColor(R.color.pink));
            }

        } else {
            tvBuy.setTextColor(getResources().getColor(R.color.gray));
            tvBuyCount.setTextColor(getResources().getColor(R.color.gray));
        }
        if (pickFgmtIndex == 3) {
            if(mLocalStorage.getBoolean("themeType", true)){
                tvRecentlyPlayed.setTextColor(getResources().getColor(R.color.blue));
                tvRecentlyPlayedCount.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvRecentlyPlayed.setTextColor(getResources().getColor(R.color.pink));
                tvRecentlyPlayedCount.setTextColor(getResources().getColor(R.color.pink));
            }
        } else {
            tvRecentlyPlayed.setTextColor(getResources().getColor(R.color.gray));
            tvRecentlyPlayedCount.setTextColor(getResources().getColor(R.color.gray));
        }

    }
    //显示fragment
    private void changeFgmtShow() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides the three unselected fragments and shows the selected one in one transaction, e.g.
        // index 2 hides recently played, listening list and download, and shows buy.
        switch (pickFgmtIndex) {
            case 0:
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.show(listeningListFragment);
                break;
            case 1:
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.show(downloadFragment);
                break;
            case 2:
                fragmentTransaction.hide(recentlyPlayedFragment);
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.show(buyFragment);
                break;
            case 3:
                fragmentTransaction.hide(listeningListFragment);
                fragmentTransaction.hide(downloadFragment);
                fragmentTransaction.hide(buyFragment);
                fragmentTransaction.show(recentlyPlayedFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_station;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent=false;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Opens the full player screen from the mini player area.
                Intent intent = new Intent(MyStationActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        llListeningList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Tapping the tab that is already selected returns early, so no redundant
                // transaction is committed.
                if (pickFgmtIndex == 0) {
                    return;
                }
                pickFgmtIndex = 0;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex == 1) {
                    return;
                }
                // Each tab handler updates pickFgmtIndex first, because both refresh methods read
                // it.
                pickFgmtIndex = 1;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex == 2) {
                    return;
                }
                pickFgmtIndex = 2;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
        llRecentlyPlayed.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex == 3) {
                    return;
                }
                pickFgmtIndex = 3;
                changeBottomTitleShow();
                changeFgmtShow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * EventBus delivers this on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent event) {
        // Only the "updateUi" message triggers a refresh; other player events are ignored.
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    //更新图标状态(播放暂停)
    private void upDatePlayStatusUi() {
        // With no current track list, both views keep their layout visibility.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // App.nowPlayPosition must be a valid index into the track list; playType 1 shows the
            // themed GIF, and any other value shows the static icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                //播放
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if(mLocalStorage.getBoolean("themeType", true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                //暂停
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);

            }
        }
    }

    /**
     * These four setters are the MyStationInterface callbacks and write the given text into the
     * matching tab's count label.
     */
    @Override
    public void setListenListCount(String listenListCount) {
             tvListeningListCount.setText(listenListCount);
    }

    @Override
    public void setDownloadListCount(String downloadListCount) {
         tvDownloadCount.setText(downloadListCount);
    }

    @Override
    public void setBuyListCount(String buyListCount) {
        tvBuyCount.setText(buyListCount);
    }

    @Override
    public void setNearListCount(String nearListCount) {
        tvRecentlyPlayedCount.setText(nearListCount);
    }

    /**
     * Left empty; tab and indicator colors follow themeType only when changeBottomTitleShow or
     * upDatePlayStatusUi runs.
     */
    @Override
    protected void changeThemeShow() {

    }
}
