/*
 * Shows a ranking of anchors for three periods: Today, Month and AllTime. initView binds the
 * views, builds the list adapter and then calls initData, which makes one request that returns all
 * three periods and keeps the parsed result in anchorRankEntify. Switching tabs only changes
 * selectPosition and rebuilds the display from that cached result, with no new request.
 * changeDataShow puts the first three entries into header cards and the rest into the
 * RecyclerView, numbered from 4. Tapping a card or a row opens AnchorActivity, and player events
 * keep the play-status indicator in the header current.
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
import com.syrorex.gaozhongapp.tablayout.SegmentTabLayout;
import com.syrorex.gaozhongapp.tablayout.listener.OnTabSelectListener;
import com.syrorex.gaozhongapp.ui.entify.AnchorRankEntify;
import com.syrorex.gaozhongapp.ui.entify.RankingEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnchorRankActivity extends BaseActivity {

    private LinearLayout llBack;
    private LinearLayout llPlayer;  //电台状态
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    private SegmentTabLayout stlTime;    //时间排行选择
    private RecyclerView rvAnchorRank;
    private BaseQuickAdapter<RankingEntify.ZbTopListBean, BaseViewHolder> rvAnchorRankAdapter;
    /**
     * The array index is the tab position, so 0, 1 and 2 must stay in the same order as the switch
     * in changeDataShow and the branches in the header click handlers.
     */
    private String[] mTitles = {"Today", "Month", "AllTime"};   //SegmentTabLayout的选项标题
    private List<RankingEntify.ZbTopListBean> rvData = new ArrayList<>();  //RecycleView显示的数据
    /**
     * Ranges over 0 to 2 and starts at 0, so the Today list is shown first; both the tab listener
     * and the three header-card listeners read it.
     */
    private int selectPosition = 0;  //SegmentTabLayout当前选择的位置

    private RelativeLayout rlAnchorFirst;
    private ImageView ivFirst;
    private TextView tvTitleFirst;
    private TextView tvClicksFirst;

    private RelativeLayout rlAnchorSecond;
    private ImageView ivSecond;
    private TextView tvTitleSecond;
    private TextView tvClicksSecond;

    private RelativeLayout rlAnchorThird;
    private ImageView ivThird;
    private TextView tvTitleThird;
    private TextView tvClicksThird;

    /**
     * Stays null until the first successful response; the click handlers and changeDataShow check
     * for null before reading it.
     */
    private AnchorRankEntify anchorRankEntify;  //全部的榜单数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_rank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);

        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);

        stlTime = (SegmentTabLayout) findViewById(R.id.stlTime);
        rvAnchorRank = (RecyclerView) findViewById(R.id.rvAnchorRank);

        ivSecond = (ImageView) findViewById(R.id.ivSecond);
        tvTitleSecond = (TextView) findViewById(R.id.tvTitleSecond);
        tvClicksSecond = (TextView) findViewById(R.id.tvClicksSecond);

        ivFirst = (ImageView) findViewById(R.id.ivFirst);
        tvTitleFirst = (TextView) findViewById(R.id.tvTitleFirst);
        tvClicksFirst = (TextView) findViewById(R.id.tvClicksFirst);

        ivThird = (ImageView) findViewById(R.id.ivThird);
        tvTitleThird = (TextView) findViewById(R.id.tvTitleThird);
        tvClicksThird = (TextView) findViewById(R.id.tvClicksThird);

        rlAnchorFirst = (RelativeLayout) findViewById(R.id.rlAnchorFirst);
        rlAnchorSecond = (RelativeLayout) findViewById(R.id.rlAnchorSecond);
        rlAnchorThird = (RelativeLayout) findViewById(R.id.rlAnchorThird);

        // initRecycleView must run before initData, because the request callback calls
        // changeDataShow, which uses rvAnchorRankAdapter.
        initRecycleView();
        initData();
    }

    private void initRecycleView() {
        rvAnchorRank.setLayoutManager(new LinearLayoutManager(this));
        rvAnchorRank.setNestedScrollingEnabled(false);
        rvAnchorRank.setHasFixedSize(true);
        rvAnchorRank.setFocusable(false);

        rvAnchorRankAdapter = new BaseQuickAdapter<RankingEntify.ZbTopListBean, BaseViewHolder>(R.layout.item_anchor_rank) {
            @Override
            protected void convert(BaseViewHolder helper, final RankingEntify.ZbTopListBean item) {
                // Row 0 in this list is overall rank 4, because ranks 1 to 3 are shown in the
                // header cards, so 4 is added to the position.
                int curPosition = helper.getPosition();
                // For example, position 0 shows "04" and position 5 shows "09"; position 6 is rank
                // 10 and falls through to the unpadded branch.
                if (curPosition < 6) { //个位数时加上0
                    helper.setText(R.id.tvPosition, "0" + (curPosition + 4));
                } else {
                    helper.setText(R.id.tvPosition, "" + (curPosition + 4));
                }
                CircleImageView ivAlbum = (CircleImageView) helper.getView(R.id.ivAnchor);
                // The picture field is a path that is appended to a fixed image-host prefix; the
                // header cards use the same prefix.
                GlideDisplayImage.showMySizeCircleImg(AnchorRankActivity.this, "http://img.station.example" + item.getPicture(), ivAlbum, 5);
                helper.setText(R.id.tvAlbum, item.getRadioName())
                        .setText(R.id.ctvAlbum, "" + item.getClicks())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(AnchorRankActivity.this, AnchorActivity.class);
                                // The row's radio ID is sent under the key "userID", which is the
                                // same key the header cards use for AnchorActivity.
                                intent.putExtra("userID", item.getRadioID());
                                startActivity(intent);
                            }
                        });
            }
        };

        rvAnchorRank.setAdapter(rvAnchorRankAdapter);
        // The list is still empty at this point; rows appear only after changeDataShow fills
        // rvData.
        rvAnchorRankAdapter.replaceData(rvData);
    }

    private void initData() {
        // The titles are set here so that tab positions 0 to 2 match the values that
        // selectPosition takes.
        stlTime.setTabData(mTitles);
        // Syncs the indicator with whatever is already playing when the screen opens, not only
        // when a later PlayerEvent arrives.
        upDatePlayStatusUi();
        startProgressDialog("加载中...");
        // One request returns all three period lists at once, and later tab changes reuse the
        // parsed result.
        Api.getInstance().service.getRqZbTopList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetRqZbTopList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 is treated as success; in that case the whole cached
                        // result is replaced and the current tab is redrawn.
                        if (response.code() == 200) {
                            String result = response.body();
                            anchorRankEntify = JSON.parseObject(result, AnchorRankEntify.class);
                            changeDataShow();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // The dialog is dismissed on both the success branch and the error branch;
                        // onFailure dismisses it too.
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

    /**
     * Runs on the main thread because it changes views; only the "updateUi" message has any effect
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent event) {
        if ("updateUi".equals(event.getMsg())) {  //更新播放View
            upDatePlayStatusUi();
        }
    }

    private void upDatePlayStatusUi() {
        // Nothing changes when no song list is loaded; otherwise App.nowPlayPosition is used as an
        // index into that list.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // When the current item's play type is 1, the animated GIF replaces the static icon;
            // its colour follows the "themeType" setting, which defaults to true and gives blue.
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
                Intent intent = new Intent(AnchorRankActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        stlTime.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the tab that is already active returns early, so the display is not
                // rebuilt.
                if (selectPosition == position) {
                    return;
                }
                selectPosition = position;
                changeDataShow();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        rlAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Taps before any data has loaded do nothing.
                if (anchorRankEntify == null) {
                    return;
                }
                Intent intent = new Intent(AnchorRankActivity.this, AnchorActivity.class);
                // The tab decides which period list is used; this card always reads index 0 of
                // that list, the second card reads index 1 and the third reads index 2.
                if (selectPosition == 0) {
                    intent.putExtra("userID", anchorRankEntify.getToday().get(0).getRadioID());
                } else if (selectPosition == 1) {
                    intent.putExtra("userID", anchorRankEntify.getMonth().get(0).getRadioID());
                } else {
                    intent.putExtra("userID", anchorRankEntify.getAllTime().get(0).getRadioID());
                }
                startActivity(intent);
            }
        });

        rlAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (anchorRankEntify == null) {
                    return;
                }
                Intent intent = new Intent(AnchorRankActivity.this, AnchorActivity.class);
                if (selectPosition == 0) {
                    intent.putExtra("userID", anchorRankEntify.getToday().get(1).getRadioID());
                } else if (selectPosition == 1) {
                    intent.putExtra("userID", anchorRankEntify.getMonth().get(1).getRadioID());
                } else {
                    intent.putExtra("userID", anchorRankEntify.getAllTime().get(1).getRadioID());
                }
                startActivity(intent);
            }
        });

        rlAnchorThird.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (anchorRankEntify == null) {
                    return;
                }
                Intent intent = new Intent(AnchorRankActivity.this, AnchorActivity.class);
                if (selectPosition == 0) {
                    intent.putExtra("userID", anchorRankEntify.getToday().get(2).getRadioID());
                } else if (selectPosition == 1) {
                    intent.putExtra("userID", anchorRankEntify.getMonth().get(2).getRadioID());
                } else {
                    intent.putExtra("userID", anchorRankEntify.getAllTime().get(2).getRadioID());
                }
                startActivity(intent);
            }
        });
    }

    //根据当前的选择，更换显示的数据
    private void changeDataShow() {
        // Clearing first means rows from the previous tab never stay behind when the new period
        // has fewer entries.
        rvData.clear();
        if (anchorRankEntify == null) {
            return;
        }
        List<RankingEntify.ZbTopListBean> temp = null;
        // There is no default case, so any other value leaves temp null and takes the hidden-card
        // path below.
        switch (selectPosition) {
            case 0:
                temp = anchorRankEntify.getToday();
                break;
            case 1:
                temp = anchorRankEntify.getMonth();
                break;
            case 2:
                temp = anchorRankEntify.getAllTime();
                break;
        }

        // All three header cards need an entry. With fewer than three, the cards are hidden and
        // the list is emptied.
        if (temp == null || temp.size() < 3) {
            // INVISIBLE keeps the cards' layout space, so the list below them does not move up.
            rlAnchorFirst.setVisibility(View.INVISIBLE);
            rlAnchorSecond.setVisibility(View.INVISIBLE);
            rlAnchorThird.setVisibility(View.INVISIBLE);
            rvAnchorRankAdapter.replaceData(rvData);
            return;
        }
        rlAnchorFirst.setVisibility(View.VISIBLE);
        rlAnchorSecond.setVisibility(View.VISIBLE);
        rlAnchorThird.setVisibility(View.VISIBLE);

        // Each header card takes its image, name and click count from one fixed index in temp.
        GlideDisplayImage.showImg(this, "http://img.station.example" + temp.get(0).getPicture(), ivFirst);
        tvTitleFirst.setText("" + temp.get(0).getRadioName());
        tvClicksFirst.setText("" + temp.get(0).getClicks());

        GlideDisplayImage.showImg(this, "http://img.station.example" + temp.get(1).getPicture(), ivSecond);
        tvTitleSecond.setText("" + temp.get(1).getRadioName());
        tvClicksSecond.setText("" + temp.get(1).getClicks());

        GlideDisplayImage.showImg(this, "http://img.station.example" + temp.get(2).getPicture(), ivThird);
        tvTitleThird.setText("" + temp.get(2).getRadioName());
        tvClicksThird.setText("" + temp.get(2).getClicks());

        // Entries from index 3 on go to the list; for example, 10 entries give 7 rows, numbered 04
        // to 10.
        for (int i = 3; i < temp.size(); i++) {
            rvData.add(temp.get(i));
        }
        rvAnchorRankAdapter.replaceData(rvData);
    }
}
