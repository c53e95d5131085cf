/*
 * Lists radio albums, either the featured list or the albums for one auchorID, and sends the user
 * to the album screen when any part of an entry is tapped. initView reads the two intent extras
 * and the views, then initData sets the title, refreshes the play indicator, builds the
 * RecyclerView adapter and starts the request. Order matters: the adapter must exist before the
 * asynchronous request calls back into it. Each request callback clears the shared
 * albumListEntifies, refills it from the parsed JSON array and hands it to the adapter, and every
 * outcome ends the loading dialog.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorImageView;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//专辑的列表，点击条目、专辑列表、专辑详情和专辑评论都跳入专辑页
public class AlbumListActivity extends BaseActivity {

    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack, llPlayer;
    private RecyclerView rvAlbumList;
    /**
     * Created in initRecycleView and used by both request callbacks, so it must be set before
     * getAlbumListData runs.
     */
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvAlbumListAdapter;
    private TextView tvTitle;
    /**
     * The list both callbacks clear and refill; it is passed to replaceData after each refill.
     */
    private List<RecommendRadioEntify.JpRadioListBean> albumListEntifies = new ArrayList<>();
    private String titleStr = "", auchorID = "";//标题为精品专辑时取精品列表，否则按主播ID取专辑

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing extra, replacing the empty defaults; a null
        // titleStr fails the featured check and is printed as "null - 专辑".
        titleStr = getIntent().getStringExtra("titleStr");
        auchorID = getIntent().getStringExtra("auchorID");
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvAlbumList = (RecyclerView) findViewById(R.id.rvAlbumList);
        initData();
    }

    private void initData() {
        // The same literal check chooses the request in getAlbumListData, so the title and the
        // data source always agree.
        if("精品专辑".equals(titleStr)){
            tvTitle.setText("精品专辑");
        }else {
            tvTitle.setText(titleStr + " - 专辑");
        }
        // Runs only here, once per creation, so the indicator reflects the player state at the
        // moment this screen opened.
        upDatePlayStatusUi();//更新播放器按钮
        // Must come before getAlbumListData, since the response handler calls replaceData on the
        // adapter created here.
        initRecycleView();
        getAlbumListData();
    }

    private void getAlbumListData() {
        // Every path below, success, non-200 code and failure, calls stopProgressDialog, so the
        // dialog never outlives the request.
        startProgressDialog("加载中...");
        if ("精品专辑".equals(titleStr)) {
            Api.getInstance().service.getJpRadioList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetJpRadioList", "")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only status 200 is treated as data; any other code, including other 2xx
                    // codes, just shows the toast and leaves the current list untouched.
                    if (response.code() == 200) {
                        String responseString = response.body();
                        // Clearing before parsing means a null or empty parse result leaves an
                        // empty list, and replaceData then shows no rows rather than the old ones.
                        albumListEntifies.clear();
                        List<RecommendRadioEntify.JpRadioListBean> jpRadioListBeans = JSON.parseArray(responseString, RecommendRadioEntify.JpRadioListBean.class);
                        if (jpRadioListBeans != null && jpRadioListBeans.size() > 0) {
                            albumListEntifies.addAll(jpRadioListBeans);
                        }
                        rvAlbumListAdapter.replaceData(albumListEntifies);
                    } else
                        ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    stopProgressDialog();
                }
            });
        } else {
            // The auchorID is sent as a parameter and is also part of the path string given to the
            // header builder, so both must carry the same value.
            Api.getInstance().service.getRadioListByAuchorID(auchorID, ApiUtils.getCallApiHeaders(this, null, "GetData/GetRadioListByAuchorID?auchorID=" + auchorID, "")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        String responseString = response.body();
                        // Same handling as the featured branch: clear, add only a non-empty parse
                        // result, then replace the adapter data.
                        albumListEntifies.clear();
                        List<RecommendRadioEntify.JpRadioListBean> jpRadioListBeans = JSON.parseArray(responseString, RecommendRadioEntify.JpRadioListBean.class);
                        if (jpRadioListBeans != null && jpRadioListBeans.size() > 0) {
                            albumListEntifies.addAll(jpRadioListBeans);
                        }
                        rvAlbumListAdapter.replaceData(albumListEntifies);
                    } else
                        ToastTool.normal("请求失败,请检查网络");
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

    private void initRecycleView() {
        rvAlbumList.setLayoutManager(new LinearLayoutManager(this));
        // Disabling nested scrolling and focus lets an enclosing scroll container handle scrolling
        // and keeps the list from taking initial focus.
        rvAlbumList.setNestedScrollingEnabled(false);
        rvAlbumList.setHasFixedSize(true);
        rvAlbumList.setFocusable(false);
        rvAlbumListAdapter = new BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder>(R.layout.item_single_channel_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.JpRadioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // The picture field is a relative path that is appended to a fixed image host
                // before loading.
                GlideDisplayImage.showMySizeCircleImg(AlbumListActivity.this, "http://img.radiostation.example" + item.getPicture(), ivImg, 5);

                ColorImageView ivNeedPay = helper.getView(R.id.ivNeedPay);
                ColorTextView ctvPrice = helper.getView(R.id.ctvPrice);
                // Free albums hide both the pay icon and the price; paid ones show the price with
                // a unit suffix, e.g. a price of 30 becomes "30 蝶币".
                if (item.isFree()) {//是免费的
                    ivNeedPay.setVisibility(View.GONE);
                    ctvPrice.setVisibility(View.GONE);
                } else {//是收费的
                    ivNeedPay.setVisibility(View.VISIBLE);
                    ctvPrice.setVisibility(View.VISIBLE);
                    ctvPrice.setText(item.getPrice() + " 蝶币");
                }

                // Numeric fields are turned into text by concatenation, e.g. an audio count of 12
                // becomes "12 节", and a comment count of 0 shows "0".
                helper.setText(R.id.tvCommentCount, item.getPingLunCount() + "")
                        .setText(R.id.tvAddDate, item.getAddDate())
                        .setText(R.id.tvAudioCount, item.getAudioCount() + " 节")
                        .setText(R.id.tvDesc, item.getDesc())
                        .setText(R.id.tvRadioName, item.getRadioName())
                        .setText(R.id.tvClicks, item.getClicks() + "")
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AlbumListActivity.this, AlbumActivity.class);
                                // IDs are sent as strings, e.g. radioID 7 becomes "7", so the
                                // receiving screen must read them with getStringExtra.
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.llJumpAlbumList, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AlbumListActivity.this, AlbumActivity.class);
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                intent.putExtra("selectFgmtPosition", 1);//1表示列表
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.llJumpAlbumDetails, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AlbumListActivity.this, AlbumActivity.class);
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                // Position 0 opens the details page.
                                intent.putExtra("selectFgmtPosition", 0);
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.rlJumpAlbumComment, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AlbumListActivity.this, AlbumActivity.class);
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                // Position 3 opens the comments page.
                                intent.putExtra("selectFgmtPosition", 3);
                                startActivity(intent);
                            }
                        });
            }
        };
        rvAlbumList.setAdapter(rvAlbumListAdapter);
        // Fills the adapter with the still-empty list so the RecyclerView has data before the
        // request returns.
        rvAlbumListAdapter.replaceData(albumListEntifies);
    }

    //展示播放器状态/正在播放
    private void upDatePlayStatusUi() {
        // With no current song list, neither view's visibility is changed and both keep their
        // layout defaults.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // nowPlayPosition is used as an index without a range check, so it must lie within the
            // current song list.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//PlayType为1时显示播放动画
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true when unset, so the blue animation is the fallback.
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
            protected void onNoDoubleClick(View view) {
                // Closing this activity returns to whatever screen started it.
                AlbumListActivity.this.finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(AlbumListActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the inherited translucent field to false for this screen.
        translucent = false;
    }

}
