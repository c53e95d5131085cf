/*
 * Lists every radio channel as a vertical row holding the channel title, a "more" control and a
 * horizontal strip of that channel's albums. initView builds the outer list on the shared
 * allChannelEntifies list, then fetches the channel data once and refills that list when the reply
 * arrives. A parent supplies the page titles through setTitles. A tap on "more" looks the row
 * title up there and posts the matching index on EventBus, while a tap on an album opens
 * AlbumActivity.
 */
package com.syrorex.gaozhongapp.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.AllChannelEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全部频道：每个频道一组专辑
 */
public class AllChannelFragment extends BaseFragment {

    /**
     * 频道页全部标题，下标即频道页的页码（0为全部）
     */
    private String[] titles = new String[0];

    /**
     * Outer vertical list; its adapter must exist before the response callback in initData runs,
     * because that callback refreshes it.
     */
    private RecyclerView rvAllChannel;
    private BaseQuickAdapter<AllChannelEntify, BaseViewHolder> rvAllChannelAdapter;
    /**
     * Backing list for the outer adapter; it starts empty and is cleared and refilled on each
     * successful load.
     */
    private List<AllChannelEntify> allChannelEntifies = new ArrayList<>();

    /**
     * Replaces the lookup table used by the "more" taps; the array is read at click time, so
     * titles set after a row is bound still count.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_channel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvAllChannel = rootView.findViewById(R.id.rvAllChannel);
        // Order matters: the adapter is built before the request is sent, because the response
        // callback calls replaceData on it.
        initRecycleView();
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "AllChannelFragment";
    }

    private void initRecycleView() {
        rvAllChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds one channel row: the title, the "more" click and a freshly built nested album
        // list.
        rvAllChannelAdapter = new BaseQuickAdapter<AllChannelEntify, BaseViewHolder>(R.layout.item_all_channel) {
            @Override
            protected void convert(BaseViewHolder helper, final AllChannelEntify item) {
                helper.setText(R.id.tvTitle, item.getTitle())
                        .setOnClickListener(R.id.llMore, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //切换到该频道的页面
                                int position = 0;
                                // Linear search with no break, so the last equal title wins. With
                                // no match, or with the default empty array, the page index stays
                                // 0. E.g. titles {"全部","语文","数学"} and row title "数学" give 2.
                                for (int i = 0; i < titles.length; i++) {
                                    if (titles[i].equals(item.getTitle())) {
                                        position = i;
                                    }
                                }
                                // Receivers tell this event apart by its name string, and the page
                                // index travels inside the event.
                                PlayerEvent playerEvent = new PlayerEvent("channelFragmetToChannel");
                                playerEvent.setFragmentChannelPosition(position);
                                EventBus.getDefault().post(playerEvent);
                            }
                        });
                // A new horizontal layout manager and album adapter are made every time a row is
                // bound, then filled with that row's album beans.
                RecyclerView rvChannelAlbum = helper.getView(R.id.rvChannelAlbum);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvChannelAlbum.setLayoutManager(manager);
                BaseQuickAdapter<AllChannelEntify.ChannelEntifyBean, BaseViewHolder> albumAdapter = new BaseQuickAdapter<AllChannelEntify.ChannelEntifyBean, BaseViewHolder>(R.layout.item_boutique_album_rcommend) {
                    @Override
                    protected void convert(BaseViewHolder helper, final AllChannelEntify.ChannelEntifyBean bean) {
                        ImageView ivImg = helper.getView(R.id.ivImg);
                        // The picture path from the server is appended to a fixed host prefix
                        // before the image is loaded.
                        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + bean.getPicture(), ivImg, 5);
                        // The badge shows only for albums that are not free, so isIsFree returning
                        // true hides it.
                        helper.getView(R.id.ivIsFree).setVisibility(bean.isIsFree() ? View.GONE : View.VISIBLE);
                        // Clicks is an int and is turned into a String before it is set as text.
                        helper.setText(R.id.tvCount, bean.getClicks() + "")
                                .setText(R.id.tvContent, bean.getRadioName())
                                .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                        // Both extras travel as Strings, so AlbumActivity has to
                                        // read them with getStringExtra.
                                        intent.putExtra("radioID", bean.getRadioID() + "");
                                        intent.putExtra("radioType", bean.getRadioType() + "");
                                        startActivity(intent);
                                    }
                                });
                    }
                };
                rvChannelAlbum.setAdapter(albumAdapter);
                // replaceData fills the nested adapter with this channel's albums only.
                albumAdapter.replaceData(item.getChannelEntifyBeans());
            }
        };
        rvAllChannel.setAdapter(rvAllChannelAdapter);
        // At this point the list is normally still empty; the rows appear once the callback in
        // initData refills it.
        rvAllChannelAdapter.replaceData(allChannelEntifies);
    }

    private void initData() {
        // The dialog is started before the call and stopped in both the response and failure
        // paths, so every outcome closes it.
        startProgressDialog("加载中...");
        Api.getInstance().service.getRadioPindaoData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioPindaoData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success; any other code, e.g. 404 or 500, keeps
                        // the old rows and shows the failure toast.
                        if (response.code() == 200) {
                            List<AllChannelEntify> list = JSON.parseArray(response.body(), AllChannelEntify.class);
                            // The list is cleared before the null check, so a body that parses to
                            // null leaves an empty screen rather than stale rows.
                            allChannelEntifies.clear();
                            if (list != null) {
                                allChannelEntifies.addAll(list);
                            }
                            rvAllChannelAdapter.replaceData(allChannelEntifies);
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Reached when the request could not complete, such as on a network error;
                        // the rows stay as they were.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    @Override
    protected void setListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {

    }
}
