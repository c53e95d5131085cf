/*
 * Shows the user's saved list of channels, each with an on/off switch, and persists every change
 * back to local storage as JSON under the key "channelData". initView wires the views, builds the
 * adapter, loads the saved list into the shared channelEntifies list, and sets the play-status
 * indicator. The switch listeners and initData share the running selectCount, which enforces that
 * at least four channels stay selected. A header button closes the screen, another opens
 * PlayerActivity, and "updateUi" PlayerEvents refresh the indicator from the app-wide now-playing
 * state.
 */
package com.syrorex.gaozhongapp.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 频道页面
 */
public class ChannelActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    private RecyclerView rvChannel;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack, llPlayer;

    private BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder> rvChannelAdapter;
    /**
     * Backing list for the adapter; the switch listeners edit its entries in place and serialize
     * the whole list on each change.
     */
    private List<RecommendRadioEntify.ChannelListBean> channelEntifies = new ArrayList<>();
    /**
     * Count of entries whose selectd is "1"; set once in initData, then kept in step by the switch
     * listeners.
     */
    private int selectCount = 0;//选择的个数

    @Override
    public void initView(Bundle savedInstanceState) {
        rvChannel = (RecyclerView) findViewById(R.id.rvChannel);
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);

        // The adapter must exist before initData, because initData calls
        // rvChannelAdapter.replaceData.
        initRecycleView();
        initData();
        upDatePlayStatusUi();
    }

    /**
     * 加载数据
     */
    private void initData() {
        //加载本地JSON保存的频道选择数据
        String localStorageData = mLocalStorage.getString("channelData", "");
        // If nothing is stored, the empty default is parsed; a null result is replaced by an empty
        // list below, so the loop and addAll still work.
        List<RecommendRadioEntify.ChannelListBean> entifies = JSON.parseArray(localStorageData, RecommendRadioEntify.ChannelListBean.class);
        if (entifies == null) {
            entifies = new ArrayList<>();
        }
        // Counts the saved selections, for example six saved channels with five marked "1" give
        // selectCount 5.
        for (int i = 0; i < entifies.size(); i++) {
            if ("1".equals(entifies.get(i).getSelectd())) {
                selectCount++;
            }
        }

        channelEntifies.addAll(entifies);
        rvChannelAdapter.replaceData(channelEntifies);
    }


    /**
     * 初始化频道列表。
     */
    private void initRecycleView() {
        rvChannel.setLayoutManager(new LinearLayoutManager(this));
        rvChannel.setNestedScrollingEnabled(false);
        rvChannel.setHasFixedSize(true);
        rvChannel.setFocusable(false);


        rvChannelAdapter = new BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder>(R.layout.item_channel) {
            @Override
            protected void convert(final BaseViewHolder helper, final RecommendRadioEntify.ChannelListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // Declared final so the listener created below for this row can capture it.
                final SwitchView svSelect = helper.getView(R.id.svSelect);
                GlideDisplayImage.showImg(ChannelActivity.this, "http://img.example" + item.getIcon(), ivImg);
                // Recycled rows keep the previous item's switch state, so the switch is set from
                // this item's flag on every bind.
                if ("1".equals(item.getSelectd())) {
                    svSelect.toggleSwitch(true);
                } else {
                    svSelect.toggleSwitch(false);
                }

                helper.setText(R.id.tvName, item.getChannelName());


                // A new listener is attached on every bind, so a reused row always acts on the
                // item it currently shows.
                svSelect.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView view) {
                        // The switch is set explicitly, matching toggleToOff, which may instead
                        // leave it on.
                        view.toggleSwitch(true);
                        selectCount++;
                        //更新数据源
                        for (int i = 0; i < channelEntifies.size(); i++) {
                            // The entry is found by channelID and updated in channelEntifies, the
                            // list that is serialized below.
                            if (item.getChannelID().equals(channelEntifies.get(i).getChannelID())) {
                                channelEntifies.get(i).setSelectd("1");
                            }
                        }
                        //持久化本地保存数据
                        mLocalStorage.putString("channelData", JSON.toJSONString(channelEntifies));
                    }

                    @Override
                    public void toggleToOff(SwitchView view) {
                        // Turning off is refused at four or fewer: from 5 selected, one switch-off
                        // succeeds and leaves 4; the next attempt resets the switch to on and
                        // shows the toast.
                        if (selectCount <= 4) {
                            view.toggleSwitch(true);
                            ToastTool.normal("最少选择4个");
                        } else {
                            selectCount--;
                            view.toggleSwitch(false);
                            //更新数据源
                            for (int i = 0; i < channelEntifies.size(); i++) {
                                if (item.getChannelID().equals(channelEntifies.get(i).getChannelID())) {
                                    channelEntifies.get(i).setSelectd("0");
                                }
                            }
                            //持久化本地保存数据
                            mLocalStorage.putString("channelData", JSON.toJSONString(channelEntifies));

                        }
                    }
                });

            }
        };

        rvChannel.setAdapter(rvChannelAdapter);
        rvChannelAdapter.replaceData(channelEntifies);
    }

    @Override
    protected void changeThemeShow() {

    }

    /**
     * 是否设置透明
     */
    @Override
    protected void setTranslucentFlag() {
        // Sets the BaseActivity flag to false, so this screen is not translucent.
        translucent = false;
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
                Intent intent = new Intent(ChannelActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Only PlayerEvents whose message is "updateUi" refresh the indicator; others are ignored.
        if ("updateUi".equals(playerEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }


    /**
     * 更新播放状态
     */
    private void upDatePlayStatusUi() {
        // Does nothing when no song list is loaded, so the indicators keep their current
        // visibility; App.nowPlayPosition must be a valid index in the list.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            int playType = App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType();
            //判断当前是否在播放，如果是播放状态，那么显示GifImageView，如果不是，显示默认IconTextView
            if (playType == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                //根据皮肤来设置颜色,如果设置为true就是蓝色。默认蓝色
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

}
