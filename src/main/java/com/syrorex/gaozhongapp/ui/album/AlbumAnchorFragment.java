/*
 * Shows one radio album: a header with cover, name, audio count, how many audios the user has
 * fully played, date and clicks, up to two anchors, a free-or-price area, and a list of anchors
 * that each carry a horizontal strip of their audios. The caller must hand in the data through
 * setTopData before the view is built, because initView calls initData, which reads the album
 * fields. Playing fills the static App queue fields, posts a "play" PlayerEvent and opens
 * PlayerActivity; the progress dialog shown at that point closes when this fragment receives an
 * "updateUi" PlayerEvent. A follow or unfollow tap sends a request, then refetches the
 * followed-user ids and redraws the anchor list.
 */
package com.syrorex.gaozhongapp.ui.album;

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
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.AlbumAnchorFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.ui.myassets.MemberActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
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
 * Album detail fragment whose state comes from setTopData and whose playback hand-off goes through
 * static App fields, not through intent extras.
 */
public class AlbumAnchorFragment extends BaseFragment {

    private RecyclerView rvAlbumAnchor;
    private BaseQuickAdapter<AlbumAnchorFgmtEntify, BaseViewHolder> rvAlbumAnchorAdapter;
    /**
     * Backing list of the outer adapter. setTopData fills it and initRecycleView binds it with
     * replaceData, so it must hold the anchors before the view is built.
     */
    private List<AlbumAnchorFgmtEntify> albumAnchorFgmtEntifies = new ArrayList<>();
    private AlbumListFgmtEntify albumListFgmtEntify;
    /**
     * The anchor list reference as passed in. Header anchor clicks, the buy intent and
     * setAnchorAllSongsData index it by position, so its order must match albumAnchorFgmtEntifies.
     */
    private List<AlbumAnchorFgmtEntify> resultData;
    private LoginEntify loginData;
    private ImageView ivImg;
    private LinearLayout llPlayAll;
    private TextView tvRadioName;
    private TextView tvAllAndPlayCount;
    private TextView tvAddDate;
    private TextView tvClicks;
    private CircleImageView civAnchorFirst;
    private TextView tvAnchorFirst;
    private CircleImageView civAnchorSecond;
    private TextView tvAnchorSecond;
    private LinearLayout llAnchorFirst;
    private LinearLayout llAnchorSecond;
    private LinearLayout llFree;
    private LinearLayout llNoFree;
    private TextView tvPrice;
    private TextView tvBuy;
    private LinearLayout llShare;
    private TextView tvPalyAllText;
    private ShowSharePopuWindow showSharePopuWindow;
    /**
     * Ids of users the logged-in user follows, split from a comma-separated string. It stays null
     * until the first getFollowPerson succeeds, and until then every row shows the follow label.
     */
    private String[] followPeopleIds;
    private String radioID;
    /**
     * This flag, isMember or the radio's free flag each unlock full playback and hide the price
     * area; with all three false, only a trial is allowed.
     */
    private boolean hasBuyAlbumStatus = false;
    private boolean isMember = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_anchor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The stored login JSON supplies the userID that both follow requests send.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showSharePopuWindow=new ShowSharePopuWindow(getActivity());
        rvAlbumAnchor = (RecyclerView) rootView.findViewById(R.id.rvAlbumAnchor);
        ivImg = rootView.findViewById(R.id.ivImg);
        llPlayAll = rootView.findViewById(R.id.llPlayAll);
        tvRadioName = rootView.findViewById(R.id.tvRadioName);
        tvAllAndPlayCount = rootView.findViewById(R.id.tvAllAndPlayCount);
        tvAddDate = rootView.findViewById(R.id.tvAddDate);
        tvClicks = rootView.findViewById(R.id.tvClicks);
        civAnchorFirst = rootView.findViewById(R.id.civAnchorFirst);
        tvAnchorFirst = rootView.findViewById(R.id.tvAnchorFirst);
        civAnchorSecond = rootView.findViewById(R.id.civAnchorSecond);
        tvAnchorSecond = rootView.findViewById(R.id.tvAnchorSecond);
        llAnchorFirst = rootView.findViewById(R.id.llAnchorFirst);
        llAnchorSecond = rootView.findViewById(R.id.llAnchorSecond);
        llFree = rootView.findViewById(R.id.llFree);
        llNoFree = rootView.findViewById(R.id.llNoFree);
        tvPrice = rootView.findViewById(R.id.tvPrice);
        tvBuy = rootView.findViewById(R.id.tvBuy);
        llShare = rootView.findViewById(R.id.llShare);
        tvPalyAllText = rootView.findViewById(R.id.tvPalyAllText);
        // The adapter is created before initData runs. Both depend on setTopData having been
        // called, and initData dereferences albumListFgmtEntify without a null check.
        initRecycleView();
        initData();
    }

    @Override
    protected void setListener() {
        llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(getActivity(),AnchorActivity.class);
                // Opens the first anchor's page, reading index 0 of resultData directly.
                intent.putExtra("userID",resultData.get(0).getAuchorID());
                startActivity(intent);
            }
        });
        llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The second header anchor may have no data behind it, so the tap is ignored when
                // fewer than two anchors exist.
                if (resultData == null || resultData.size() < 2) {
                    return;
                }
                Intent intent=new Intent(getActivity(),AnchorActivity.class);
                intent.putExtra("userID",resultData.get(1).getAuchorID());
                startActivity(intent);
            }
        });
        tvBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(getActivity(),BuyAlbumActivity.class);
                // The buy screen receives the album and the anchor list serialized as JSON
                // strings, not as parcelables.
                intent.putExtra("AlbumListFgmtEntify",JSON.toJSONString(albumListFgmtEntify));
                intent.putExtra("resultData",JSON.toJSONString(resultData));
                getActivity().startActivity(intent);
            }
        });
        llFree.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(getActivity(),MemberActivity.class);
                getActivity().startActivity(intent);
            }
        });
        llPlayAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The queue is filled before "play" is posted and before the player opens, so both
                // see the new App fields. Position 0 starts at the first track.
                startProgressDialog("加载中...");
                setAllSongsData(0);
                EventBus.getDefault().post(new PlayerEvent("play"));
                Intent intent=new Intent(getActivity(),PlayerActivity.class);
                startActivity(intent);
            }
        });
        llShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes the anchor view, the numeric argument 5 and the page tag through to the
                // share popup unchanged.
                showSharePopuWindow.showSelectSexPopuWidow(llShare,5,"AlbumAnchorFragment");
            }
        });
    }

    @Override
    public void setPageTag() {
        pageTag = "AlbumAnchorFragment";
    }

    /**
     * 设置RecycleView的显示
     */
    private void initRecycleView() {
        rvAlbumAnchor.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, an enclosing scrolling parent takes the scroll gestures and
        // this list lays out in full inside it.
        rvAlbumAnchor.setNestedScrollingEnabled(false);
        rvAlbumAnchor.setHasFixedSize(true);
        rvAlbumAnchor.setFocusable(false);
        // Binds one anchor row: avatar, follow button colours and label, text fields, and a fresh
        // horizontal adapter for that anchor's audios.
        rvAlbumAnchorAdapter = new BaseQuickAdapter<AlbumAnchorFgmtEntify, BaseViewHolder>(R.layout.item_album_anchor) {
            @Override
            protected void convert(BaseViewHolder viewHolder, AlbumAnchorFgmtEntify item) {
                CircleImageView civHeader = viewHolder.getView(R.id.civHeader);
                GlideDisplayImage.showMySizeCircleImg(getActivity(),
                        "http://img.example" + item.getPicture(),
                        civHeader, 5);
                ImageView ivVip = viewHolder.getView(R.id.ivVip);
                ColorTextView ctvConcern=viewHolder.getView(R.id.ctvConcern);
                // The stored themeType (true when unset) picks the blue frame and text; false
                // picks pink.
                if (mLocalStorage.getBoolean("themeType",true)) {
                    ctvConcern.setBackgroundResource(R.drawable.bg_blue_round_kuang);
                    ctvConcern.setTextColor(getResources().getColor(R.color.blue));
                }else {
                    ctvConcern.setBackgroundResource(R.drawable.bg_pink_round_kuang);
                    ctvConcern.setTextColor(getResources().getColor(R.color.pink));
                }
                // The label comes from a linear scan of followPeopleIds for this anchor's id. A
                // null or empty array always gives the follow label.
                if (followPeopleIds!=null&&followPeopleIds.length>0){
                    boolean status=false;
                    for (int i=0;i<followPeopleIds.length;i++){
                        if (followPeopleIds[i].equals(item.getAuchorID())){
                            status=true;
                        }
                    }
                    if (status){
                        ctvConcern.setText("-取关");
                    }else {
                        ctvConcern.setText("+关注");
                    }
                }else {
                    ctvConcern.setText("+关注");
                }
                viewHolder.setText(R.id.tvContent, item.getSignature())
                        .setText(R.id.tvFans, "粉丝 " + item.getFans())
                        .setText(R.id.tvTitle, item.getAuchor())
                        .setOnClickListener(R.id.rlAnchor, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent=new Intent(getActivity(),AnchorActivity.class);
                                intent.putExtra("userID",item.getAuchorID());
                                startActivity(intent);
                            }
                        }).setOnClickListener(R.id.ctvConcern, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The same scan picks the request: a match sends the unfollow PUT, and no
                        // match or no id list sends the follow POST.
                        if (followPeopleIds!=null&&followPeopleIds.length>0){
                            boolean status=false;
                            for (int i=0;i<followPeopleIds.length;i++){
                                if (followPeopleIds[i].equals(item.getAuchorID())){
                                    status=true;
                                }
                            }
                            if (status){
                                putUserCollect(""+item.getAuchorID());
                            }else {
                                postInsertUserCollect(""+item.getAuchorID());
                            }
                        }else {
                            postInsertUserCollect(""+item.getAuchorID());
                        }
                    }
                });
                // A new horizontal layout manager and adapter are built on every bind, so a
                // recycled row never keeps the previous anchor's audios.
                RecyclerView rvAnchorItem = viewHolder.getView(R.id.rvAnchorItem);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvAnchorItem.setLayoutManager(layoutManager);
                BaseQuickAdapter<AlbumAnchorFgmtEntify.AudioListBean, BaseViewHolder> baseQuickAdapter
                        = new BaseQuickAdapter<AlbumAnchorFgmtEntify.AudioListBean, BaseViewHolder>(R.layout.item_anchor_album) {

                    @Override
                    protected void convert(BaseViewHolder holder, AlbumAnchorFgmtEntify.AudioListBean item) {
                        ImageView ivImage = holder.getView(R.id.ivImage);
                        GlideDisplayImage.showMySizeCircleImg(getActivity(),
                                "http://img.example" + item.getPicture(),
                                ivImage, 5);
                        holder.setText(R.id.tvAudioName, item.getTitle())
                                .setText(R.id.tvClicks, item.getClicks() + "")
                                .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View view) {
                                        startProgressDialog("加载中...");
                                        // Passes the tapped audio's index and the anchor row's
                                        // index. For example, tapping the third audio of the
                                        // second anchor gives (2, 1), which queues the second
                                        // anchor's audios and starts at index 2.
                                        setAnchorAllSongsData(holder.getPosition(), viewHolder.getPosition());
                                        EventBus.getDefault().post(new PlayerEvent("play"));
                                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                                        startActivity(intent);
                                    }
                                });
                    }
                };
                rvAnchorItem.setAdapter(baseQuickAdapter);
                // Shows this anchor's audios in the strip, taken in the order the entity returns
                // them.
                baseQuickAdapter.replaceData(item.getAudioList());
            }
        };
        rvAlbumAnchor.setAdapter(rvAlbumAnchorAdapter);
        // Binds the list as it stands at init; later changes to the backing list need a notify
        // call to appear.
        rvAlbumAnchorAdapter.replaceData(albumAnchorFgmtEntifies);
    }

    //主播专辑全部播放数据
    private void setAnchorAllSongsData(int position, int viewHolderPosition) {
        // The shared queue is cleared first, so it holds only this anchor's audios. Each
        // AudioListBean is copied field by field into a SongInfoEntify with its progress reset to
        // 0.
        App.nowSongInfoEntifies.clear();
        // viewHolderPosition indexes resultData, so the outer adapter's rows must line up with
        // resultData one to one.
        List<AlbumAnchorFgmtEntify.AudioListBean> audioList = resultData.get(viewHolderPosition).getAudioList();
        for (int i = 0; i < audioList.size(); i++) {
            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(audioList.get(i).getAudioID());
            songInfoEntify.setTitle(audioList.get(i).getTitle());
            songInfoEntify.setPicture(audioList.get(i).getPicture());
            songInfoEntify.setDuration(audioList.get(i).getDuration());
            songInfoEntify.setAudioSize(audioList.get(i).getAudioSize());
            songInfoEntify.setAudioUrl(audioList.get(i).getAudioUrl());
            songInfoEntify.setAddDate(audioList.get(i).getAddDate());
            songInfoEntify.setAuchorID(audioList.get(i).getAuchorID());
            songInfoEntify.setRadioID(audioList.get(i).getRadioID());
            songInfoEntify.setClicks(audioList.get(i).getClicks());
            songInfoEntify.setAuchor(audioList.get(i).getAuchor());
            songInfoEntify.setAuchor_picture(audioList.get(i).getAuchor_picture());
            songInfoEntify.setRadioName(audioList.get(i).getRadioName());
            songInfoEntify.setRadio_picture(audioList.get(i).getRadio_picture());
            songInfoEntify.setOrderNo(audioList.get(i).getOrderNo());
            songInfoEntify.setFree(audioList.get(i).isFree());
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // albumType 6 paired with the anchor id marks an anchor-sourced queue. setAllSongsData
        // uses 7 with the radio id instead.
        App.nowPlayPosition = position;
        App.nowSongsTitle = resultData.get(viewHolderPosition).getAuchor();
        App.albumType = 6;
        App.albumTypeId = resultData.get(viewHolderPosition).getAuchorID();
    }

    /**
     * Must be called before the view is created. It keeps the references, copies the anchors into
     * the adapter's backing list, and leaves that list empty when resultData is null.
     */
    public void setTopData(AlbumListFgmtEntify albumListFgmtEntify, List<AlbumAnchorFgmtEntify> resultData, String radioID, boolean isMember, boolean hasBuyAlbumStatus) {
        this.albumListFgmtEntify = albumListFgmtEntify;
        this.resultData = resultData;
        this.radioID=radioID;
        this.isMember = isMember;
        this.hasBuyAlbumStatus=hasBuyAlbumStatus;
        albumAnchorFgmtEntifies.clear();
        if (resultData != null) {
            albumAnchorFgmtEntifies.addAll(resultData);
        }
    }

    private void initData() {
        GlideDisplayImage.showMySizeCircleImg(getActivity(),
                "http://img.example" + albumListFgmtEntify.getRadio().getPicture(),
                ivImg, 5);
        tvRadioName.setText(albumListFgmtEntify.getRadio().getRadioName());
        // Counts audios whose stored progress record, looked up by audio URL, has playComplete
        // equal to 1; audios with no record are skipped. With 10 audios and 3 complete records the
        // text reads 3 listened. The total shown comes from the radio's getAudioCount, not from
        // the list size.
        int playCount = 0;
        for (int i = 0; i < albumListFgmtEntify.getAudioList().size(); i++) {
            PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(albumListFgmtEntify.getAudioList().get(i).getAudioUrl());
            if (playProgressInfo != null) {
                if (playProgressInfo.playComplete == 1) {
                    playCount++;
                }
            }
        }
        tvAllAndPlayCount.setText("共 " + albumListFgmtEntify.getRadio().getAudioCount() + " 节   已听 " + playCount + " 节");
        tvAddDate.setText(albumListFgmtEntify.getRadio().getAddDate());
        tvClicks.setText(albumListFgmtEntify.getRadio().getClicks() + "");
        // Fills only the header anchors that exist; with one anchor, the second slot keeps its
        // layout defaults.
        if (resultData != null) {
            if (resultData.size() > 0) {
                GlideDisplayImage.showImg(getContext(), "http://img.example" + resultData.get(0).getPicture(), civAnchorFirst);
                tvAnchorFirst.setText(resultData.get(0).getAuchor());
            }
            if (resultData.size() > 1) {
                GlideDisplayImage.showImg(getContext(), "http://img.example" + resultData.get(1).getPicture(), civAnchorSecond);
                tvAnchorSecond.setText(resultData.get(1).getAuchor());
            }
        }
        // Unlocked when the user is a member, has bought the album, or the radio is free. Unlocked
        // shows the free area and the play-all label; locked shows the price area and the trial
        // label.
        if (isMember||hasBuyAlbumStatus||albumListFgmtEntify.getRadio().isFree()){
            llFree.setVisibility(View.VISIBLE);
            llNoFree.setVisibility(View.GONE);
            tvPalyAllText.setText("播放全部");
        }else {
            llFree.setVisibility(View.GONE);
            llNoFree.setVisibility(View.VISIBLE);
            tvPrice.setText(albumListFgmtEntify.getRadio().getPrice()+"蝶币 ( 会员免费 )");
            tvPalyAllText.setText("试听专辑");
        }
    }

    /**
     * Builds the album-wide queue, limited by the same unlock rule as the header.
     */
    private void setAllSongsData(int position) {
        App.nowSongInfoEntifies.clear();
        List<AlbumListFgmtEntify.AudioListBean> audioList = albumListFgmtEntify.getAudioList();
        int playCount;
        // The trial limit caps a locked album at its first two audios. Locked with 5 audios gives
        // 2, locked with 1 gives 1, and unlocked with 5 gives all 5.
        if (isMember||hasBuyAlbumStatus||albumListFgmtEntify.getRadio().isFree()){
            playCount=audioList.size();
        }else {
            if (audioList.size()>2){
                playCount=2;
            }else {
                playCount=audioList.size();
            }
        }
        // Copies each allowed AudioListBean into a fresh SongInfoEntify with progress 0, in list
        // order, so queue index i matches audio index i.
        for (int i = 0; i < playCount; i++) {
            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(audioList.get(i).getAudioID());
            songInfoEntify.setTitle(audioList.get(i).getTitle());
            songInfoEntify.setPicture(audioList.get(i).getPicture());
            songInfoEntify.setDuration(audioList.get(i).getDuration());
            songInfoEntify.setAudioSize(audioList.get(i).getAudioSize());
            songInfoEntify.setAudioUrl(audioList.get(i).getAudioUrl());
            songInfoEntify.setAddDate(audioList.get(i).getAddDate());
            songInfoEntify.setAuchorID(audioList.get(i).getAuchorID());
            songInfoEntify.setRadioID(audioList.get(i).getRadioID());
            songInfoEntify.setClicks(audioList.get(i).getClicks());
            songInfoEntify.setAuchor(audioList.get(i).getAuchor());
            songInfoEntify.setAuchor_picture(audioList.get(i).getAuchor_picture());
            songInfoEntify.setRadioName(audioList.get(i).getRadioName());
            songInfoEntify.setRadio_picture(audioList.get(i).getRadio_picture());
            songInfoEntify.setOrderNo(audioList.get(i).getOrderNo());
            songInfoEntify.setFree(audioList.get(i).isFree());
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // The queue title is the radio name, and the type/id pair identifies the radio as the
        // queue's source.
        App.nowPlayPosition = position;
        App.nowSongsTitle = albumListFgmtEntify.getRadio().getRadioName();
        App.albumType = 7;
        App.albumTypeId = albumListFgmtEntify.getRadio().getRadioID();
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent mMessageEvent) {
        // Only "updateUi" closes the dialog that the play taps open; other PlayerEvent messages
        // are ignored here.
        if ("updateUi".equals(mMessageEvent.getMsg())) {
            stopProgressDialog();
        }
    }

    /**
     * 添加关注
     */
    private void postInsertUserCollect(String authorId) {
        // Request body: the current user id, the fixed data value "5", the anchor id as dataID,
        // and status true for follow.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");
        map.put("data", "5");
        map.put("dataID", authorId);
        map.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), map,
                "PostData/PostInsertUserCollect", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both HTTP 200 and a body of exactly "OK". On success,
                // getFollowPerson closes the dialog when it finishes; every other path closes it
                // here.
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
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
     * 取消关注
     */
    private void putUserCollect(String authorId) {
        // Same body as the follow request, but status false, sent as a PUT to the unfollow
        // endpoint.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");
        map.put("data", "5");
        map.put("dataID", authorId);
        map.put("status", false);
        Api.getInstance().service.putUserCollect(ApiUtils.getCallApiHeaders(getActivity(), map,
                "PutData/PutUserCollect", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Logs the raw response body before checking it, whatever the status.
                Logger.e(response.body() + "");
                if (response.code() == 200) {
                    // As with follow, success hands the dialog over to getFollowPerson so the
                    // labels refresh before it closes.
                    if ("OK".equals(response.body())) {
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
     * Refetches the user's followed ids with no parameter map. Each response path and the failure
     * callback close the progress dialog, so a follow or unfollow flow always ends with it
     * dismissed.
     */
    private void getFollowPerson() {
        Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(getActivity(),
                null, "GetData/GetMyQuanZiData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            MyCommunityEntify myCommunityEntify = JSON.parseObject(response.body(), MyCommunityEntify.class);
                            if (myCommunityEntify != null) {
                                // Replaces the whole id array from the comma-separated string,
                                // then redraws every row so each follow label is recomputed.
                                followPeopleIds = null;
                                followPeopleIds = myCommunityEntify.getGzUserIDs().split(",");
                                rvAlbumAnchorAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Runs after both the success and the non-200 branches, including when the
                        // parsed body is null.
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
