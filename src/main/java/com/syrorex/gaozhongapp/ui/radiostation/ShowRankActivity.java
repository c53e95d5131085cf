/*
 * Shows a ranking screen: one request fetches the rankings for three periods, then the selected
 * period's top three fill three podium slots and its entries from the fourth onward fill a list.
 * The tab listener, changeDataShow and openPlayerSetData share selectPosition, which picks the
 * Today, Month or AllTime list. Tapping a podium slot or a list row copies the selected period's
 * whole list into App's shared play queue, sets the start index, posts a "play" event and opens
 * PlayerActivity. A mini play indicator reflects App's current queue and refreshes when an
 * "updateUi" event arrives.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.tablayout.SegmentTabLayout;
import com.syrorex.gaozhongapp.tablayout.listener.OnTabSelectListener;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.ui.entify.ShowRankEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明: HOT节目排行榜
 */

public class ShowRankActivity extends BaseActivity {

    //电台播放声音ico
    private IconTextView itvPlayStatus;
    //电台播放gif
    private GifImageView givPlayStatus;
    //返回按钮
    private LinearLayout llBack;
    //进入播放页
    private LinearLayout llPlayer;
    //切换排行周期
    private SegmentTabLayout stlTime;
    //top10的recyclerView
    private RecyclerView rvShowRank;
    //top1-3的
    private ImageView ivFirst,ivSecond,ivThird;
    /**
     * Title and click-count labels for the three podium slots, filled from entries 0, 1 and 2 of
     * the selected period.
     */
    private TextView tvTitleFirst,tvTitleSecond,tvTitleThird,tvClicksFirst,tvClicksSecond,tvClicksThird;

    /**
     * Podium containers; a click opens the player at index 0, 1 or 2, and changeDataShow makes a
     * slot invisible when the period has too few entries for it.
     */
    private RelativeLayout rlShowFirst,rlShowSecond,rlShowThird;

    /**
     * Tab order must match the switches in changeDataShow and openPlayerSetData, where 0, 1 and 2
     * select getToday, getMonth and getAllTime.
     */
    private String[] mTitles = {"Today", "Month", "AllTime"};

    /**
     * Stays null until a 200 response is parsed; both changeDataShow and openPlayerSetData treat
     * null as having no data.
     */
    private ShowRankEntify showRankEntify;

