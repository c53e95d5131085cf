/*
 * Shows a list of anchors, each with a horizontal row of their audio items, and lets the user
 * follow or unfollow an anchor and start playback. initView reads the stored login data to decide
 * membership from its finish time and fetches the list of purchased audio. onResume fetches the
 * followed user IDs first and only then loads the anchors through initData. Follow and unfollow
 * requests that return "OK" refetch the IDs through getFollowPerson and redraw the list. Tapping
 * an audio item filters out locked items, copies the rest into the static playlist fields on App,
 * posts a play PlayerEvent and opens PlayerActivity.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.AnchorEntify;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe:主播
 */

public class AnchorFragment extends BaseFragment {

    /**
     * Outer list of anchors; each row's adapter binding reads followPeopleIds, the theme flag and
     * the anchor's own audio list.
     */
    private RecyclerView rvAnchor;
    private BaseQuickAdapter<AnchorEntify, BaseViewHolder> rvAnchorAdapter;
    /**
     * Backing list for rvAnchorAdapter, starts empty and is cleared and refilled by initData on
     * each successful load.
     */
    private List<AnchorEntify> anchorEntifies = new ArrayList<>();
    /**
     * Parsed from the "loginData" entry in LocalStorage in initView; supplies the finish time for
     * membership and the userID sent with follow and unfollow requests.
     */
    private LoginEntify loginData;
    /**
     * 是否是会员
     */
    private boolean isMember = false;
    /**
     * 已经购买过的音频的集合
     */
    private List<BuyListEntify> buyListEntifies;
    /**
     * 关注的人的id
     */
    private String[] followPeopleIds;

