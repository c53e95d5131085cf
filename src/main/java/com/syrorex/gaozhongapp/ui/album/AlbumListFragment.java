/*
 * Shows one album: a header with the cover, name, counts, up to two anchors and a free or paid
 * section, and below it the album's audio list. The list can be filtered into five views: all
 * items, in the listen list, not in it, downloaded, not downloaded. An operate mode lets the user
 * check items and either add them to the listen list or queue them for download. setTopData
 * supplies the album, anchors and access flags, which initView then renders through
 * initRecycleView, initData and changeSelectAllShow. Playback copies album items into App's global
 * queue, posts a "play" PlayerEvent and opens PlayerActivity. Incoming PlayerEvents refresh the
 * list or enter operate mode.
 */
package com.syrorex.gaozhongapp.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumAnchorFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.myassets.MemberActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Most decisions check one access rule: member, or album bought, or album free. When it holds,
 * every item can be played and operated on; otherwise only rows 0 and 1 can be played as a trial.
 * The filtered lists and listData are filled with addAll, so they hold the same bean objects as
 * audioListBeans. A checkFlag set through listData is therefore visible through every list that
 * holds that bean.
 */
public class AlbumListFragment extends BaseFragment {

    //当前显示的先前选择position
    private int selectPosition = 0;
    //中间选择布局是否隐藏
    private boolean middleSelectShowGone = true;
    //底部动态更新布局toolType
    //1:加入听单 2:下载
    private int type = 1;
    //底部更新布局时，全选操作
    private boolean checkAllStatus = false;
    //下载任务是否开始
    private boolean isDownload = false;

    //是否是Vip会员
    private boolean isMember = false;
    //是否已经购买了此专辑
    private boolean hasBuyAlbumStatus = false;

    //上级传递过来的值
    private AlbumListFgmtEntify albumListFgmtEntify;
    /**
     * Anchor list from setTopData. Only entries 0 and 1 are read: for the two anchor blocks, their
     * AnchorActivity clicks, and the JSON handed to BuyAlbumActivity.
     */
    private List<AlbumAnchorFgmtEntify> resultData;
    private String radioID;

    //底部操作布局是否显示
    private boolean showSelectAll = false;

    //普通布局变量
    private ImageView ivImg;

    /**
     * Tapping this builds the play queue from position 0; its label in tvPalyAllText depends on
     * the access rule.
     */
    private LinearLayout llPlayAll;
    private TextView tvPalyAllText;

    private TextView tvRadioName;
    /**
     * Shows the total item count and how many items the PlayProgressInfo database marks as fully
     * played; filled in changeMiddleSelcetShow.
     */
    private TextView tvAllAndPlayCount;
    private TextView tvAddDate;
    private TextView tvClicks;

    /**
     * First anchor avatar; this block and the second-anchor block are shown or hidden by how many
     * entries resultData has.
     */
    private CircleImageView civAnchorFirst;
    private TextView tvAnchorFirst;
    private LinearLayout llAnchorFirst;
    private CircleImageView civAnchorSecond;
    private TextView tvAnchorSecond;
    private LinearLayout llAnchorSecond;

    //普通收费布局
    private LinearLayout llNoFree;
    /**
     * Filled only when the access rule fails, with the album price followed by a fixed suffix.
     */
    private TextView tvPrice;
    /**
     * Opens BuyAlbumActivity with the album and anchors serialized to JSON.
     */
    private TextView tvBuy;

    //普通免费布局
    private LinearLayout llFree;

    /**
     * Filter panel, visible exactly when middleSelectShowGone is false.
     */
    private LinearLayout llMiddleSelectShow;
    /**
     * Its glyph is swapped between two icon codes whenever the filter panel opens or closes.
     */
    private IconTextView itvArrow;
    /**
     * Toggles the filter panel, but only when the access rule holds.
     */
    private LinearLayout llChangeList;
    /**
     * Main list, bound to whichever list selectPosition picks; hidden while operate mode shows
     * rvOperateAudioList.
     */
    private RecyclerView rvAudioList;

    //弹出的布局(全部节目，已加入听单)....
    private LinearLayout llAllShow;
    /**
     * The count views on this and the following lines are refreshed only when the filter panel is
     * expanded.
     */
    private TextView tvAllShowCount;
    private LinearLayout llAlreadyJoin;
    private TextView tvAlreadyJoinCount;
    private LinearLayout llNoJoin;
    private TextView tvNoJoinCount;
    private LinearLayout llAlreadyDownload;
    private TextView tvAlreadyDownloadCount;
    private LinearLayout llNoDownload;
    private TextView tvNoDownloadCount;
    //所有满足条件的数据（加入听单，下载节目的Data）
    private List<AlbumListFgmtEntify.AudioListBean> audioListBeans = new ArrayList<>();
    /**
     * Subsets of audioListBeans rebuilt from the databases each time the filter panel opens. On
     * each rebuild every bean goes into exactly one of join/noJoin and exactly one of down/noDown.
     */
    private List<AlbumListFgmtEntify.AudioListBean> joinAudioListBeans = new ArrayList<>();
    private List<AlbumListFgmtEntify.AudioListBean> noJoinAudioListBeans = new ArrayList<>();
    private List<AlbumListFgmtEntify.AudioListBean> downAudioListBeans = new ArrayList<>();
    private List<AlbumListFgmtEntify.AudioListBean> noDownAudioListBeans = new ArrayList<>();
    //显示到底部动态调整布局的数据
    private List<AlbumListFgmtEntify.AudioListBean> listData = new ArrayList<>();

    //底部显示内容布局
    private TextView tvListenListName;
    /**
     * Operate-mode list bound to listData; its rows show check state, not play state.
     */
    private RecyclerView rvOperateAudioList;
    private BaseQuickAdapter<AlbumListFgmtEntify.AudioListBean, BaseViewHolder> rvOperateAudioListAdapter;
    /**
     * Check-all toggle; hidden once a download batch starts, until operate mode is entered again.
     */
    private LinearLayout llCheckAll;
    private ImageView ivCheckAll;
    /**
     * Action button whose label carries the checked count; after a download starts it opens
     * MyStationActivity instead.
     */
    private TextView tvStartDownload;
    /**
     * Leaves operate mode by clearing showSelectAll.
     */
    private TextView tvCannel;
    /**
     * Bottom bar of operate mode, shown only while showSelectAll is true.
     */
    private LinearLayout llOperateSelectAll;