    private BaseQuickAdapter<RecommendRadioEntify.TjAudioListBean, BaseViewHolder> rvShowRankAdapter;
    /**
     * Backing list for the RecyclerView, holding only the selected period's entries from index 3
     * onward.
     */
    private List<RecommendRadioEntify.TjAudioListBean> rvData = new ArrayList<>();
    /**
     * Index of the selected tab, starting at 0 so it matches the first tab and the Today list.
     */
    private int selectPosition=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_rank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);

        stlTime = findViewById(R.id.stlTime);
        rvShowRank = findViewById(R.id.rvShowRank);

        ivSecond = findViewById(R.id.ivSecond);
        tvTitleSecond = findViewById(R.id.tvTitleSecond);
        tvClicksSecond = findViewById(R.id.tvClicksSecond);

        ivFirst = findViewById(R.id.ivFirst);
        tvTitleFirst = findViewById(R.id.tvTitleFirst);
        tvClicksFirst = findViewById(R.id.tvClicksFirst);

        ivThird = findViewById(R.id.ivThird);
        tvTitleThird = findViewById(R.id.tvTitleThird);
        tvClicksThird = findViewById(R.id.tvClicksThird);

        rlShowFirst= findViewById(R.id.rlShowFirst);
        rlShowSecond = findViewById(R.id.rlShowSecond);
        rlShowThird = findViewById(R.id.rlShowThird);
        // The adapter must exist before initData's response callback reaches changeDataShow, which
        // calls replaceData on it.
        initRecycleView();

        initData();

    }

    private void initRecycleView() {
        rvShowRank.setLayoutManager(new LinearLayoutManager(this));
        rvShowRank.setNestedScrollingEnabled(false);
        rvShowRank.setHasFixedSize(true);
        rvShowRank.setFocusable(false);
        rvShowRankAdapter = new BaseQuickAdapter<RecommendRadioEntify.TjAudioListBean, BaseViewHolder>(R.layout.item_show_rank) {
            @Override
            protected void convert(final BaseViewHolder holder, RecommendRadioEntify.TjAudioListBean tjAudioListBean) {
                // Row 0 shows rank 4 because ranks 1 to 3 sit on the podium; rows below 6 get a
                // leading zero, so row 0 shows "04", row 5 shows "09" and row 6 shows "10".
                int position = holder.getPosition();
                if(position < 6) {
                    holder.setText(R.id.tvPosition, "0" + (position + 4));
                }else {
                    holder.setText(R.id.tvPosition, "" + (position + 4));
                }
                ImageView ivAlbum = holder.getView(R.id.ivAlbum);
                GlideDisplayImage.showMySizeCircleImg(ShowRankActivity.this, "http://img.example"+tjAudioListBean.getPicture(), ivAlbum, 5);
                holder.setText(R.id.tvAlbum, tjAudioListBean.getTitle())
                        .setText(R.id.ctvAlbum, tjAudioListBean.getClicks() + "")
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // Adding 3 maps the row back to its index in the full period list,
                                // so row 0 plays index 3; the position is read at click time, not
                                // when the row was bound.
                                openPlayerSetData(holder.getPosition()+3);
                            }
                        });
            }
        };
        rvShowRank.setAdapter(rvShowRankAdapter);
        // rvData is still empty here, so rows appear only after changeDataShow fills it.
        rvShowRankAdapter.replaceData(rvData);
    }


    private void initData() {
        stlTime.setTabData(mTitles);
        upDatePlayStatusUi();
        startProgressDialog("加载中...");
        // One call returns all three periods, so switching tabs later redraws from showRankEntify
        // without another request.
        Call<String> call = Api.getInstance().service.getJmTopList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetJmTopList", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 200 response is parsed; any other code shows a toast, and the progress
                // dialog is stopped in both branches.
                if (response.code() == 200) {
                    String body = response.body();
                    showRankEntify = JSON.parseObject(body, ShowRankEntify.class);
                    changeDataShow();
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

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent playerEvent) {
        // Only the "updateUi" message refreshes the indicator; other player messages are ignored
        // here.
        if("updateUi".equals(playerEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    /**
     * 更新mini播放控制
     */
    private void upDatePlayStatusUi() {
        // With a null or empty queue nothing is changed, so the indicator keeps whatever state the
        // views already have; otherwise nowPlayPosition must be a valid index into the queue.
        if(App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // A playType of 1 shows the animated gif; any other value shows the static icon.
            if(App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true when unset, which selects the blue animation; false
                // selects pink.
                if(mLocalStorage.getBoolean("themeType", true)) {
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

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ShowRankActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        stlTime.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping the already selected tab returns early, so changeDataShow runs only when
                // the period actually changes.
                if(selectPosition == position) {
                    return;
                }
                selectPosition = position;
                changeDataShow();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        rlShowFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                openPlayerSetData(0);
            }
        });
        rlShowSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                openPlayerSetData(1);
            }
        });
        rlShowThird.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                openPlayerSetData(2);
            }
        });
    }

    /**
     * 设置播放数据并打开播放页面
     */
    private void openPlayerSetData(int position) {
        // dataList stays null when no response has been parsed or selectPosition is outside 0 to
        // 2.
        List<RecommendRadioEntify.TjAudioListBean> dataList = null;
        if (showRankEntify != null) {
            switch (selectPosition) {
                case 0:
                {
                    dataList = showRankEntify.getToday();
                    break;
                }
                case 1:
                {
                    dataList = showRankEntify.getMonth();
                    break;
                }
                case 2:
                {
                    dataList = showRankEntify.getAllTime();
                    break;
                }
            }
        }
        // The queue is replaced only when the index exists, e.g. a two-entry period with position
        // 2 leaves App's queue untouched, yet the code below still posts "play" and opens the
        // player.
        if(dataList != null && dataList.size() > position) {
            // The whole period list is copied, not just the tapped entry, so the player can move
            // through the ranking starting at the tapped index.
            App.nowSongInfoEntifies.clear();
            for(int i = 0; i < dataList.size(); i++) {
                SongInfoEntify songInfoEntify = new SongInfoEntify();
                songInfoEntify.setAudioID(dataList.get(i).getAudioID());
                songInfoEntify.setTitle(dataList.get(i).getTitle());
                songInfoEntify.setPicture(dataList.get(i).getPicture());
                songInfoEntify.setDuration(dataList.get(i).getDuration());
                // Concatenation with "" turns the numeric size, clicks and order number into the
                // strings SongInfoEntify takes.
                songInfoEntify.setAudioSize(""+dataList.get(i).getAudioSize());
                songInfoEntify.setAudioUrl(dataList.get(i).getAudioUrl());
                songInfoEntify.setAddDate(dataList.get(i).getAddDate());
                songInfoEntify.setAuchorID(dataList.get(i).getAuchorID());
                songInfoEntify.setRadioID(dataList.get(i).getRadioID());
                songInfoEntify.setClicks(""+dataList.get(i).getClicks());
                songInfoEntify.setAuchor(dataList.get(i).getAuchor());
                songInfoEntify.setAuchor_picture(dataList.get(i).getAuchor_picture());
                songInfoEntify.setRadioName(dataList.get(i).getRadioName());
                songInfoEntify.setRadio_picture(dataList.get(i).getRadio_picture());
                songInfoEntify.setOrderNo(""+dataList.get(i).getOrderNo());
                songInfoEntify.setFree(dataList.get(i).isFree());
                // Every copied entry starts at progress 0, so playback begins from the start.
                songInfoEntify.setCurrentProgress(0);
                App.nowSongInfoEntifies.add(songInfoEntify);
            }
            // These App fields mark the queue's start index and its source for other code that
            // reads them.
            App.nowPlayPosition = position;
            App.nowSongsTitle = "Top10节目";
            App.albumType = 3;
            App.albumTypeId = "3";
        }
        // The play event is posted before PlayerActivity is started, whether or not the queue was
        // replaced above.
        EventBus.getDefault().post(new PlayerEvent("play"));
        Intent intent = new Intent(ShowRankActivity.this, PlayerActivity.class);
        startActivity(intent);
    }

    /**
     * 显示周期变化修改视图
     */
    private void changeDataShow() {
        // rvData is cleared before the null check; when showRankEntify is null the method returns
        // without changing the podium or calling replaceData.
        rvData.clear();
        if (showRankEntify == null) {
            return;
        }
        List<RecommendRadioEntify.TjAudioListBean> dataList = null;
        switch (selectPosition) {
            case 0:
            {
                dataList = showRankEntify.getToday();
                break;
            }
            case 1:
            {
                dataList = showRankEntify.getMonth();
                break;
            }
            case 2:
            {
                dataList = showRankEntify.getAllTime();
                break;
            }
        }
        // Each podium slot shows the entry at its rank in this period, and a slot without an
        // entry is hidden.
        int size = dataList == null ? 0 : dataList.size();
        // INVISIBLE keeps each slot's layout space; with two entries the first and second slots
        // show and the third is hidden.
        rlShowFirst.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        rlShowSecond.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
        rlShowThird.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
        if(size > 0) {
            GlideDisplayImage.showImg(ShowRankActivity.this, "http://img.example"+dataList.get(0).getPicture(), ivFirst);
            tvTitleFirst.setText(""+dataList.get(0).getTitle());
            tvClicksFirst.setText(""+dataList.get(0).getClicks());
        }
        if(size > 1) {
            GlideDisplayImage.showImg(ShowRankActivity.this, "http://img.example"+dataList.get(1).getPicture(), ivSecond);
            tvTitleSecond.setText(""+dataList.get(1).getTitle());
            tvClicksSecond.setText(""+dataList.get(1).getClicks());
        }
        if(size > 2) {
            GlideDisplayImage.showImg(ShowRankActivity.this, "http://img.example"+dataList.get(2).getPicture(), ivThird);
            tvTitleThird.setText(""+dataList.get(2).getTitle());
            tvClicksThird.setText(""+dataList.get(2).getClicks());
        }

        // Entries from index 3 onward go to the list. A list of three entries or fewer leaves
        // it empty.
        for(int i = 3; i < size; i++) {
            rvData.add(dataList.get(i));
        }
        // Passes rvData, now refilled for the selected period, to the adapter so the list redraws.
        rvShowRankAdapter.replaceData(rvData);
    }

}