    /**
     * Parses login data, builds the list, sets isMember and starts the purchased-audio request;
     * the anchors themselves are loaded later from onResume.
     */
    @Subscribe
    @Override
    public void initView(Bundle savedInstanceState) {
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        rvAnchor = rootView.findViewById(R.id.rvAnchor);
        initRecycleView();

        // A null or empty finish time means the user has no membership at all.
        if (loginData.getFinishTime() == null || "".equals(loginData.getFinishTime())) {
            isMember = false;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date finishDate = null;
            try {
                // Slashes are turned into dashes so a value shaped like yyyy/MM/dd HH:mm:ss fits
                // the dash pattern above; if parsing still fails the exception is only printed and
                // finishDate stays null.
                finishDate = simpleDateFormat.parse(loginData.getFinishTime().replace("/", "-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date date = new Date();
            // isMember becomes true only when the day count between now and the finish date is
            // above zero; zero or a negative count counts as expired.
            int days = DateUtil.getDaysBetweenTwoDate(date, finishDate);
            if (days > 0) {
                //到这里说明未过期
                isMember = true;
            } else {
                isMember = false;
            }
        }

        // The dialog opened here is closed in both the response and the failure callback below.
        startProgressDialog("加载中...");
        //获取已经买到的音频
        Call<String> call = Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetYgRadioList", ""));
        // Until this succeeds buyListEntifies stays null, and openPlayerSetData then treats every
        // paid item as not bought.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Kept for openPlayerSetData, which matches entries to audio items by RadioID.
                    buyListEntifies = JSON.parseArray(response.body(), BuyListEntify.class);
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

    }

    @Override
    public void setPageTag() {
        // Tag this page reports to BaseFragment.
        pageTag = "AnchorFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor;
    }


    /**
     * Runs on every resume so follow labels reflect changes made elsewhere, such as in
     * AnchorActivity; this also reloads the anchor list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFollowPeople();
    }

    /**
     * 获取关注人群
     */
    private void getFollowPeople() {
        // On the success path this dialog is not closed here but by initData's callbacks, since
        // the two requests are chained.
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetMyQuanZiData", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    MyCommunityEntify myCommunityEntify = JSON.parseObject(response.body(), MyCommunityEntify.class);
                    if (myCommunityEntify != null) {
                        // The server sends IDs as one comma-separated string, so "12,34" becomes
                        // ["12","34"]; an empty string yields one empty element, so the length
                        // check in the adapter passes but no anchor matches.
                        followPeopleIds = myCommunityEntify.getGzUserIDs().split(",");
                        // Anchors are requested only after the IDs arrive, so the first binding
                        // already shows the right follow labels.
                        initData();
                    } else {
                        stopProgressDialog();
                    }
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

    /**
     * Sets up the outer vertical list; convert runs for each visible anchor row and wires its
     * header, follow button and nested audio list.
     */
    private void initRecycleView() {
        rvAnchor.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAnchorAdapter = new BaseQuickAdapter<AnchorEntify, BaseViewHolder>(R.layout.item_anchor) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorEntify item) {
                CircleImageView circleImageView = helper.getView(R.id.civHeader);
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), circleImageView, 5);
                //vip
                ImageView imageView = helper.getView(R.id.ivVip);
                ColorTextView ctvConcern = helper.getView(R.id.ctvConcern);
                // themeType defaults to true, which selects the blue style; false selects pink,
                // and playerEvent redraws rows when the theme changes.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    //蓝色
                    ctvConcern.setBackgroundResource(R.drawable.bg_blue_round_kuang);
                    ctvConcern.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    //粉红
                    ctvConcern.setBackgroundResource(R.drawable.bg_pink_round_kuang);
                    ctvConcern.setTextColor(getResources().getColor(R.color.pink));
                }
                // With no follow IDs every anchor shows the follow label; otherwise a linear scan
                // decides between the follow and unfollow labels.
                if (followPeopleIds == null || followPeopleIds.length <= 0) {
                    ctvConcern.setText("+关注");
                } else {
                    boolean followSave = false;
                    for (int i = 0; i < followPeopleIds.length; i++) {
                        // String equality against the anchor's ID; the loop does not break, so a
                        // match anywhere in the array sets the flag.
                        if (followPeopleIds[i].equals(item.getAuchorID())) {
                            followSave = true;
                        }
                    }
                    if (followSave) {
                        ctvConcern.setText("-取关");
                    } else {
                        ctvConcern.setText("+关注");
                    }
                }
                // Tapping the header opens AnchorActivity with the anchor's ID as the "userID"
                // extra.
                helper.setText(R.id.tvFans, "粉丝 " + item.getFans())
                        .setText(R.id.tvTitle, item.getAuchor())
                        .setOnClickListener(R.id.rlAnchorHeader, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", item.getAuchorID());
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.ctvConcern, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The same scan as the label decides the request: a followed
                                // anchor gets putUserCollect (unfollow), any other gets
                                // postInsertUserCollect (follow).
                                if (followPeopleIds == null || followPeopleIds.length <= 0) {
                                    postInsertUserCollect("" + item.getAuchorID());
                                } else {
                                    boolean followSave = false;
                                    for (int i = 0; i < followPeopleIds.length; i++) {
                                        if (followPeopleIds[i].equals(item.getAuchorID())) {
                                            followSave = true;
                                        }
                                    }
                                    if (followSave) {
                                        putUserCollect("" + item.getAuchorID());
                                    } else {
                                        postInsertUserCollect("" + item.getAuchorID());
                                    }
                                }
                            }
                        });
                // Each bind gives the row's nested horizontal list a new adapter filled from this
                // anchor's audio list.
                RecyclerView recyclerView = helper.getView(R.id.rvAnchorItem);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                BaseQuickAdapter<AnchorEntify.AudioListBean, BaseViewHolder> audioListBeanBaseQuickAdapter = new BaseQuickAdapter<AnchorEntify.AudioListBean, BaseViewHolder>(R.layout.item_anchor_album) {
                    @Override
                    protected void convert(BaseViewHolder helper, AnchorEntify.AudioListBean bean) {
                        ImageView ivImage = helper.getView(R.id.ivImage);
                        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + bean.getPicture(), ivImage, 5);
                        helper.setText(R.id.tvAudioName, bean.getTitle())
                                .setText(R.id.tvClicks, "" + bean.getClicks())
                                .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        // helper here is the inner holder, so the position is the
                                        // index inside this anchor's audio list, while item is
                                        // still the outer anchor whose name and ID label the
                                        // playlist.
                                        openPlayerSetData(helper.getPosition(), item.getAudioList(), item.getAuchor(), item.getAuchorID());
                                    }
                                });
                    }
                };
                recyclerView.setAdapter(audioListBeanBaseQuickAdapter);
                audioListBeanBaseQuickAdapter.replaceData(item.getAudioList());
            }
        };
        rvAnchor.setAdapter(rvAnchorAdapter);
        // anchorEntifies is still empty at this point; rows appear once initData replaces the
        // data.
        rvAnchorAdapter.replaceData(anchorEntifies);
    }

    /**
     * 打开播放器
     *
     * @param position     播放音频位置
     * @param audioListBeans 音频列表
     * @param nowSongsTitle   当前播放列表的名称
     * @param albumTypeId  当前播放列表的id
     */
    private void openPlayerSetData(int position, List<AnchorEntify.AudioListBean> audioListBeans, String nowSongsTitle, String albumTypeId) {
        // A tapped item that is paid, for a non-member, must match a purchased RadioID; otherwise
        // a toast is shown and the method returns without touching the playlist or opening the
        // player.
        if (!isMember && !audioListBeans.get(position).isFree()) {
            //不是会员，不是免费音频
            //查看音频是否被购买过
            boolean isBuySong = false;
            if (buyListEntifies != null && buyListEntifies.size() > 0) {
                for (int j = 0; j < buyListEntifies.size(); j++) {
                    if (buyListEntifies.get(j).getRadioID().equals(audioListBeans.get(position).getRadioID())) {
                        isBuySong = true;
                    }
                }
            }
            if (!isBuySong) {
                ToastTool.normal("本音频为收费音频，成为vip可听所有音频");
                return;
            }
        }
        // Rebuilds the shared playlist from scratch, so any earlier queue in
        // App.nowSongInfoEntifies is discarded.
        if (audioListBeans != null && audioListBeans.size() > 0) {
            App.nowSongInfoEntifies.clear();
            int position1 = 0;
            for (int j = 0; j < audioListBeans.size(); j++) {
                // Applies the same lock check to every item so the playlist holds only items this
                // user may play.
                if (!isMember && !audioListBeans.get(j).isFree()) {
                    //不是会员，不是免费音频
                    //查看音频是否被购买过
                    boolean isBuySong = false;
                    if (buyListEntifies != null && buyListEntifies.size() > 0) {
                        for (int k = 0; k < buyListEntifies.size(); k++) {
                            if (buyListEntifies.get(k).getRadioID().equals(audioListBeans.get(j).getRadioID())) {
                                isBuySong = true;
                            }
                        }
                    }
                    if (!isBuySong) {
                        continue;
                    }
                }
                // Maps the tapped index to its index in the filtered playlist by comparing
                // AudioUrl. For [A free, B locked, C free] with C tapped at 2: A is added at 0, B
                // is skipped, C matches when the size is 1, so position1 is 1. If two items share
                // a URL, the last one wins.
                if (audioListBeans.get(position).getAudioUrl().equals(audioListBeans.get(j).getAudioUrl())) {
                    position1 = App.nowSongInfoEntifies.size();
                }
                SongInfoEntify songInfoEntify = new SongInfoEntify();
                songInfoEntify.setAudioID(audioListBeans.get(j).getAudioID());
                songInfoEntify.setTitle(audioListBeans.get(j).getTitle());
                songInfoEntify.setPicture(audioListBeans.get(j).getPicture());
                songInfoEntify.setDuration(audioListBeans.get(j).getDuration());
                // Numeric fields are turned into strings through string concatenation because
                // SongInfoEntify takes them as strings.
                songInfoEntify.setAudioSize("" + audioListBeans.get(j).getAudioSize());
                songInfoEntify.setAudioUrl(audioListBeans.get(j).getAudioUrl());
                songInfoEntify.setAddDate(audioListBeans.get(j).getAddDate());
                songInfoEntify.setAuchorID(audioListBeans.get(j).getAuchorID());
                songInfoEntify.setRadioID(audioListBeans.get(j).getRadioID());
                songInfoEntify.setClicks("" + audioListBeans.get(j).getClicks());
                songInfoEntify.setAuchor(audioListBeans.get(j).getAuchor());
                songInfoEntify.setAuchor_picture(audioListBeans.get(j).getAuchor_picture());
                songInfoEntify.setRadioName(audioListBeans.get(j).getRadioName());
                songInfoEntify.setRadio_picture(audioListBeans.get(j).getRadio_picture());
                songInfoEntify.setOrderNo("" + audioListBeans.get(j).getOrderNo());
                songInfoEntify.setFree(audioListBeans.get(j).isFree());
                // Each entry starts with zero playback progress.
                songInfoEntify.setCurrentProgress(0);
                App.nowSongInfoEntifies.add(songInfoEntify);
            }
            App.nowPlayPosition = position1;
            App.nowSongsTitle = nowSongsTitle;
            // albumType is a fixed value for lists built here, and albumTypeId carries the
            // anchor's ID passed in by the click handler.
            App.albumType = 6;
            App.albumTypeId = albumTypeId;
        }
        // The event is posted before PlayerActivity starts, so subscribers already listening get
        // the play request with the new App fields in place.
        EventBus.getDefault().post(new PlayerEvent("play"));
        startActivity(new Intent(getActivity(), PlayerActivity.class));
    }

    /**
     * Called only after getFollowPeople succeeds; it closes the dialog that method opened, on
     * every path.
     */
    private void initData() {
        //获取主播及其音频
        Call<String> call = Api.getInstance().service.getZhuBoAudioInfo(
                ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetZhuBoAudioInfo", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    List<AnchorEntify> list = JSON.parseArray(response.body(), AnchorEntify.class);
                    // Clearing before adding means a null parse result leaves an empty list rather
                    // than stale anchors.
                    anchorEntifies.clear();
                    if (list != null) {
                        anchorEntifies.addAll(list);
                    }
                    rvAnchorAdapter.replaceData(anchorEntifies);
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

    /**
     * Only the "updateTheme" message is handled; redrawing re-runs convert so the follow buttons
     * pick up the new colours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        if ("updateTheme".equals(event.getMsg())) {
            //更新主题时通知改变
            rvAnchorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注人
     *
     * @param followID 被关注的人
     */
    private void postInsertUserCollect(String followID) {
        // The same map feeds both the header builder and the request body.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", "" + loginData.getUserID());  //用户ID
        map.put("data", "5");    //来源
        map.put("dataID", followID);    //数据ID
        // status true marks this as a follow; putUserCollect sends the same fields with false.
        map.put("status", true);//标记为true
        Call<String> call = Api.getInstance().service.postInsertUserCollect(
                ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserCollect", ""), map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String b = response.body();
                    // Only a body of exactly "OK" counts as success; the dialog then stays open
                    // until getFollowPerson finishes the refresh.
                    if ("OK".equals(b)) {
                        getFollowPerson();
                        ToastTool.normal("关注成功");
                    } else {
                        ToastTool.normal("关注失败");
                        stopProgressDialog();
                    }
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

    /**
     * 取消关注人
     *
     * @param followID 被关注的人
     */
    private void putUserCollect(String followID) {
        // Mirror of postInsertUserCollect, sent through the PUT endpoint with status false.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", "" + loginData.getUserID());  //用户ID
        map.put("data", "5");    //来源
        map.put("dataID", followID);    //数据ID
        map.put("status", false);//标记为false
        Call<String> call = Api.getInstance().service.putUserCollect(
                ApiUtils.getCallApiHeaders(getActivity(), map, "PutData/PutUserCollect", ""), map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Logs the raw body before the status code is checked.
                Logger.e("" + response.body());
                if (response.code() == 200) {
                    String b = response.body();
                    // As with following, success leaves the dialog open for getFollowPerson to
                    // close.
                    if ("OK".equals(b)) {
                        getFollowPerson();
                        ToastTool.normal("取关成功");
                    } else {
                        ToastTool.normal("取关失败");
                        stopProgressDialog();
                    }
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

    /**
     * 获取最新关注的人
     */
    private void getFollowPerson() {
        // Opens no dialog of its own and relies on the one started by the follow or unfollow call,
        // closing it on every path.
        Call<String> call = Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetMyQuanZiData", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    MyCommunityEntify myCommunityEntify = JSON.parseObject(response.body(), MyCommunityEntify.class);
                    if (myCommunityEntify != null) {
                        // Unlike getFollowPeople this only swaps the IDs and redraws the rows,
                        // without reloading the anchor list from the server.
                        followPeopleIds = null;
                        followPeopleIds = myCommunityEntify.getGzUserIDs().split(",");
                        rvAnchorAdapter.notifyDataSetChanged();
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
}
