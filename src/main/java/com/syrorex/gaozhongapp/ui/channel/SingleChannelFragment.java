/*
 * Shows the radios of one channel in two lists: a horizontal strip of up to the first eight
 * entries under a "hottest" title and a vertical list of all entries. setTitle must be called
 * before the view is initialized, because initData uses title and channelID to set the heading and
 * build the request. initData sends one asynchronous request, and its callback fills both backing
 * lists and hands them to their adapters. Each row opens AlbumActivity with the radio's ID and
 * type; the vertical rows also pass selectFgmtPosition, which differs by the area tapped.
 */
package com.syrorex.gaozhongapp.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorImageView;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单个频道详情
 */
public class SingleChannelFragment extends BaseFragment {

    /**
     * Channel name shown in the heading; stays empty if setTitle is never called.
     */
    private String title = "";
    /**
     * Channel whose radios are requested; sent both as the call argument and in the header path.
     */
    private String channelID = "";

    private RecyclerView rvHottestSingleChannel;
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvHottestSingleChannelAdapter;
    /**
     * Holds at most the first eight radios from the response.
     */
    private List<RecommendRadioEntify.JpRadioListBean> hottestEntifies = new ArrayList<>();


    private RecyclerView rvNewestSingleChannel;
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvNewestSingleChannelAdapter;
    /**
     * Holds every radio from the response, in response order.
     */
    private List<RecommendRadioEntify.JpRadioListBean> newestEntifies = new ArrayList<>();

    private TextView tvTitle;

    /**
     * 设置标题和频道ID
     *
     * @param title
     * @param channelID
     */
    public void setTitle(String title, String channelID) {
        // Only stored here; they take effect when initView runs initData, so calling this after
        // the view is built changes nothing on screen.
        this.title = title;
        this.channelID = channelID;

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        rvHottestSingleChannel = (RecyclerView) rootView.findViewById(R.id.rvHottestSingleChannel);
        rvNewestSingleChannel = (RecyclerView) rootView.findViewById(R.id.rvNewestSingleChannel);

        // Both adapters are created before initData, whose callback calls replaceData on them.
        initRecycleView();
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "SingleChannelFragment";
    }