    //评论布局
    private RelativeLayout rlComment;
    /**
     * Comment count from the album's radio data; tapping rlComment only posts an event.
     */
    private TextView tvCommentCount;
    //整体数据显示adapter
    private BaseQuickAdapter<AlbumListFgmtEntify.AudioListBean, BaseViewHolder> rvAudioListAdapter;
    //底部加入听单 和下载
    private IconTextView itvJoinListenList;
    /**
     * Enters operate mode with type 2 (download), gated by the access rule like itvJoinListenList.
     */
    private IconTextView itvDownloadList;

    //内容分享布局
    private ShowSharePopuWindow showSharePopuWindow;
    /**
     * Anchor view for the share popup.
     */
    private LinearLayout llShare;
    //弹出更多操作布局
    private ShowPopuWindow showPopuWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_list;
    }

    /**
     * Builds the screen once rootView exists. Views are looked up first, then the adapters are
     * created, then the data is bound, then operate-mode visibility is applied. The popups take
     * getActivity(), so the fragment must be attached by this point.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //类初始化
        showSharePopuWindow = new ShowSharePopuWindow(AlbumListFragment.this.getActivity());
        showPopuWindow = new ShowPopuWindow(AlbumListFragment.this.getActivity());

        //普通布局实例化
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

        //普通收费布局
        llFree = rootView.findViewById(R.id.llFree);
        llNoFree = rootView.findViewById(R.id.llNoFree);
        tvPrice = rootView.findViewById(R.id.tvPrice);
        tvBuy = rootView.findViewById(R.id.tvBuy);

        llMiddleSelectShow = rootView.findViewById(R.id.llMiddleSelectShow);
        itvArrow = rootView.findViewById(R.id.itvArrow);
        llChangeList = rootView.findViewById(R.id.llChangeList);
        rvAudioList = rootView.findViewById(R.id.rvAudioList);

        llAllShow = rootView.findViewById(R.id.llAllShow);
        tvAllShowCount = rootView.findViewById(R.id.tvAllShowCount);
        llAlreadyJoin = rootView.findViewById(R.id.llAlreadyJoin);
        tvAlreadyJoinCount = rootView.findViewById(R.id.tvAlreadyJoinCount);
        llNoJoin = rootView.findViewById(R.id.llNoJoin);
        tvNoJoinCount = rootView.findViewById(R.id.tvNoJoinCount);
        llAlreadyDownload = rootView.findViewById(R.id.llAlreadyDownload);
        tvAlreadyDownloadCount = rootView.findViewById(R.id.tvAlreadyDownloadCount);
        llNoDownload = rootView.findViewById(R.id.llNoDownload);
        tvNoDownloadCount = rootView.findViewById(R.id.tvNoDownloadCount);

        tvListenListName = rootView.findViewById(R.id.tvListenListName);
        rvOperateAudioList = rootView.findViewById(R.id.rvOperateAudioList);

        llCheckAll = rootView.findViewById(R.id.llCheckAll);
        ivCheckAll = rootView.findViewById(R.id.ivCheckAll);
        tvStartDownload = rootView.findViewById(R.id.tvStartDownload);
        tvCannel = rootView.findViewById(R.id.tvCannel);

        llOperateSelectAll = rootView.findViewById(R.id.llOperateSelectAll);
        //评论
        rlComment = rootView.findViewById(R.id.rlComment);
        tvCommentCount = rootView.findViewById(R.id.tvCommentCount);
        itvJoinListenList = rootView.findViewById(R.id.itvJoinListenList);
        itvDownloadList = rootView.findViewById(R.id.itvDownloadList);

        llShare = rootView.findViewById(R.id.llShare);

        tvPalyAllText = rootView.findViewById(R.id.tvPalyAllText);
        // Must run before initData: initData calls changeMiddleSelcetShow, which calls
        // rvAudioListAdapter.replaceData, and that adapter is created here.
        initRecycleView();
        // Needs the fields stored by setTopData, so setTopData has to be called before the view is
        // built.
        initData();
        // showSelectAll starts false, so this first call only hides the operate bar and shows the
        // main list.
        changeSelectAllShow();
    }

    @Override
    public void setPageTag() {
        pageTag = "AlbumListFragment";
    }

    /**
     * Enters or leaves operate mode according to showSelectAll. Entering refills listData from the
     * current filter's list and clears any earlier selection and download state. Each bean's
     * checkFlag is then set to 2 if it is already done for the current type, and to 0 otherwise.
     * Leaving only swaps visibility; listData and its flags stay as they are until the next entry.
     */
    private void changeSelectAllShow() {
        if (showSelectAll) {
            llOperateSelectAll.setVisibility(View.VISIBLE);
            llCheckAll.setVisibility(View.VISIBLE);
            // Cleared before refilling, so entries from an earlier session or filter do not carry
            // over.
            listData.clear();
            // Reset so a new session can select items again after an earlier download batch set
            // this to true.
            isDownload = false;
            checkAllStatus = false;
            ivCheckAll.setImageResource(R.drawable.radio_uncheck);

            // Same 0–4 mapping as changeMiddleSelcetShow, so operate mode works on exactly the
            // rows the main list was showing.
            switch (selectPosition) {
                case 0:
                    listData.addAll(audioListBeans);
                    break;
                case 1:
                    listData.addAll(joinAudioListBeans);
                    break;
                case 2:
                    listData.addAll(noJoinAudioListBeans);
                    break;
                case 3:
                    listData.addAll(downAudioListBeans);
                    break;
                case 4:
                    listData.addAll(noDownAudioListBeans);
                    break;
            }
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    // Type 1 marks items already in the listen list, type 2 marks items whose
                    // download is complete. Example, type 2 with three items where only the second
                    // is downloaded: flags become 0, 2, 0.
                    switch (type) {
                        case 1:
                            if (ListenListShowDbUtil.selectListenListShow(listData.get(i).getAudioUrl())) {
                                listData.get(i).setCheckFlag(2);
                            } else {
                                listData.get(i).setCheckFlag(0);
                            }
                            break;
                        case 2:
                            if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(listData.get(i).getAudioUrl())) {
                                listData.get(i).setCheckFlag(2);
                            } else {
                                listData.get(i).setCheckFlag(0);
                            }
                            break;
                    }
                }
            }
            rvAudioList.setVisibility(View.GONE);
            rvOperateAudioList.setVisibility(View.VISIBLE);
            rvOperateAudioListAdapter.replaceData(listData);
            // Every flag is now 0 or 2 and getSelectCount counts only 1s, so the label always
            // starts at (0), e.g. "开始下载(0)".
            switch (type) {
                case 1:
                    tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                    break;
                case 2:
                    tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                    break;
            }
        } else {
            // Only visibility changes here; the beans keep their checkFlag values.
            llOperateSelectAll.setVisibility(View.GONE);
            rvAudioList.setVisibility(View.VISIBLE);
            rvOperateAudioList.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the main-list adapter and the operate-list adapter, and the check-all and
     * action-button listeners that edit listData. Both adapters read fragment fields (isMember,
     * hasBuyAlbumStatus, selectPosition, type, isDownload) when rows are bound or clicked, not
     * when the adapters are created.
     */
    private void initRecycleView() {
        rvAudioList.setLayoutManager(new LinearLayoutManager(AlbumListFragment.this.getActivity()));
        rvAudioList.setNestedScrollingEnabled(false);
        rvAudioList.setHasFixedSize(true);
        rvAudioList.setFocusable(false);
        // Binds one album item: its play indicator, listened progress, date, clicks, anchor, and
        // the trial or "more" controls chosen by the access rule.
        rvAudioListAdapter = new BaseQuickAdapter<AlbumListFgmtEntify.AudioListBean, BaseViewHolder>(R.layout.item_audio_list_fgmt) {
            @Override
            protected void convert(BaseViewHolder viewHolder, final AlbumListFgmtEntify.AudioListBean item) {
                ImageView ivImg = viewHolder.getView(R.id.ivImg);
                // The cover URL is the media host prefix plus the item's relative picture path; 5
                // is passed to the helper as its size argument.
                GlideDisplayImage.showMySizeCircleImg(AlbumListFragment.this.getActivity(), "http://media.example" + item.getPicture(), ivImg, 5);

                TextView tvNumber = viewHolder.getView(R.id.tvNumber);
                IconTextView itvPause = viewHolder.getView(R.id.itvPause);
                GifImageView givPlay = viewHolder.getView(R.id.givPlay);
                TextView tvTitle = viewHolder.getView(R.id.tvTitle);
                TextView tvPlayTime = viewHolder.getView(R.id.tvPlayTime);
                TextView tvAddTime = viewHolder.getView(R.id.tvAddTime);
                TextView tvClicks = viewHolder.getView(R.id.tvClicks);
                TextView tvAnchor = viewHolder.getView(R.id.tvAnchor);

                IconTextView itvMore = viewHolder.getView(R.id.itvMore);
                LinearLayout llClick = viewHolder.getView(R.id.llClick);
                //试听
                LinearLayout llTryListen = viewHolder.getView(R.id.llTryListen);
                // Needs App.nowSongInfoEntifies to have an entry at App.nowPlayPosition. The row
                // counts as current when that entry's audio URL equals this item's URL.
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl().equals(item.getAudioUrl())) {
                    tvNumber.setVisibility(View.GONE);
                    // A playType of 1 shows the animated GIF, blue when the themeType preference
                    // is true (its default) and pink otherwise; any other playType shows the pause
                    // icon.
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                        itvPause.setVisibility(View.GONE);
                        givPlay.setVisibility(View.VISIBLE);
                        if (mLocalStorage.getBoolean("themeType", true)) {
                            givPlay.setImageResource(R.drawable.show_player_blue);
                        } else {
                            givPlay.setImageResource(R.drawable.show_player_pink);
                        }
                    } else {
                        itvPause.setVisibility(View.VISIBLE);
                        givPlay.setVisibility(View.GONE);
                    }
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    itvPause.setVisibility(View.GONE);
                    givPlay.setVisibility(View.GONE);
                    // DecimalFormat("000") pads to at least three digits: position 0 shows "001",
                    // position 11 shows "012", and position 1233 shows "1234".
                    tvNumber.setText(new DecimalFormat("000").format(viewHolder.getPosition() + 1));
                }
                tvTitle.setText(item.getTitle());
                //数据库中获取已听完数据
                PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(item.getAudioUrl());
                if (playProgressInfo != null) {
                    if (playProgressInfo.playComplete == 1) {
                        tvPlayTime.setText("已听完");
                    } else {
                        tvPlayTime.setText("已听 " + Integer.parseInt(DataUtil.getPercentage(playProgressInfo.progressCount, playProgressInfo.durationCount)) + " %");
                    }
                } else {
                    tvPlayTime.setText(DateUtil.getTime(Integer.parseInt(item.getDuration())));
                }
                // The 'T' between date and time is replaced by a space so the string fits the
                // "yyyy-MM-dd HH:mm:ss" pattern given to getCountDownDate.
                tvAddTime.setText(DateUtil.getCountDownDate(item.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                tvClicks.setText(item.getClicks());
                tvAnchor.setText(item.getAuchor());

                // With access, every row shows the more button. Without it, rows 0 and 1 show the
                // trial badge instead, and rows 2 and up show the more button with a different
                // glyph.
                if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                    llTryListen.setVisibility(View.GONE);
                    itvMore.setVisibility(View.VISIBLE);
                    itvMore.setText(Html.fromHtml("&#xe62b;"));
                } else {
                    if (viewHolder.getPosition() < 2) {
                        llTryListen.setVisibility(View.VISIBLE);
                        itvMore.setVisibility(View.GONE);
                        itvMore.setText(Html.fromHtml("&#xe62b;"));
                    } else {
                        llTryListen.setVisibility(View.GONE);
                        itvMore.setVisibility(View.VISIBLE);
                        itvMore.setText(Html.fromHtml("&#xe610;"));
                    }
                }
                // Locked albums get a toast and no popup, even on rows where the button is
                // visible. Otherwise the popup gets the list matching selectPosition together with
                // this row's position, so the position indexes the same list the adapter is
                // showing. The constant 7 is the same value setAllSongsData stores in
                // App.albumType.
                itvMore.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                        } else {
                            ToastTool.normal("请先成为会员或购买专辑");
                            return;
                        }
                        switch (selectPosition) {
                            case 0:
                                showPopuWindow.showAlbumAudioOperatePopuWidow(tvListenListName, audioListBeans, viewHolder.getPosition(), 7, item.getRadioID(), item.getRadioName());
                                break;
                            case 1:
                                showPopuWindow.showAlbumAudioOperatePopuWidow(tvListenListName, joinAudioListBeans, viewHolder.getPosition(), 7, item.getRadioID(), item.getRadioName());
                                break;
                            case 2:
                                showPopuWindow.showAlbumAudioOperatePopuWidow(tvListenListName, noJoinAudioListBeans, viewHolder.getPosition(), 7, item.getRadioID(), item.getRadioName());
                                break;
                            case 3:
                                showPopuWindow.showAlbumAudioOperatePopuWidow(tvListenListName, downAudioListBeans, viewHolder.getPosition(), 7, item.getRadioID(), item.getRadioName());
                                break;
                            case 4:
                                showPopuWindow.showAlbumAudioOperatePopuWidow(tvListenListName, noDownAudioListBeans, viewHolder.getPosition(), 7, item.getRadioID(), item.getRadioName());
                                break;
                        }
                    }
                });
                // Without access, only rows 0 and 1 may play. The progress dialog opened here is
                // closed by the "updateUi" branch of playerEvent.
                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                        } else {
                            if (viewHolder.getPosition() >= 2) {
                                ToastTool.normal("请先成为会员或购买专辑");
                                return;
                            }
                        }
                        startProgressDialog("加载中...");
                        // -1 makes setAllSongsData find the start index by URL. The queue is
                        // always built from the full album list, not the filtered one, so a tap in
                        // a filter view still plays in album order.
                        setAllSongsData(-1, item.getAudioUrl());
                        EventBus.getDefault().post(new PlayerEvent("play"));
                        Intent intent = new Intent(AlbumListFragment.this.getActivity(), PlayerActivity.class);
                        AlbumListFragment.this.startActivity(intent);
                    }
                });

            }
        };
        rvAudioList.setAdapter(rvAudioListAdapter);
        rvAudioListAdapter.replaceData(audioListBeans);

        rvOperateAudioList.setLayoutManager(new LinearLayoutManager(AlbumListFragment.this.getActivity()));
        rvOperateAudioList.setNestedScrollingEnabled(false);
        rvOperateAudioList.setHasFixedSize(true);
        rvOperateAudioList.setFocusable(false);
        // Binds one operate-mode row. The check icon follows checkFlag: 0 is unchecked, 1 is
        // checked, 2 is already added or downloaded and cannot be checked.
        rvOperateAudioListAdapter = new BaseQuickAdapter<AlbumListFgmtEntify.AudioListBean, BaseViewHolder>(R.layout.item_audio_operate_list_ppw) {
            @Override
            protected void convert(final BaseViewHolder viewHolder, final AlbumListFgmtEntify.AudioListBean item) {
                LinearLayout llClick = viewHolder.getView(R.id.llClick);
                ImageView ivCheckButton = viewHolder.getView(R.id.ivCheckButton);

                ImageView ivImg = viewHolder.getView(R.id.ivImg);
                TextView tvNumber = viewHolder.getView(R.id.tvNumber);

                TextView tvTitle = viewHolder.getView(R.id.tvTitle);

                TextView tvAddTime = viewHolder.getView(R.id.tvAddTime);
                TextView tvClicks = viewHolder.getView(R.id.tvClicks);
                TextView tvAnchor = viewHolder.getView(R.id.tvAnchor);

                if (item.getCheckFlag() == 0) {
                    ivCheckButton.setImageResource(R.drawable.radio_uncheck);
                } else if (item.getCheckFlag() == 1) {
                    ivCheckButton.setImageResource(R.drawable.radio_check);
                    changeAllCheckSelectShow();
                } else {
                    ivCheckButton.setImageResource(R.drawable.radio_can_not_check);
                }

                GlideDisplayImage.showMySizeCircleImg(AlbumListFragment.this.getActivity(), "http://media.example" + item.getPicture(), ivImg, 5);

                // The number is the row's position in listData, so in a filter view the first row
                // reads 001 whatever its place in the album.
                tvNumber.setText(new DecimalFormat("000").format(viewHolder.getPosition() + 1));
                tvTitle.setText(item.getTitle());

                tvAddTime.setText(DateUtil.getCountDownDate(item.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                tvClicks.setText(item.getClicks());
                tvAnchor.setText(item.getAuchor());

                // Row taps toggle checkFlag between 0 and 1, and only toast for flag 2. They are
                // ignored entirely once isDownload is set, which freezes the selection of a
                // started batch.
                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isDownload) {
                            return;
                        }
                        if (item.getCheckFlag() == 0) {
                            // listData backs this adapter, so the bean at this position is the
                            // same object as item.
                            listData.get(viewHolder.getPosition()).setCheckFlag(1);
                            rvOperateAudioListAdapter.replaceData(listData);
                        } else if (item.getCheckFlag() == 1) {
                            listData.get(viewHolder.getPosition()).setCheckFlag(0);
                            rvOperateAudioListAdapter.replaceData(listData);
                        } else {
                            switch (type) {
                                case 1:
                                    ToastTool.normal("已经加入听单了");
                                    break;
                                case 2:
                                    ToastTool.normal("已经下载了");
                                    break;
                            }
                        }
                        // The check-all icon follows the list. Example: flags [2, 1, 1] contain no
                        // 0, so check-all turns on, and the count is 2, giving "加入听单(2)" for type
                        // 1.
                        if (changeAllCheckSelectShow()) {
                            checkAllStatus = true;
                            ivCheckAll.setImageResource(R.drawable.radio_check);
                        } else {
                            checkAllStatus = false;
                            ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                        }
                        switch (type) {
                            case 1:
                                tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                                break;
                            case 2:
                                tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                                break;
                        }
                    }
                });
            }
        };

        //全选操作
        llCheckAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Check-all flips every flag between 0 and 1 and leaves 2 alone. Example: [0, 2,
                // 1] becomes [1, 2, 1] with count 2; the next tap gives [0, 2, 0] with count 0.
                if (checkAllStatus) {
                    //现在状态为不选
                    checkAllStatus = false;
                    ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                    //全不选
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getCheckFlag() != 2) {
                            listData.get(i).setCheckFlag(0);
                        }
                    }
                } else {
                    checkAllStatus = true;
                    ivCheckAll.setImageResource(R.drawable.radio_check);
                    //全选
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getCheckFlag() != 2) {
                            listData.get(i).setCheckFlag(1);
                        }
                    }
                }
                // Rebinds the rows so each icon shows its new flag, then refreshes the count in
                // the label.
                rvOperateAudioListAdapter.replaceData(listData);
                switch (type) {
                    case 1:
                        tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                        break;
                    case 2:
                        tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                        break;
                }
            }
        });

        //底部开始下载或者加入听单
        tvStartDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // After a download batch starts, the button opens MyStationActivity with
                // pickFgmtIndex set to 1 instead of acting again.
                if (isDownload) {
                    Intent intent = new Intent(AlbumListFragment.this.getActivity(), MyStationActivity.class);
                    intent.putExtra("pickFgmtIndex", 1);
                    AlbumListFragment.this.getActivity().startActivity(intent);
                } else {
                    // With nothing checked, a type-specific toast is shown and nothing is written.
                    if (getSelectCount() == 0) {
                        switch (type) {
                            case 1:
                                ToastTool.normal("请选择需要加入的节目");
                                break;
                            case 2:
                                ToastTool.normal("请选择需要下载的节目");
                                break;
                        }
                        return;
                    }
                    switch (type) {
                        case 1:
                            // Only flag-1 items are converted and saved. The call also gets the
                            // constant 7, the album's ID and name, and the size of the full album
                            // list, not of the filtered list.
                            List<SongInfoEntify> songInfoEntifies = new ArrayList<>();
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).getCheckFlag() == 1) {
                                    songInfoEntifies.add(getSongInfoEntifyAudioOperate(listData.get(i)));
                                }
                            }
                            if (ListenListShowDbUtil.addListenListShow(songInfoEntifies, 7, albumListFgmtEntify.getRadio().getRadioID(), albumListFgmtEntify.getRadio().getRadioName(), audioListBeans.size())) {
                                ToastTool.normal("已加入听单");
                            } else {
                                ToastTool.normal("请选择要加入听单的节目");
                            }
                            break;
                        case 2:
                            List<SongInfoEntify> songInfoEntifiesDown = new ArrayList<>();
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).getCheckFlag() == 1) {
                                    songInfoEntifiesDown.add(getSongInfoEntifyAudioOperate(listData.get(i)));
                                }
                            }
                            // Download records are saved first, then DownloadService is started
                            // once per item with that item serialized to JSON under "audioInfo".
                            // Three checked items mean three startService calls.
                            DownAudioInfoDbUtil.saveDownAudioInfoList(songInfoEntifiesDown);
                            //启动下载服务
                            for (int i = 0; i < songInfoEntifiesDown.size(); i++) {
                                Intent intent = new Intent(AlbumListFragment.this.getActivity(), DownloadService.class);
                                intent.putExtra("audioInfo", JSON.toJSONString(songInfoEntifiesDown.get(i)));
                                AlbumListFragment.this.getActivity().startService(intent);
                            }
                            // Flags are not changed after starting, so the count still equals the
                            // number of items just queued. Check-all stays hidden until operate
                            // mode is entered again.
                            tvStartDownload.setText("查看下载" + "(" + getSelectCount() + ")");
                            llCheckAll.setVisibility(View.GONE);
                            ToastTool.normal("开始下载...");
                            // Set last: it freezes row taps and turns the button into a link;
                            // changeSelectAllShow resets it on the next entry into operate mode.
                            isDownload = true;
                            break;
                    }
                }
            }
        });
        rvOperateAudioList.setAdapter(rvOperateAudioListAdapter);
    }

    /**
     * Returns true when no item has flag 0, so flag 1 and flag 2 both count as done. An empty list
     * also returns true, as does a list of only 2s, e.g. [2, 2].
     */
    private boolean changeAllCheckSelectShow() {
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getCheckFlag() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts only flag 1; items that are already done (flag 2) never add to the count.
     */
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getCheckFlag() == 1) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Stores the album data, anchor list and access flags as given; nothing is rendered until
     * initData runs.
     */
    public void setTopData(AlbumListFgmtEntify albumListFgmtEntify, List<AlbumAnchorFgmtEntify> resultData, String radioID, boolean isMember, boolean hasBuyAlbumStatus) {
        this.albumListFgmtEntify = albumListFgmtEntify;
        this.resultData = resultData;
        this.radioID = radioID;
        this.isMember = isMember;
        this.hasBuyAlbumStatus = hasBuyAlbumStatus;
    }

    /**
     * Renders the header and anchors, picks the free or paid section, copies the album's audio
     * list into audioListBeans and binds it. The access check and the comment count read
     * albumListFgmtEntify.getRadio() without a null guard, so both the album and its radio must be
     * set.
     */
    private void initData() {
        //顶部基本信息
        if (albumListFgmtEntify != null && albumListFgmtEntify.getRadio() != null) {
            GlideDisplayImage.showMySizeCircleImg(AlbumListFragment.this.getActivity(), "http://media.example" + albumListFgmtEntify.getRadio().getPicture(), ivImg, 5);

            tvRadioName.setText(albumListFgmtEntify.getRadio().getRadioName());
            tvAddDate.setText(albumListFgmtEntify.getRadio().getAddDate());
            tvClicks.setText(albumListFgmtEntify.getRadio().getClicks() + "");
        }

        //主播信息
        if (resultData != null) {
            // Size 0 hides both anchor blocks, size 1 hides only the second, size 2 or more shows
            // both. A null list leaves both at their layout defaults.
            if (resultData.size() > 0) {
                GlideDisplayImage.showImg(this.getContext(), "http://media.example" + resultData.get(0).getPicture(), civAnchorFirst);
                tvAnchorFirst.setText(resultData.get(0).getAuchor());
                llAnchorFirst.setVisibility(View.VISIBLE);
            } else {
                llAnchorFirst.setVisibility(View.GONE);
            }
            if (resultData.size() > 1) {
                GlideDisplayImage.showImg(this.getContext(), "http://media.example" + resultData.get(1).getPicture(), civAnchorSecond);
                tvAnchorSecond.setText(resultData.get(1).getAuchor());
                llAnchorSecond.setVisibility(View.VISIBLE);
            } else {
                llAnchorSecond.setVisibility(View.GONE);
            }
        }

        //普通收费/免费布局
        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
            llFree.setVisibility(View.VISIBLE);
            llNoFree.setVisibility(View.GONE);
            tvPalyAllText.setText("播放全部");
        } else {
            llFree.setVisibility(View.GONE);
            llNoFree.setVisibility(View.VISIBLE);
            // Example: a price of 30 shows "30蝶币 ( 会员免费 )".
            tvPrice.setText(albumListFgmtEntify.getRadio().getPrice() + "蝶币 ( 会员免费 )");
            tvPalyAllText.setText("试听专辑");
        }

        // Cleared before adding, so a repeated initData does not duplicate items.
        audioListBeans.clear();
        //音频数据
        if (albumListFgmtEntify != null) {
            if (albumListFgmtEntify.getAudioList() != null) {
                audioListBeans.addAll(albumListFgmtEntify.getAudioList());
            }
        }
        // middleSelectShowGone starts true, so this binds the list chosen by selectPosition and
        // fills the total and listened counts.
        changeMiddleSelcetShow();
        tvCommentCount.setText(albumListFgmtEntify.getRadio().getPingLunCount() + "");
    }

    /**
     * With the panel collapsed, binds the list chosen by selectPosition and recounts fully played
     * items over the whole album. With the panel expanded, rebuilds the four subsets from the
     * download and listen-list databases and shows their sizes. A filter can only be chosen from
     * the open panel, so the subset it binds was rebuilt just before.
     */
    private void changeMiddleSelcetShow() {
        if (middleSelectShowGone) {
            switch (selectPosition) {
                case 0:
                    tvListenListName.setText("全部节目");
                    rvAudioListAdapter.replaceData(audioListBeans);
                    break;
                case 1:
                    tvListenListName.setText("已加入听单");
                    rvAudioListAdapter.replaceData(joinAudioListBeans);
                    break;
                case 2:
                    tvListenListName.setText("未加入听单");
                    rvAudioListAdapter.replaceData(noJoinAudioListBeans);
                    break;
                case 3:
                    tvListenListName.setText("已下载节目");
                    rvAudioListAdapter.replaceData(downAudioListBeans);
                    break;
                case 4:
                    tvListenListName.setText("未下载节目");
                    rvAudioListAdapter.replaceData(noDownAudioListBeans);
                    break;
            }
            //中间选择布局 隐藏
            llMiddleSelectShow.setVisibility(View.GONE);
            //箭头向下
            itvArrow.setText(Html.fromHtml("&#xe61e;"));
            //算出已听完的数量
            int playCompleteCount = 0;
            // Counts over all items, whatever the filter. Example: 10 items, 3 with playComplete
            // 1, shows "共 10 节   已听 3 节".
            for (int i = 0; i < audioListBeans.size(); i++) {
                PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(audioListBeans.get(i).getAudioUrl());
                if (playProgressInfo != null) {
                    if (playProgressInfo.playComplete == 1) {
                        //听完了
                        playCompleteCount += 1;
                    }
                }
            }
            tvAllAndPlayCount.setText("共 " + audioListBeans.size() + " 节   已听 " + playCompleteCount + " 节");
        } else {
            //数据清除
            downAudioListBeans.clear();
            noDownAudioListBeans.clear();

            joinAudioListBeans.clear();
            noJoinAudioListBeans.clear();

            //各个布局数量填充
            tvAllShowCount.setText("" + audioListBeans.size());
            for (int i = 0; i < audioListBeans.size(); i++) {
                // Each item queries both databases once per expansion, keyed by its audio URL.
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(audioListBeans.get(i).getAudioUrl())) {
                    downAudioListBeans.add(audioListBeans.get(i));
                } else {
                    noDownAudioListBeans.add(audioListBeans.get(i));
                }
                if (ListenListShowDbUtil.selectListenListShow(audioListBeans.get(i).getAudioUrl())) {
                    joinAudioListBeans.add(audioListBeans.get(i));
                } else {
                    noJoinAudioListBeans.add(audioListBeans.get(i));
                }
            }
            tvAlreadyJoinCount.setText("" + joinAudioListBeans.size());
            tvAlreadyDownloadCount.setText("" + downAudioListBeans.size());
            tvNoJoinCount.setText("" + noJoinAudioListBeans.size());
            tvNoDownloadCount.setText("" + noDownAudioListBeans.size());
            //中间选择布局 显示
            llMiddleSelectShow.setVisibility(View.VISIBLE);
            //箭头向上
            itvArrow.setText(Html.fromHtml("&#xe61d;"));
        }
    }

    /**
     * Wires the header, filter and bottom-bar clicks. Each handler changes one or two state fields
     * and then calls changeMiddleSelcetShow or changeSelectAllShow to redraw.
     */
    @Override
    protected void setListener() {
        //主播跳转
        llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads entry 0; initData makes this block visible only when resultData has at
                // least one entry.
                Intent intent = new Intent(AlbumListFragment.this.getActivity(), AnchorActivity.class);
                intent.putExtra("userID", resultData.get(0).getAuchorID());
                AlbumListFragment.this.startActivity(intent);
            }
        });
        llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Returns early when there is no second anchor.
                if (resultData == null || resultData.size() < 2) {
                    return;
                }
                Intent intent = new Intent(AlbumListFragment.this.getActivity(), AnchorActivity.class);
                intent.putExtra("userID", resultData.get(1).getAuchorID());
                AlbumListFragment.this.startActivity(intent);
            }
        });

        //购买
        tvBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The album and anchors are sent as JSON strings under the keys
                // "AlbumListFgmtEntify" and "resultData".
                Intent intent = new Intent(AlbumListFragment.this.getActivity(), BuyAlbumActivity.class);
                intent.putExtra("AlbumListFgmtEntify", JSON.toJSONString(albumListFgmtEntify));
                intent.putExtra("resultData", JSON.toJSONString(resultData));
                AlbumListFragment.this.getActivity().startActivity(intent);
            }
        });
        //普通免费布局
        llFree.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping the free section opens MemberActivity.
                Intent intent = new Intent(AlbumListFragment.this.getActivity(), MemberActivity.class);
                AlbumListFragment.this.getActivity().startActivity(intent);
            }
        });
        //播放全部，开始试听
        llPlayAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Position 0 starts the queue at the first item. Without access only the first two
                // items are queued, which is the trial play named by tvPalyAllText.
                setAllSongsData(0, "");
                EventBus.getDefault().post(new PlayerEvent("play"));
                Intent intent = new Intent(AlbumListFragment.this.getActivity(), PlayerActivity.class);
                AlbumListFragment.this.startActivity(intent);
            }
        });

        //展开或收起节目筛选布局
        llChangeList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The filter panel is gated by the same access rule as the more button.
                if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                } else {
                    ToastTool.normal("请先成为会员或购买专辑");
                    return;
                }
                middleSelectShowGone = !middleSelectShowGone;
                changeMiddleSelcetShow();
            }
        });

        llAllShow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each filter entry sets its index and collapses the panel, so
                // changeMiddleSelcetShow binds the chosen subset and updates the title text.
                selectPosition = 0;
                middleSelectShowGone = true;
                changeMiddleSelcetShow();
            }
        });
        llAlreadyJoin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectPosition = 1;
                middleSelectShowGone = true;
                changeMiddleSelcetShow();
            }
        });
        llNoJoin.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectPosition = 2;
                middleSelectShowGone = true;
                changeMiddleSelcetShow();
            }
        });
        llAlreadyDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectPosition = 3;
                middleSelectShowGone = true;
                changeMiddleSelcetShow();
            }
        });
        llNoDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectPosition = 4;
                middleSelectShowGone = true;
                changeMiddleSelcetShow();
            }
        });

        //取消布局点击
        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The flags stay on the beans, but the next entry into operate mode resets them.
                showSelectAll = false;
                changeSelectAllShow();
            }
        });

        //发送消息改变评论框
        rlComment.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only posts an event; the comment box is changed by whichever subscriber handles
                // it.
                EventBus.getDefault().post(new PlayerEvent("albumListFgmtChangeComment"));
            }
        });

        //底部按钮处理
        itvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                } else {
                    ToastTool.normal("请先成为会员或购买专辑");
                    return;
                }
                // type is set before changeSelectAllShow because that method reads it to choose
                // the already-done check and the label.
                type = 1;
                showSelectAll = true;
                changeSelectAllShow();
            }
        });
        itvDownloadList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                } else {
                    ToastTool.normal("请先成为会员或购买专辑");
                    return;
                }
                // Same as the join button but with type 2, so already-downloaded items get flag 2.
                type = 2;
                showSelectAll = true;
                changeSelectAllShow();
            }
        });
        llShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Shows the share popup anchored at llShare, with the constant 5 and this page's
                // tag.
                showSharePopuWindow.showSelectSexPopuWidow(llShare, 5, "AlbumListFragment");
            }
        });

    }

    /**
     * Copies a bean's fields into a new SongInfoEntify with progress 0. It sets the same fields as
     * the loops in setAllSongsData, so listen-list, download and player entries match.
     */
    private SongInfoEntify getSongInfoEntifyAudioOperate(AlbumListFgmtEntify.AudioListBean audioListBean) {
        SongInfoEntify songInfoEntify = new SongInfoEntify();
        songInfoEntify.setAudioID(audioListBean.getAudioID());
        songInfoEntify.setTitle(audioListBean.getTitle());
        songInfoEntify.setPicture(audioListBean.getPicture());
        songInfoEntify.setDuration(audioListBean.getDuration());
        songInfoEntify.setAudioSize(audioListBean.getAudioSize());
        songInfoEntify.setAudioUrl(audioListBean.getAudioUrl());
        songInfoEntify.setAddDate(audioListBean.getAddDate());
        songInfoEntify.setAuchorID(audioListBean.getAuchorID());

        songInfoEntify.setRadioID(audioListBean.getRadioID());
        songInfoEntify.setClicks(audioListBean.getClicks());
        songInfoEntify.setAuchor(audioListBean.getAuchor());

        songInfoEntify.setAuchor_picture(audioListBean.getAuchor_picture());

        songInfoEntify.setRadioName(audioListBean.getRadioName());
        songInfoEntify.setRadio_picture(audioListBean.getRadio_picture());

        songInfoEntify.setOrderNo(audioListBean.getOrderNo());
        songInfoEntify.setFree(audioListBean.isFree());
        songInfoEntify.setCurrentProgress(0);

        return songInfoEntify;
    }


    /**
     * Replaces the global play queue with album items. Without access, at most the first two items
     * are queued. With -1, the start index is the item whose URL matches audioUrl; any other
     * position is used as given. Example: a locked album of 5 items with a tap on index 1 queues
     * items 0 and 1 and starts at 1.
     */
    private void setAllSongsData(int position, String audioUrl) {
        // Cleared first so the album replaces the earlier queue instead of being appended to it.
        App.nowSongInfoEntifies.clear();
        List<AlbumListFgmtEntify.AudioListBean> datas = albumListFgmtEntify.getAudioList();
        int maxCount;
        if (position == -1) {
            //点击某个节目
            if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                maxCount = datas.size();
            } else {
                // Picks the smaller of the album size and 2: one item queues 1, five items queue
                // 2.
                if (albumListFgmtEntify.getAudioList().size() <= 2) {
                    maxCount = albumListFgmtEntify.getAudioList().size();
                } else {
                    maxCount = 2;
                }
            }
            // Stays 0 when the URL is not among the queued items, so playback then starts at the
            // first item.
            int positionCount = 0;
            for (int i = 0; i < maxCount; i++) {
                SongInfoEntify songInfoEntify = new SongInfoEntify();
                songInfoEntify.setAudioID(datas.get(i).getAudioID());
                songInfoEntify.setTitle(datas.get(i).getTitle());
                songInfoEntify.setPicture(datas.get(i).getPicture());
                songInfoEntify.setDuration(datas.get(i).getDuration());
                songInfoEntify.setAudioSize(datas.get(i).getAudioSize());
                songInfoEntify.setAudioUrl(datas.get(i).getAudioUrl());
                songInfoEntify.setAddDate(datas.get(i).getAddDate());
                songInfoEntify.setAuchorID(datas.get(i).getAuchorID());

                songInfoEntify.setRadioID(datas.get(i).getRadioID());
                songInfoEntify.setClicks(datas.get(i).getClicks());
                songInfoEntify.setAuchor(datas.get(i).getAuchor());

                songInfoEntify.setAuchor_picture(datas.get(i).getAuchor_picture());

                songInfoEntify.setRadioName(datas.get(i).getRadioName());
                songInfoEntify.setRadio_picture(datas.get(i).getRadio_picture());

                songInfoEntify.setOrderNo(datas.get(i).getOrderNo());
                songInfoEntify.setFree(datas.get(i).isFree());
                songInfoEntify.setCurrentProgress(0);
                App.nowSongInfoEntifies.add(songInfoEntify);

                // If several items share a URL, the last match wins because the loop keeps
                // overwriting.
                if (audioUrl.equals(datas.get(i).getAudioUrl())) {
                    //改变position
                    positionCount = i;
                }
            }
            App.nowPlayPosition = positionCount;
        } else {
            //将全部节目传递过去
            if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
                maxCount = datas.size();
            } else {
                if (albumListFgmtEntify.getAudioList().size() <= 2) {
                    maxCount = albumListFgmtEntify.getAudioList().size();
                } else {
                    maxCount = 2;
                }
            }
            for (int i = 0; i < maxCount; i++) {
                SongInfoEntify songInfoEntify = new SongInfoEntify();
                songInfoEntify.setAudioID(datas.get(i).getAudioID());
                songInfoEntify.setTitle(datas.get(i).getTitle());
                songInfoEntify.setPicture(datas.get(i).getPicture());
                songInfoEntify.setDuration(datas.get(i).getDuration());
                songInfoEntify.setAudioSize(datas.get(i).getAudioSize());
                songInfoEntify.setAudioUrl(datas.get(i).getAudioUrl());
                songInfoEntify.setAddDate(datas.get(i).getAddDate());
                songInfoEntify.setAuchorID(datas.get(i).getAuchorID());

                songInfoEntify.setRadioID(datas.get(i).getRadioID());
                songInfoEntify.setClicks(datas.get(i).getClicks());
                songInfoEntify.setAuchor(datas.get(i).getAuchor());

                songInfoEntify.setAuchor_picture(datas.get(i).getAuchor_picture());

                songInfoEntify.setRadioName(datas.get(i).getRadioName());
                songInfoEntify.setRadio_picture(datas.get(i).getRadio_picture());

                songInfoEntify.setOrderNo(datas.get(i).getOrderNo());
                songInfoEntify.setFree(datas.get(i).isFree());
                songInfoEntify.setCurrentProgress(0);
                App.nowSongInfoEntifies.add(songInfoEntify);
            }
            // The caller's position is used directly; the only caller passes 0.
            App.nowPlayPosition = position;
        }
        // Queue title, the constant album type 7 and the album ID are stored next to the queue for
        // other screens to read.
        App.nowSongsTitle = albumListFgmtEntify.getRadio().getRadioName();
        App.albumType = 7;
        App.albumTypeId = albumListFgmtEntify.getRadio().getRadioID();
    }

    /**
     * Handles player events on the main thread. Other message strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        String msg = playerEvent.getMsg();
        if ("updateUi".equals(msg)) {
            // Uses the current middleSelectShowGone: an open panel gets rebuilt subsets and
            // counts, a closed one rebinds the current list so the play indicators refresh.
            changeMiddleSelcetShow();
            // Dismisses the more-actions popup, closes the dialog opened by a row tap, and drops
            // out of operate mode.
            showPopuWindow.popuDismiss(false);
            stopProgressDialog();
            showSelectAll = false;
            changeSelectAllShow();
        } else if ("albumListShowOperateDownSelect".equals(msg)) {
            // Lets another component open download operate mode; type is set before
            // changeSelectAllShow reads it.
            type = 2;
            showSelectAll = true;
            changeSelectAllShow();
        } else if ("albumListShowOperateJoinSelect".equals(msg)) {
            // Same as above but opens operate mode for joining the listen list.
            type = 1;
            showSelectAll = true;
            changeSelectAllShow();
        }
    }

}
