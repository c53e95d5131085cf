package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.channel.ChannelActivity;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐：我的频道、精品专辑、最热节目、最新节目
 */
public class RecommendFragment extends BaseFragment {

    private LinearLayout llChannelEdit, llJpMore, llHotMore, llNewMore;
    private RecyclerView rvChannel, rvJpRadio, rvHotShow, rvNewShow;
    private BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder> rvChannelAdapter;
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvJpRadioAdapter;
    private BaseQuickAdapter<SongInfoEntify, BaseViewHolder> rvHotShowAdapter, rvNewShowAdapter;
    private List<RecommendRadioEntify.ChannelListBean> channelList = new ArrayList<>();
    private List<SongInfoEntify> hotShows = new ArrayList<>();
    private List<SongInfoEntify> newShows = new ArrayList<>();
    private ShowPopuWindow showPopuWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showPopuWindow = new ShowPopuWindow(getActivity());
        llChannelEdit = rootView.findViewById(R.id.llChannelEdit);
        llJpMore = rootView.findViewById(R.id.llJpMore);
        llHotMore = rootView.findViewById(R.id.llHotMore);
        llNewMore = rootView.findViewById(R.id.llNewMore);
        rvChannel = rootView.findViewById(R.id.rvChannel);
        rvJpRadio = rootView.findViewById(R.id.rvJpRadio);
        rvHotShow = rootView.findViewById(R.id.rvHotShow);
        rvNewShow = rootView.findViewById(R.id.rvNewShow);
        initRecycleView();
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "RecommendFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        //频道选择页返回后刷新显示的频道
        setChannelData();
    }

    /**
     * 显示选中的频道（selectd为"1"）
     */
    private void setChannelData() {
        List<RecommendRadioEntify.ChannelListBean> list = JSON.parseArray(mLocalStorage.getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
        channelList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getSelectd())) {
                    channelList.add(list.get(i));
                }
            }
        }
        rvChannelAdapter.replaceData(channelList);
    }

    private void initRecycleView() {
        rvChannel.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvChannel.setNestedScrollingEnabled(false);
        rvChannelAdapter = new BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder>(R.layout.item_channel_recommend) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.ChannelListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showImg(getActivity(), "http://img.example" + item.getIcon(), ivImg);
                helper.setText(R.id.tvName, item.getChannelName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //跳到频道页对应的频道（0为全部）
                                List<RecommendRadioEntify.ChannelListBean> list = JSON.parseArray(mLocalStorage.getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
                                int position = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (item.getChannelID().equals(list.get(i).getChannelID())) {
                                        position = i + 1;
                                    }
                                }
                                PlayerEvent playerEvent = new PlayerEvent("channelFragmetToChannel");
                                playerEvent.setFragmentChannelPosition(position);
                                EventBus.getDefault().post(playerEvent);
                            }
                        });
            }
        };
        rvChannel.setAdapter(rvChannelAdapter);

        LinearLayoutManager jpManager = new LinearLayoutManager(getActivity());
        jpManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvJpRadio.setLayoutManager(jpManager);
        rvJpRadio.setNestedScrollingEnabled(false);
        rvJpRadioAdapter = new BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder>(R.layout.item_boutique_album_rcommend) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.JpRadioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), ivImg, 5);
                helper.getView(R.id.ivIsFree).setVisibility(item.isFree() ? View.GONE : View.VISIBLE);
                helper.setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getRadioName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvJpRadio.setAdapter(rvJpRadioAdapter);

        rvHotShowAdapter = showAdapter(rvHotShow, hotShows, 5, "最热节目");
        rvNewShowAdapter = showAdapter(rvNewShow, newShows, 4, "最新节目");
    }

    /**
     * 节目横向列表，点击弹出节目操作菜单
     */
    private BaseQuickAdapter<SongInfoEntify, BaseViewHolder> showAdapter(RecyclerView recyclerView, final List<SongInfoEntify> shows, final int albumType, final String albumName) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        BaseQuickAdapter<SongInfoEntify, BaseViewHolder> adapter = new BaseQuickAdapter<SongInfoEntify, BaseViewHolder>(R.layout.item_hottest_show_rcommend) {
            @Override
            protected void convert(final BaseViewHolder helper, SongInfoEntify item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), ivImg, 5);
                helper.setText(R.id.tvCount, item.getClicks())
                        .setText(R.id.tvContent, item.getTitle())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                showPopuWindow.showRecommendAudioOperatePopuWidow(rootView, shows, helper.getPosition(), albumType, "" + albumType, albumName);
                            }
                        });
            }
        };
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getRadioIndexData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioIndexData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            RecommendRadioEntify recommendRadioEntify = JSON.parseObject(response.body(), RecommendRadioEntify.class);
                            if (recommendRadioEntify != null) {
                                rvJpRadioAdapter.replaceData(recommendRadioEntify.getJpRadioList());
                                //节目转换为播放列表条目，供操作菜单加入听单、下载
                                hotShows.clear();
                                hotShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getHotAudioList()), SongInfoEntify.class));
                                rvHotShowAdapter.replaceData(hotShows);
                                newShows.clear();
                                newShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getNewAudioList()), SongInfoEntify.class));
                                rvNewShowAdapter.replaceData(newShows);
                            }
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

    @Override
    protected void setListener() {
        llChannelEdit.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), ChannelActivity.class));
            }
        });
        llJpMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                intent.putExtra("titleStr", "精品专辑");
                startActivity(intent);
            }
        });
        llHotMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), ShowActivity.class);
                intent.putExtra("audioType", "HOT");
                startActivity(intent);
            }
        });
        llNewMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), ShowActivity.class);
                intent.putExtra("audioType", "NEW");
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {

    }
}