    /**
     * 初始化最热和最新列表。
     */
    private void initRecycleView() {
        LinearLayoutManager mLayoutManager;

        //最受欢迎
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The hottest list scrolls sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHottestSingleChannel.setLayoutManager(mLayoutManager);
        rvHottestSingleChannel.setNestedScrollingEnabled(false);
        rvHottestSingleChannel.setHasFixedSize(true);
        rvHottestSingleChannel.setFocusable(false);


        rvHottestSingleChannelAdapter = new BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder>(R.layout.item_boutique_album_rcommend) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.JpRadioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // The image address is a fixed host prefix joined with the radio's picture path.
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), ivImg, 5);

                ImageView ivIsFree = helper.getView(R.id.ivIsFree);
                // The marker is shown only for radios that are not free.
                if (item.isFree()) {
                    ivIsFree.setVisibility(View.GONE);
                } else {
                    ivIsFree.setVisibility(View.VISIBLE);
                }
                // The number is joined with an empty string because setText takes text here.
                helper.setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getRadioName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                // IDs and types are sent as strings; no selectFgmtPosition extra
                                // is added, so AlbumActivity decides which tab opens.
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvHottestSingleChannel.setAdapter(rvHottestSingleChannelAdapter);


        // Binds the still-empty list; the rows arrive later from the network callback.
        rvHottestSingleChannelAdapter.replaceData(hottestEntifies);


        //最新更新
        rvNewestSingleChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置RecyclerView 布局
        rvNewestSingleChannel.setNestedScrollingEnabled(false);
        rvNewestSingleChannel.setHasFixedSize(true);
        rvNewestSingleChannel.setFocusable(false);

        rvNewestSingleChannelAdapter = new BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder>(R.layout.item_single_channel_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.JpRadioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), ivImg, 5);
                ColorImageView ivNeedPay = helper.getView(R.id.ivNeedPay);
                ColorTextView ctvPrice = helper.getView(R.id.ctvPrice);
                // Free radios hide both the pay icon and the price; paid ones show the price
                // followed by the currency label.
                if (item.isFree()) {
                    ivNeedPay.setVisibility(View.GONE);
                    ctvPrice.setVisibility(View.GONE);
                } else {
                    ivNeedPay.setVisibility(View.VISIBLE);
                    ctvPrice.setVisibility(View.VISIBLE);
                    ctvPrice.setText(item.getPrice() + " 蝶币");
                }
                helper.setText(R.id.tvCommentCount, item.getPingLunCount() + "")
                        .setText(R.id.tvAddDate, item.getAddDate())
                        .setText(R.id.tvAudioCount, item.getAudioCount() + " 节")
                        .setText(R.id.tvDesc, item.getDesc())
                        .setText(R.id.tvRadioName, item.getRadioName())
                        .setText(R.id.tvClicks, item.getClicks() + "")
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                intent.putExtra("selectFgmtPosition", 1);
                                startActivity(intent);
                            }
                        }).setOnClickListener(R.id.llJumpAlbumList, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        intent.putExtra("radioID", item.getRadioID() + "");
                        intent.putExtra("radioType", item.getRadioType() + "");
                        intent.putExtra("selectFgmtPosition", 1);
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.llJumpAlbumDetails, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        intent.putExtra("radioID", item.getRadioID() + "");
                        intent.putExtra("radioType", item.getRadioType() + "");
                        intent.putExtra("selectFgmtPosition", 0);
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.rlJumpAlbumComment, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        intent.putExtra("radioID", item.getRadioID() + "");
                        intent.putExtra("radioType", item.getRadioType() + "");
                        intent.putExtra("selectFgmtPosition", 3);
                        startActivity(intent);
                    }
                });
            }
        };
        rvNewestSingleChannel.setAdapter(rvNewestSingleChannelAdapter);


        rvNewestSingleChannelAdapter.replaceData(newestEntifies);

    }

    private void initData() {
        tvTitle.setText("最热专辑 - " + title);
        // The dialog is closed in every branch of both callbacks, so it is dismissed after
        // success, a non-200 reply or a failed call.
        startProgressDialog("加载中...");

        // The header path repeats the endpoint with the same ChannelID query as the call argument.
        Api.getInstance().service.getRadioListByChannelID(channelID, ApiUtils.getCallApiHeaders(getActivity(), null,
                "GetData/GetRadioListByChannelID?ChannelID=" + channelID, ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(final Call<String> call, final Response<String> response) {
                        // Any status other than 200 shows a network error toast and leaves both
                        // lists unchanged.
                        if (response.code() == 200) {

                            // A null parse result skips the update with no toast, so the lists
                            // stay empty.
                            List<RecommendRadioEntify.JpRadioListBean> allRadioEfitfies = JSON.parseArray(response.body(), RecommendRadioEntify.JpRadioListBean.class);
                            if (allRadioEfitfies != null) {
                                // Caps the hottest list at eight, for example 12 radios give 8
                                // hottest and 12 newest, while 5 radios give 5 in each.
                                if (allRadioEfitfies.size() > 8) {
                                    for (int i = 0; i < 8; i++) {
                                        hottestEntifies.add(allRadioEfitfies.get(i));
                                    }
                                } else {
                                    hottestEntifies.addAll(allRadioEfitfies);
                                }

                                // Entries are appended to the existing lists rather than replacing
                                // them.
                                newestEntifies.addAll(allRadioEfitfies);

                                // Both adapters get their refreshed lists here; Retrofit on
                                // Android runs this callback on the main thread, so the views can
                                // be updated directly.
                                rvHottestSingleChannelAdapter.replaceData(hottestEntifies);
                                rvNewestSingleChannelAdapter.replaceData(newestEntifies);
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }

                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(final Call<String> call, final Throwable t) {
                        // Covers calls that never get a reply; same message as the non-200 branch.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_channel;
    }


    /**
     * Receives PlayerEvents on the main thread and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {

    }


    /**
     * No fragment-level listeners are attached; row click handlers are set in the adapters'
     * convert methods.
     */
    @Override
    protected void setListener() {

    }

}
