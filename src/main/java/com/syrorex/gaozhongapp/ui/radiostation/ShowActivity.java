/*
 * Lists audio programs for the newest set, the hottest set, or one anchor's programs, picked by
 * the "audioType" and "auchorID" intent extras. On start it works out membership from the saved
 * login record's finish time. It then fetches the user's purchase list, and only once that
 * succeeds does it fetch the full program list into showEntifies. setShowData copies that list a
 * page of ten at a time into showDataEntifies, which the adapter shows. Tapping a playable row
 * fills the shared queue in App, posts a play event and opens PlayerActivity, while main-thread
 * player events keep the now-playing indicator current.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 节目
 */
public class ShowActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvTitle;
    private RecyclerView rvShow;
    private SmartRefreshLayout srlShow;
    private BaseQuickAdapter<RecommendRadioEntify.TjAudioListBean, BaseViewHolder> rvShowAdapter;

    /**
     * Full program list from the last successful response; it is replaced only by getShowData.
     */
    private List<RecommendRadioEntify.TjAudioListBean> showEntifies = new ArrayList<>();
    /**
     * The pages loaded so far, always a leading run of showEntifies in the same order, and the
     * list handed to the adapter.
     */
    private List<RecommendRadioEntify.TjAudioListBean> showDataEntifies = new ArrayList<>();
    /**
     * "NEW" and "HOT" pick the hot/new endpoint; any other value selects the anchor endpoint and
     * is also used in the title.
     */
    private String audioType = "";
    private String auchorID = "";
    /**
     * Number of items appended per page.
     */
    private int size = 10;
    /**
     * Zero-based index of the last page requested; load-more raises it and refresh sets it back to
     * 0.
     */
    private int pageCount = 0;
    private LoginEntify loginData;
    /**
     * Set once in initData and read by the row click check and by setSongData.
     */
    private boolean isMember = false;

    /**
     * Null until the purchase request returns 200; entries match programs by RadioID.
     */
    private List<BuyListEntify> buyListEntifies;

    //正在播放
    private LinearLayout llPlayer;
    private IconTextView itvPlayStatus; //正在播放 > 图标
    private GifImageView givPlayStatus; //正在播放 音波图标

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData reads the finish time from this object with no null check, so a saved
        // "loginData" record is a precondition of this screen.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        audioType = getIntent().getStringExtra("audioType");
        auchorID = getIntent().getStringExtra("auchorID");

        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);

        tvTitle = findViewById(R.id.tvTitle);
        rvShow = findViewById(R.id.rvShow);
        srlShow = findViewById(R.id.srlShow);

        // Runs after every findViewById, because it sets the title and touches the play-status
        // views and the refresh layout.
        initData();
    }

    private void initData() {
        if ("NEW".equals(audioType)) {
            tvTitle.setText("最新节目");
        } else if ("HOT".equals(audioType)) {
            tvTitle.setText("最热节目");
        } else {
            tvTitle.setText(audioType + " - 节目");
        }
        // Shows whatever is already playing as soon as the screen opens.
        upDatePlayStatusUi();
        // The adapter must exist before either network callback reaches setShowData.
        initRecycleView();


        //初始化，当前是不是会员
        if (loginData.getFinishTime() == null || "".equals(loginData.getFinishTime())) {
            isMember = false;
        } else {
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date finishDate = null;
            try {
                // Slashes become dashes so that both separator styles parse with the single dash
                // pattern.
                finishDate = sim.parse(loginData.getFinishTime().replace("/", "-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Counts as a member only when DateUtil reports more than zero days from now to the
            // finish time; zero or a negative count does not.
            if (DateUtil.getDaysBetweenTwoDate(new Date(), finishDate) > 0) {
                isMember = true;
            } else {
                isMember = false;
            }
        }

        startProgressDialog("加载中...");
        Call<String> callApi = Api.getInstance().service.getYgRadioList(
                ApiUtils.getCallApiHeaders(this, null,"GetData/GetYgRadioList","")
        );
        callApi.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // The program list is requested only from here, so after a non-200 reply or a
                    // failure the list stays empty.
                    buyListEntifies = JSON.parseArray(body, BuyListEntify.class);
                    getShowData();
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

    private void initRecycleView() {
        srlShow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances before loading, so each pull asks for the next slice.
                pageCount++;
                setShowData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 0 makes setShowData clear the shown list before it refills it.
                pageCount = 0;
                setShowData();
            }
        });
        srlShow.setRefreshHeader(new ClassicsHeader(context));
        rvShow.setLayoutManager(new LinearLayoutManager(this));
        rvShow.setNestedScrollingEnabled(false);
        rvShow.setHasFixedSize(true);
        rvShow.setFocusable(false);
        rvShowAdapter = new BaseQuickAdapter<RecommendRadioEntify.TjAudioListBean, BaseViewHolder>(R.layout.item_show_activity) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendRadioEntify.TjAudioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(ShowActivity.this, "http://images.example" + item.getPicture(), ivImg, 5);
                TextView tvTitle = helper.getView(R.id.tvTitle);
                TextView tvAddTime = helper.getView(R.id.tvAddTime);
                TextView tvClicks = helper.getView(R.id.tvClicks);
                TextView tvAnchor = helper.getView(R.id.tvAnchor);
                LinearLayout llClick = helper.getView(R.id.llClick);
                tvTitle.setText(item.getTitle());
                // The server date has "T" between date and time; the space makes it match the
                // pattern passed alongside.
                tvAddTime.setText(DateUtil.getCountDownDate(item.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                tvClicks.setText(item.getClicks());
                tvAnchor.setText(item.getAuchor());
                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Members can play any item. Others can play free items, or paid items
                        // whose RadioID appears in the purchase list, so one purchase covers every
                        // program of that radio.
                        boolean isBuy = false;
                        if (!isMember) {//不是会员就进行判断 是不是自己购买的
                            if (!item.isFree()) { //不是免费，自己购买过的也能听，判断是否为自己购买的
                                if (buyListEntifies != null && buyListEntifies.size() > 0) {
                                    for (int i = 0; i < buyListEntifies.size(); i++) {
                                        if (buyListEntifies.get(i).getRadioID().equals(item.getRadioID())) {
                                            isBuy = true;
                                        }
                                    }
                                }
                                boolean finalIsBuy = isBuy;
                                // A blocked item shows a toast only; the queue, the event and the
                                // navigation are all skipped.
                                if (!finalIsBuy) {
                                    ToastTool.normal("本音频为收费音频，成为vip可听所有音频");
                                    return;
                                }
                            }
                        }

                        // The adapter position indexes showDataEntifies, but setSongData reads
                        // showEntifies; the two agree because the shown pages are a prefix of the
                        // full list.
                        setSongData(helper.getPosition());
                        // Posted before the player opens, with the queue already filled by
                        // setSongData.
                        EventBus.getDefault().post(new PlayerEvent("play"));
                        Intent i = new Intent(ShowActivity.this, PlayerActivity.class);
                        startActivity(i);
                    }
                });

            }
        };
        rvShow.setAdapter(rvShowAdapter);
        // Starts with an empty list; getShowData fills it later.
        rvShowAdapter.replaceData(showDataEntifies);
    }


    /**
     * Appends the page at pageCount from showEntifies; page 0 first clears what is shown. With 23
     * items, page 0 adds indexes 0–9, page 1 adds 10–19 and page 2 adds 20–22. Page 3 adds nothing
     * and shows the "no more" toast. The offset uses the literal 10 while the loop runs size
     * times; both are ten here.
     */
    private void setShowData() {
        if (pageCount == 0) {
            showDataEntifies.clear();
        }
        int showCount = 0;
        for (int i = 0; i < size; i++) {
            if ((pageCount * 10 + i) < showEntifies.size()) {
                showDataEntifies.add(showEntifies.get(pageCount * 10 + i));
                showCount++;
            }
        }

        // An empty page 0 shows no toast and leaves the adapter's current data untouched.
        if (showCount == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有音频啦...");
            }
        } else {
            rvShowAdapter.replaceData(showDataEntifies);
        }
        // Both are finished whichever gesture started the load, so neither indicator stays
        // spinning.
        srlShow.finishRefresh();
        srlShow.finishLoadMore();
    }

    /**
     * Rebuilds the shared playback queue from the whole of showEntifies, not only the loaded
     * pages, leaving out items this user may not play. It also finds where the tapped item lands
     * in that filtered queue. Example: A is paid and not bought, B is free and C is tapped, so the
     * queue becomes [B, C] and the play index is 1.
     */
    private void setSongData(int pos) {
        App.nowSongInfoEntifies.clear();
        int currentPlayIndex = 0;
        for (int i = 0; i < showEntifies.size(); i++) {
            boolean isBuy = false;
            if (!isMember) {//不是会员就进行判断 是不是自己购买的
                if (!showEntifies.get(i).isFree()) {  //不是免费，但也要过滤非付费但自己有购买的
                    if (buyListEntifies != null && buyListEntifies.size() > 0) {
                        for (int j = 0; j < buyListEntifies.size(); j++) {
                            if (buyListEntifies.get(j).getRadioID().equals(showEntifies.get(i).getRadioID())) {
                                isBuy = true;
                            }
                        }
                    }
                    if (!isBuy) {
                        continue;
                    }
                }
            }

            // Matches by audio URL, so if several items share a URL the last one kept wins; with
            // no match the index stays 0.
            if (showEntifies.get(pos).getAudioUrl().equals(showEntifies.get(i).getAudioUrl())) {
                currentPlayIndex = App.nowSongInfoEntifies.size();
            }
            SongInfoEntify entify = new SongInfoEntify();
            entify.setAudioID(showEntifies.get(i).getAudioID());
            entify.setTitle(showEntifies.get(i).getTitle());
            entify.setPicture(showEntifies.get(i).getPicture());
            entify.setDuration(showEntifies.get(i).getDuration());
            entify.setAudioSize(showEntifies.get(i).getAudioSize());
            entify.setAudioUrl(showEntifies.get(i).getAudioUrl());
            entify.setAddDate(showEntifies.get(i).getAddDate());
            entify.setAuchorID(showEntifies.get(i).getAuchorID());
            entify.setRadioID(showEntifies.get(i).getRadioID());
            entify.setClicks(showEntifies.get(i).getClicks());
            entify.setAuchor(showEntifies.get(i).getAuchor());
            entify.setAuchor_picture(showEntifies.get(i).getAuchor_picture());
            entify.setRadioName(showEntifies.get(i).getRadioName());
            entify.setRadio_picture(showEntifies.get(i).getRadio_picture());
            entify.setOrderNo(showEntifies.get(i).getOrderNo());
            entify.setFree(showEntifies.get(i).isFree());
            // Every queued item starts playback from the beginning.
            entify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(entify);
        }
        App.nowPlayPosition = currentPlayIndex;
        // The screen title becomes the queue's display title.
        App.nowSongsTitle = tvTitle.getText().toString().trim();
        // Records the queue's source category: 4 for newest, 5 for hottest, and 6 with the anchor
        // ID for an anchor's programs.
        if ("NEW".equals(audioType)) { // 节目的分类
            App.albumType = 4; //节目的分类 4 最新,固定传4
            App.albumTypeId = "4";
        } else if ("HOT".equals(audioType)) {
            App.albumType = 5; //节目的分类 5 最热
            App.albumTypeId = "5";
        } else {
            App.albumType = 6; //节目的分类 6 电台节目
            App.albumTypeId = auchorID;
        }
    }

    /**
     * NEW and HOT call an endpoint that returns a bare JSON array. Any other type calls the anchor
     * endpoint, whose object holds the array under "AudioList". The header path repeats the query
     * string of the request.
     */
    private void getShowData() {
        startProgressDialog("加载中...");
        if ("NEW".equals(audioType) || "HOT".equals(audioType)) {
            Call<String> callApi = Api.getInstance().service.getHotNewAudioList(
                    audioType,
                    ApiUtils.getCallApiHeaders(this, null,"GetData/GetHotNewAudioList?AudioType="+audioType,"")
            );
            callApi.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        String body = response.body();

                        //加载过后，将旧数据清除
                        showEntifies.clear();
                        List<RecommendRadioEntify.TjAudioListBean> list = JSON.parseArray(body, RecommendRadioEntify.TjAudioListBean.class);
                        if (list != null && list.size() > 0) {
                            showEntifies.addAll(list);
                        }
                        // Uses the current pageCount, which is 0 on the first load.
                        setShowData();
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
        } else {
            Call<String> callApi = Api.getInstance().service.getAudioListByAuchorID(
                    auchorID,
                    ApiUtils.getCallApiHeaders(this, null,"GetData/GetAudioListByAuchorID?auchorID="+auchorID,"")
            );
            callApi.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        String body = response.body();
                        JSONObject showJson = JSON.parseObject(body);
                        //加载过后，将旧数据清除
                        showEntifies.clear();
                        // A 200 body without "AudioList" gives a null list, which leaves
                        // showEntifies empty.
                        List<RecommendRadioEntify.TjAudioListBean> list = JSON.parseArray(showJson.getString("AudioList"), RecommendRadioEntify.TjAudioListBean.class);
                        if (list != null && list.size() > 0) {
                            showEntifies.addAll(list);
                        }
                        setShowData();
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
    }

    @Override
    protected void setTranslucentFlag() {
        // Tells BaseActivity that this screen does not use a translucent window.
        this.translucent = false;
    }

    @Override
    protected void setListener() {
        // Back closes the screen; the player bar opens PlayerActivity without touching the queue
        // or posting an event.
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent i = new Intent(ShowActivity.this, PlayerActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 播放器事件，更新正在播放的状态
     *
     * @param e
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent e) {
        // Only "updateUi" messages are handled; any other player message is ignored here.
        if ("updateUi".equals(e.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    //更新用户交互模块的UI，正在播放icon是否显示，或者切换颜色
    private void upDatePlayStatusUi() {
        // With an empty queue neither view is changed, so the layout's own visibility stays in
        // place.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // playType 1 shows the animated wave instead of the icon; any other value shows the
            // icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // The stored "themeType" flag, true by default, selects the blue animation, and
                // false selects the pink one.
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
