/*
 * Fills the recommendation page of the radio section and routes taps on its items. initView builds
 * every list and adapter, decides isMember from the stored login data and starts a chain:
 * getBuyList loads purchased albums into buyListEntifies, and only on success does initData load
 * the page data into the adapters. canPlay combines isMember, the free flag and the purchases to
 * gate every show tap; playable taps either open an operations popup or, through setSongData,
 * write a new play queue into App's static fields and open PlayerActivity. The channel row is
 * rebuilt from locally stored channel data on every onResume.
 */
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
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.channel.ChannelActivity;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐：我的频道、推荐节目、精品专辑、最热节目、最新节目、人气主播及其节目
 */
public class RecommendFragment extends BaseFragment {

    private LinearLayout llChannelEdit, llJpMore, llHotMore, llNewMore;
    private RecyclerView rvChannel, rvJpRadio, rvHotShow, rvNewShow, rvTjShow, rvRqZbAnchor, rvRqZbShow;
    private BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder> rvChannelAdapter;
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvJpRadioAdapter;
    private BaseQuickAdapter<RecommendRadioEntify.RqZbTop3ListBean, BaseViewHolder> rvRqZbAnchorAdapter;
    private BaseQuickAdapter<SongInfoEntify, BaseViewHolder> rvHotShowAdapter, rvNewShowAdapter, rvTjShowAdapter, rvRqZbShowAdapter;
    /**
     * These lists are the same objects the show adapters' click handlers capture, so initData
     * clears and refills them instead of assigning new lists, which would leave the handlers
     * reading stale items.
     */
    private List<RecommendRadioEntify.ChannelListBean> channelList = new ArrayList<>();
    private List<SongInfoEntify> hotShows = new ArrayList<>();
    private List<SongInfoEntify> newShows = new ArrayList<>();
    private List<SongInfoEntify> tjShows = new ArrayList<>();
    private List<SongInfoEntify> rqZbShows = new ArrayList<>();
    /**
     * 是否是会员
     */
    private boolean isMember = false;
    /**
     * 已经购买过的专辑
     */
    private List<BuyListEntify> buyListEntifies;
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
        rvTjShow = rootView.findViewById(R.id.rvTjShow);
        rvRqZbAnchor = rootView.findViewById(R.id.rvRqZbAnchor);
        rvRqZbShow = rootView.findViewById(R.id.rvRqZbShow);
        // Creates all adapters; they must exist before setChannelData or initData call replaceData
        // on them.
        initRecycleView();
        // The login record is stored as JSON under loginData and parsed with fastjson each time
        // the view is built.
        LoginEntify loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
        if (loginData.getFinishTime() != null && !"".equals(loginData.getFinishTime())) {
            try {
                // Slashes are turned into dashes so a slash-separated stored value fits the dash
                // pattern; a parse failure is only logged and leaves isMember false.
                Date finishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(loginData.getFinishTime().replace("/", "-"));
                // Membership needs strictly more than zero days between now and the finish date,
                // as DateUtil counts them.
                isMember = DateUtil.getDaysBetweenTwoDate(new Date(), finishDate) > 0;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // initData is started from getBuyList's success path, so purchases are known before any
        // show appears and can be tapped.
        getBuyList();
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
        // When nothing is stored the parse gives null and the channel row is simply emptied.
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
        // Four channels per row.
        rvChannel.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvChannel.setNestedScrollingEnabled(false);
        rvChannelAdapter = new BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder>(R.layout.item_channel_recommend) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.ChannelListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // Image paths from the server are appended to a fixed host prefix, as for every
                // image on this page.
                GlideDisplayImage.showImg(getActivity(), "http://img.example" + item.getIcon(), ivImg);
                helper.setText(R.id.tvName, item.getChannelName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //跳到频道页对应的频道（0为全部）
                                List<RecommendRadioEntify.ChannelListBean> list = JSON.parseArray(mLocalStorage.getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
                                // Position is the tapped channel's index in the full stored list
                                // plus one, because 0 stands for all; e.g. a channel at index 2
                                // gives 3, and no match leaves 0. The loop does not stop early, so
                                // with duplicate IDs the last match wins.
                                int position = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (item.getChannelID().equals(list.get(i).getChannelID())) {
                                        position = i + 1;
                                    }
                                }
                                PlayerEvent playerEvent = new PlayerEvent("channelFragmetToChannel");
                                playerEvent.setFragmentChannelPosition(position);
                                // The channel page is not opened here; only the event carrying the
                                // target position is posted.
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
                // The badge is shown only for albums whose free flag is false.
                helper.getView(R.id.ivIsFree).setVisibility(item.isFree() ? View.GONE : View.VISIBLE);
                helper.setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getRadioName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                // IDs are sent as strings through concatenation with an empty
                                // string.
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvJpRadio.setAdapter(rvJpRadioAdapter);

        // Hot and new shows open the operations popup; recommended and anchor shows play directly.
        // The anchor list passes a null album name, which makes a tap queue only that anchor's
        // shows and title the queue with the anchor's name.
        rvHotShowAdapter = showAdapter(rvHotShow, hotShows, 5, "最热节目", false);
        rvNewShowAdapter = showAdapter(rvNewShow, newShows, 4, "最新节目", false);
        rvTjShowAdapter = showAdapter(rvTjShow, tjShows, 2, "推荐节目", true);
        rvRqZbShowAdapter = showAdapter(rvRqZbShow, rqZbShows, 6, null, true);

        LinearLayoutManager rqZbManager = new LinearLayoutManager(getActivity());
        rqZbManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRqZbAnchor.setLayoutManager(rqZbManager);
        rvRqZbAnchor.setNestedScrollingEnabled(false);
        //人气主播：条目的radioID为主播ID
        rvRqZbAnchorAdapter = new BaseQuickAdapter<RecommendRadioEntify.RqZbTop3ListBean, BaseViewHolder>(R.layout.item_hottest_show_rcommend) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.RqZbTop3ListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), ivImg, 5);
                helper.setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getRadioName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", item.getRadioID());
                                startActivity(intent);
                            }
                        });
            }
        };
        rvRqZbAnchor.setAdapter(rvRqZbAnchorAdapter);
    }

    /**
     * 节目横向列表：收费音频（非会员且未购买专辑）只提示；可听的节目点击播放（play为true，albumName为空时按主播播放），或弹出节目操作菜单
     */
    private BaseQuickAdapter<SongInfoEntify, BaseViewHolder> showAdapter(RecyclerView recyclerView, final List<SongInfoEntify> shows, final int albumType, final String albumName, final boolean play) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // All four show lists share one item layout and this click logic; only the list, type,
        // name and play flag differ.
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
                                // The show is read from the shared list at the tapped position
                                // rather than from the bound item, so it reflects the list's
                                // current contents.
                                SongInfoEntify show = shows.get(helper.getPosition());
                                if (!canPlay(show)) {
                                    ToastTool.normal("本音频为收费音频，成为vip可听所有音频");
                                } else if (!play) {
                                    // The popup gets the whole list and the position, plus
                                    // albumType both as an int and as a string.
                                    showPopuWindow.showRecommendAudioOperatePopuWidow(rootView, shows, helper.getPosition(), albumType, "" + albumType, albumName);
                                } else {
                                    List<SongInfoEntify> queue = new ArrayList<>();
                                    // With an album name every show is queued; without one, only
                                    // shows whose anchor ID equals the tapped show's. E.g. for
                                    // shows by anchors A, B, A, tapping either A show queues the
                                    // two A shows.
                                    for (SongInfoEntify s : shows) {
                                        if (albumName != null || s.getAuchorID().equals(show.getAuchorID())) {
                                            queue.add(s);
                                        }
                                    }
                                    // The queue's type ID and title become the album type and
                                    // name, or for the anchor list the anchor's ID and name.
                                    setSongData(queue, show, albumType, albumName != null ? "" + albumType : show.getAuchorID(), albumName != null ? albumName : show.getAuchor());
                                    // setSongData has already replaced the App queue, so whatever
                                    // handles the play event sees the new queue before
                                    // PlayerActivity opens.
                                    EventBus.getDefault().post(new PlayerEvent("play"));
                                    startActivity(new Intent(getActivity(), PlayerActivity.class));
                                }
                            }
                        });
            }
        };
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 免费音频、会员或已购买其专辑的可以听
     */
    private boolean canPlay(SongInfoEntify show) {
        // Member status and the free flag short-circuit; otherwise the show's RadioID must equal
        // one in the purchase list, and a null list means not playable.
        if (isMember || show.isFree()) {
            return true;
        }
        if (buyListEntifies != null) {
            for (int i = 0; i < buyListEntifies.size(); i++) {
                if (buyListEntifies.get(i).getRadioID().equals(show.getRadioID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 以可听的节目设置播放列表，当前为selected
     */
    private void setSongData(List<SongInfoEntify> shows, SongInfoEntify selected, int albumType, String albumTypeId, String title) {
        // Rebuilds App's global queue from scratch. Shows failing canPlay are skipped, and the
        // selected show is found by reference, so it must be an element of shows; its index is the
        // queue size just before it is added. E.g. [paid P, free F1, selected F2] gives queue [F1,
        // F2] and position 1. If selected is skipped, position stays 0.
        App.nowSongInfoEntifies.clear();
        App.nowPlayPosition = 0;
        for (int i = 0; i < shows.size(); i++) {
            if (canPlay(shows.get(i))) {
                if (shows.get(i) == selected) {
                    App.nowPlayPosition = App.nowSongInfoEntifies.size();
                }
                // The JSON round trip adds a new copy, so the queue does not share objects with
                // the page's lists.
                App.nowSongInfoEntifies.add(JSON.parseObject(JSON.toJSONString(shows.get(i)), SongInfoEntify.class));
            }
        }
        App.nowSongsTitle = title;
        App.albumType = albumType;
        App.albumTypeId = albumTypeId;
    }

    /**
     * 获取已经买到的专辑，再加载推荐数据
     */
    private void getBuyList() {
        // The dialog opened here is closed by initData on success, or here when this first request
        // fails.
        startProgressDialog("加载中...");
        // No parameters are sent, so null is passed as the map for the header builder.
        Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetYgRadioList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            buyListEntifies = JSON.parseArray(response.body(), BuyListEntify.class);
                            initData();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                            stopProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    private void initData() {
        Api.getInstance().service.getRadioIndexData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioIndexData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            RecommendRadioEntify recommendRadioEntify = JSON.parseObject(response.body(), RecommendRadioEntify.class);
                            // A null parse result skips all filling, but the dialog is still
                            // closed below.
                            if (recommendRadioEntify != null) {
                                rvJpRadioAdapter.replaceData(recommendRadioEntify.getJpRadioList());
                                //节目转换为播放列表条目，供操作菜单加入听单、下载
                                hotShows.clear();
                                // Refilled in place so the lists captured by showAdapter stay the
                                // ones shown.
                                hotShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getHotAudioList()), SongInfoEntify.class));
                                rvHotShowAdapter.replaceData(hotShows);
                                newShows.clear();
                                newShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getNewAudioList()), SongInfoEntify.class));
                                rvNewShowAdapter.replaceData(newShows);
                                tjShows.clear();
                                tjShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getTjAudioList()), SongInfoEntify.class));
                                rvTjShowAdapter.replaceData(tjShows);
                                rvRqZbAnchorAdapter.replaceData(recommendRadioEntify.getRqZbTop3List());
                                rqZbShows.clear();
                                rqZbShows.addAll(JSON.parseArray(JSON.toJSONString(recommendRadioEntify.getRqZbTop3AudioList()), SongInfoEntify.class));
                                rvRqZbShowAdapter.replaceData(rqZbShows);
                                //还没有播放列表时，推荐节目作为播放列表（不播放）
                                if (App.nowSongInfoEntifies.isEmpty() && !tjShows.isEmpty()) {
                                    // Type 2 and ID "2" match the values the recommended-shows
                                    // adapter uses, and the first show is marked selected; nothing
                                    // starts playing here.
                                    setSongData(tjShows, tjShows.get(0), 2, "2", "推荐节目");
                                }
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
                // Returning from the channel page triggers onResume, which reloads the selected
                // channels.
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
                // The same ShowActivity serves both more buttons, told apart by the audioType
                // extra.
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
