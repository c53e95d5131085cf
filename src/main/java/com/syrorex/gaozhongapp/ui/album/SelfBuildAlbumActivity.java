/*
 * Shows a playlist screen whose items come from one of three sources, chosen by the "AlbumType"
 * intent extra: a liked playlist passed as JSON extras, a recently played playlist passed as JSON
 * extras, or the app-wide play queue in App.nowSongInfoEntifies. initView first works out
 * membership from the stored login data, then requests the purchased-radio list. Only when that
 * response succeeds does initData fill audioListBeans, the header and the anchor rows, since every
 * paid-item check compares radio IDs against buyListEntifies. Two RecyclerViews show the same
 * beans: rvAudioList plays rows, and rvOperateAudioList works on listData, whose per-item check
 * flags drive adding to a listen list or downloading. changeSelectAllShow switches between the
 * two, and EventBus "updateUi" messages refresh play state and leave selection mode.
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
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.dbtool.NearListenListInfo;
import com.syrorex.gaozhongapp.dbtool.NearListenShowListInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo_Table;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify.AudioListBean;
import com.syrorex.gaozhongapp.ui.entify.AnchorInfoEntify;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.SelfBuildAlbumEntify;
import com.syrorex.gaozhongapp.ui.myassets.MemberActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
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
 * 私人播单展示Activity
 */
public class SelfBuildAlbumActivity extends BaseActivity {
    /**
     * Header play indicator: upDatePlayStatusUi shows this icon when the current queue item is not
     * playing and swaps to givPlayStatus when it is.
     */
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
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
    private RecyclerView rvAudioList;
    //操作界面
    private RecyclerView rvOperateAudioList;
    private LinearLayout llCheckAll;
    private ImageView ivCheckAll;
    private TextView tvStartDownload;
    private TextView tvCannel;
    private LinearLayout llOperateSelectAll;
    private RelativeLayout rlComment;
    private IconTextView itvJoinListenList;
    private IconTextView itvDownloadList;
    private LinearLayout llFree;

    /**
     * Header model filled by initData; maxCount, listenCount, albumStatus and radioName feed the
     * header texts and cover image, and albumStatus and radioName also go into the global queue
     * and listen-list records.
     */
    private SelfBuildAlbumEntify selfBuildAlbumEntify = new SelfBuildAlbumEntify();
    /**
     * initData adds at most two entries for liked playlists, but adds every distinct anchor for
     * the other sources. The header shows entries 0 and 1, and the anchor row clicks read those
     * same indices.
     */
    private List<AnchorInfoEntify> anchorInfoEntifies = new ArrayList<>();//主播列表
    /**
     * Row data for the play list, built once by initData from the chosen source; setAllSongsData,
     * the popup and the listen-list total all read it.
     */
    private List<AudioListBean> audioListBeans = new ArrayList<>();//列表数据
    /**
     * Selection-mode list; changeSelectAllShow refills it with the same bean objects held in
     * audioListBeans, so check flags set here are also visible on those beans.
     */
    private List<AudioListBean> listData = new ArrayList<>();
    /**
     * Popup helper built in initView; opened from each row's more button and closed by playerEvent
     * on "updateUi".
     */
    private ShowPopuWindow showPopuWindow;
    private BaseQuickAdapter<AudioListBean, BaseViewHolder> rvAudioListAdapter;//列表适配
    /**
     * Adapter for the selection list; it binds listData and shows a check state for each row
     * instead of play controls.
     */
    private BaseQuickAdapter<AudioListBean, BaseViewHolder> rvOperateAudioListAdapter;

    /**
     * Selection action: 1 means add to a listen list and 2 means download. It chooses the button
     * labels, the toasts and which database check marks a row as flag 2 in changeSelectAllShow.
     */
    private int type = 1;
    private boolean checkAllStatus = false;//标记当前是否全选
    /**
     * Once true, row taps in the selection list do nothing, and tvStartDownload opens the download
     * list instead of starting another batch; changeSelectAllShow resets it on each entry.
     */
    private boolean isDownload = false;//标记是否已开始下载
    /**
     * Read by changeSelectAllShow: true shows the selection list and action bar, false returns to
     * the play list.
     */
    private boolean showSelectAll = false;//是否显示列表全选操作界面
    /**
     * Set once in initView from the login end time; members skip every purchase check in binding,
     * row clicks and queue building.
     */
    private boolean isMember = false;//用户是否是会员
    /**
     * Parsed from the "loginData" string in LocalStorage; its finish time decides isMember.
     */
    private LoginEntify loginData;

    /**
     * Read from the "AlbumType" extra with 0 as the default; any value other than 1 or 2 falls
     * through to the current-queue branch of initData.
     */
    private int albumType = 0;//0当前播放列表  1喜欢的播单  2最近播放
    /**
     * Stays null until the request in initView answers with HTTP 200; while it is null, every paid
     * item counts as not bought.
     */
    private List<BuyListEntify> buyListEntifies;//购买列表

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_build_album;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        String loginDataStr = new LocalStorage(context).getString("loginData", "");
        loginData = JSON.parseObject(loginDataStr, LoginEntify.class);

        showPopuWindow = new ShowPopuWindow(this);
        // Chooses the data source used later by initData; see the albumType field for the meaning
        // of each value.
        albumType = getIntent().getIntExtra("AlbumType", 0);

        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        llPlayAll = (LinearLayout) findViewById(R.id.llPlayAll);
        tvRadioName = (TextView) findViewById(R.id.tvRadioName);
        tvAllAndPlayCount = (TextView) findViewById(R.id.tvAllAndPlayCount);
        tvAddDate = (TextView) findViewById(R.id.tvAddDate);
        tvClicks = (TextView) findViewById(R.id.tvClicks);
        civAnchorFirst = (CircleImageView) findViewById(R.id.civAnchorFirst);
        tvAnchorFirst = (TextView) findViewById(R.id.tvAnchorFirst);
        civAnchorSecond = (CircleImageView) findViewById(R.id.civAnchorSecond);
        tvAnchorSecond = (TextView) findViewById(R.id.tvAnchorSecond);
        llAnchorFirst = (LinearLayout) findViewById(R.id.llAnchorFirst);
        llAnchorSecond = (LinearLayout) findViewById(R.id.llAnchorSecond);
        rvAudioList = (RecyclerView) findViewById(R.id.rvAudioList);
        //操作界面
        rvOperateAudioList = (RecyclerView) findViewById(R.id.rvOperateAudioList);
        llCheckAll = (LinearLayout) findViewById(R.id.llCheckAll);
        ivCheckAll = (ImageView) findViewById(R.id.ivCheckAll);
        tvStartDownload = (TextView) findViewById(R.id.tvStartDownload);
        tvCannel = (TextView) findViewById(R.id.tvCannel);
        llOperateSelectAll = (LinearLayout) findViewById(R.id.llOperateSelectAll);

        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        itvJoinListenList = (IconTextView) findViewById(R.id.itvJoinListenList);
        itvDownloadList = (IconTextView) findViewById(R.id.itvDownloadList);
        llPlayAll = (LinearLayout) findViewById(R.id.llPlayAll);
        llFree = (LinearLayout) findViewById(R.id.llFree);
        tvCannel = (TextView) findViewById(R.id.tvCannel);
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        itvJoinListenList = (IconTextView) findViewById(R.id.itvJoinListenList);
        itvDownloadList = (IconTextView) findViewById(R.id.itvDownloadList);

        // Creates both adapters and binds an empty list, so the screen shows no rows until the
        // purchase list request returns.
        initRecycleView();

        // Membership check: an absent or empty finish time means not a member. Otherwise the time
        // has "/" replaced by "-" and is parsed with the pattern yyyy-MM-dd HH:mm:ss.
        if (loginData.getFinishTime() != null && !"".equals(loginData.getFinishTime())) {
            //判断用户是否是会员
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            // A ParseException is only printed, and date then stays null when it is handed to
            // DateUtil below.
            try {
                date = simpleDateFormat.parse(loginData.getFinishTime().replace("/", "-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // isMember becomes true only when DateUtil reports more than zero days between now and
            // the parsed end time; zero or a negative count means no membership.
            if (DateUtil.getDaysBetweenTwoDate(new Date(), date) > 0) {
                isMember = true;
            } else {
                isMember = false;
            }
        } else {
            isMember = false;
        }


        // The progress dialog stays up until onResponse or onFailure closes it.
        startProgressDialog("加载中...");
        // Asks the server for the user's purchased radio list; the headers come from ApiUtils for
        // the "GetData/GetYgRadioList" route.
        Call<String> call = Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetYgRadioList", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 goes on to build the list, header and play state. Any other code
                // leaves the screen empty and shows a toast, although the dialog is still closed
                // below.
                if (response.code() == 200) {
                    String jsonStr = response.body();
                    // The body is parsed as a JSON array of BuyListEntify; only its radio IDs are
                    // read in this class.
                    buyListEntifies = JSON.parseArray(jsonStr, BuyListEntify.class);
                    initData();
                    // Play state is refreshed after initData, so the header indicator and row GIFs
                    // reflect the queue as it is now.
                    upDatePlayStatusUi();
                    // With showSelectAll still false at this point, this shows the play list and
                    // hides the selection list.
                    changeSelectAllShow();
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
     * Builds audioListBeans from the chosen source and accumulates three things for the header:
     * items whose progress record is complete, the sum of click counts, and distinct anchors.
     * Afterwards it fills the header texts, the cover and the anchor rows, then rebinds the play
     * list.
     */
    private void initData() {
        int listenCountTemp = 0;
        int clicksCountTemp = 0;
        if (albumType == 1) {//喜爱的播单
            // The liked playlist and its items arrive as JSON strings in the "ListenListAlbum" and
            // "ListenListShow" extras.
            ListenListAlbum listenListAlbum = JSON.parseObject(getIntent().getStringExtra("ListenListAlbum"), ListenListAlbum.class);
            List<ListenListShow> listenListShows = JSON.parseArray(getIntent().getStringExtra("ListenListShow"), ListenListShow.class);
            // The total count is the item count; for example, 12 items gives "共 12 节".
            selfBuildAlbumEntify.setMaxCount(listenListShows.size());

            for (int i = 0; i < listenListShows.size(); i++) {
                AudioListBean audioListBean = new AudioListBean();
                audioListBean.setAddDate(listenListShows.get(i).addDate);
                audioListBean.setAuchor(listenListShows.get(i).auchor);
                audioListBean.setAuchor_picture(listenListShows.get(i).auchor_picture);
                audioListBean.setAuchorID(listenListShows.get(i).auchorID);
                audioListBean.setAudioID(listenListShows.get(i).audioID);
                audioListBean.setAudioSize(listenListShows.get(i).audioSize);
                audioListBean.setAudioUrl(listenListShows.get(i).audioUrl);
                audioListBean.setCheckFlag(0);
                audioListBean.setClicks(listenListShows.get(i).clicks);
                audioListBean.setDuration(listenListShows.get(i).duration);
                audioListBean.setFree(listenListShows.get(i).isFree);
                audioListBean.setOrderNo(listenListShows.get(i).orderNo);
                audioListBean.setPicture(listenListShows.get(i).picture);
                audioListBean.setRadio_picture(listenListShows.get(i).radio_picture);
                audioListBean.setRadioID(listenListShows.get(i).radioID);
                audioListBean.setRadioName(listenListShows.get(i).radioName);
                audioListBean.setTitle(listenListShows.get(i).title);

                audioListBeans.add(audioListBean);

                //查询该音频是否已播放完
                OperatorGroup group = OperatorGroup.clause()
                        .and(PlayProgressInfo_Table.audioUrl.eq(listenListShows.get(i).audioUrl))
                        .and(PlayProgressInfo_Table.playComplete.eq(1));
                // Looks up a PlayProgressInfo row with the same audio URL and playComplete equal
                // to 1; any hit counts that item as listened.
                PlayProgressInfo playProgressInfo = SQLite.select()
                        .from(PlayProgressInfo.class)
                        .where(group)
                        .querySingle();
                if (playProgressInfo != null) {
                    listenCountTemp = listenCountTemp + 1;
                }

                // Clicks are stored as strings and summed as ints; a value that Integer.parseInt
                // cannot read throws NumberFormatException out of initData.
                clicksCountTemp = clicksCountTemp + Integer.parseInt(listenListShows.get(i).clicks);

                // For liked playlists anchor gathering stops once two are held, which matches the
                // two header rows.
                if (anchorInfoEntifies.size() < 2) {
                    //添加主播
                    boolean containsHander = true;
                    for (int j = 0; j < anchorInfoEntifies.size(); j++) {
                        if (anchorInfoEntifies.get(j).getAnchorId().equals(listenListShows.get(i).auchorID)) {
                            containsHander = false;
                        }
                    }
                    if (containsHander) {
                        AnchorInfoEntify anchorInfoEntify = new AnchorInfoEntify();
                        anchorInfoEntify.setAnchorId(listenListShows.get(i).auchorID);
                        anchorInfoEntify.setAnchorImgUrl(listenListShows.get(i).auchor_picture);
                        anchorInfoEntify.setAnchorName(listenListShows.get(i).auchor);
                        anchorInfoEntifies.add(anchorInfoEntify);
                    }
                }
            }
            // For liked playlists the cover type, title and date come from the playlist record
            // rather than from the items.
            selfBuildAlbumEntify.setAlbumStatus(listenListAlbum.type);
            selfBuildAlbumEntify.setRadioName(listenListAlbum.name);
            String addDate = listenListAlbum.upDateTime;
            // The header date is the playlist's update time as formatted by
            // DateUtil.getCountDownDateLong.
            tvAddDate.setText(DateUtil.getCountDownDateLong(addDate));

        } else if (albumType == 2) {
            //最近播放
            NearListenListInfo nearListenListInfo = JSON.parseObject(getIntent().getStringExtra("NearListenListInfo"),NearListenListInfo.class);
            // The recent-played playlist and its items arrive as JSON strings in the
            // "NearListenListInfo" and "NearListenShowListInfo" extras.
            List<NearListenShowListInfo> nearListenShowListInfos = JSON.parseArray(getIntent().getStringExtra("NearListenShowListInfo"),NearListenShowListInfo.class);
            selfBuildAlbumEntify.setMaxCount(nearListenShowListInfos.size());

            for (int i = 0; i < nearListenShowListInfos.size(); i++) {
                AudioListBean audioListBean = new AudioListBean();
                audioListBean.setAddDate(nearListenShowListInfos.get(i).addDate);
                audioListBean.setAuchor(nearListenShowListInfos.get(i).auchor);
                audioListBean.setAuchor_picture(nearListenShowListInfos.get(i).auchor_picture);
                audioListBean.setAuchorID(nearListenShowListInfos.get(i).auchorID);
                audioListBean.setAudioID(nearListenShowListInfos.get(i).audioID);
                audioListBean.setAudioSize(nearListenShowListInfos.get(i).audioSize);
                audioListBean.setAudioUrl(nearListenShowListInfos.get(i).audioUrl);
                audioListBean.setCheckFlag(0);
                audioListBean.setClicks(nearListenShowListInfos.get(i).clicks);
                audioListBean.setDuration(nearListenShowListInfos.get(i).duration);
                audioListBean.setFree(nearListenShowListInfos.get(i).isFree);
                audioListBean.setOrderNo(nearListenShowListInfos.get(i).orderNo);
                audioListBean.setPicture(nearListenShowListInfos.get(i).picture);
                audioListBean.setRadio_picture(nearListenShowListInfos.get(i).radio_picture);
                audioListBean.setRadioID(nearListenShowListInfos.get(i).radioID);
                audioListBean.setRadioName(nearListenShowListInfos.get(i).radioName);
                audioListBean.setTitle(nearListenShowListInfos.get(i).title);

                audioListBeans.add(audioListBean);

                //查询该音频是否已播放完
                OperatorGroup group = OperatorGroup.clause()
                        .and(PlayProgressInfo_Table.audioUrl.eq(nearListenShowListInfos.get(i).audioUrl))
                        .and(PlayProgressInfo_Table.playComplete.eq(1));
                PlayProgressInfo playProgressInfo = SQLite.select()
                        .from(PlayProgressInfo.class)
                        .where(group)
                        .querySingle();
                if (playProgressInfo != null) {
                    listenCountTemp = listenCountTemp + 1;
                }

                // Same click-sum rule as the liked branch; a non-numeric click string throws here
                // as well.
                clicksCountTemp = clicksCountTemp + Integer.parseInt(nearListenShowListInfos.get(i).clicks);

                //添加主播
                boolean containsHander = true;
                // This branch has no two-anchor cap; the scan stops at the first anchor with a
                // matching ID.
                for (int j = 0; j < anchorInfoEntifies.size(); j++) {
                    if (anchorInfoEntifies.get(j).getAnchorId().equals(nearListenShowListInfos.get(i).auchorID)) {
                        containsHander = false;
                        break;
                    }
                }
                if (containsHander) {
                    AnchorInfoEntify anchorInfoEntify = new AnchorInfoEntify();
                    anchorInfoEntify.setAnchorId(nearListenShowListInfos.get(i).auchorID);
                    anchorInfoEntify.setAnchorImgUrl(nearListenShowListInfos.get(i).auchor_picture);
                    anchorInfoEntify.setAnchorName(nearListenShowListInfos.get(i).auchor);
                    anchorInfoEntifies.add(anchorInfoEntify);
                }
            }
            // Cover type, title and update time come from the recent-played record.
            selfBuildAlbumEntify.setAlbumStatus(nearListenListInfo.type);
            selfBuildAlbumEntify.setRadioName(nearListenListInfo.name);
            final String upDateTime = nearListenListInfo.upDateTime;
            tvAddDate.setText(DateUtil.getCountDownDateLong(upDateTime));

        } else {
            //当前播放列表
            selfBuildAlbumEntify.setMaxCount(App.nowSongInfoEntifies.size());
            // The current-queue branch copies from the global queue into new beans.
            // setAllSongsData can therefore later clear App.nowSongInfoEntifies without touching
            // audioListBeans.
            for (int i = 0; i < App.nowSongInfoEntifies.size(); i++) {
                AudioListBean audioListBean = new AudioListBean();
                audioListBean.setAddDate(App.nowSongInfoEntifies.get(i).getAddDate());
                audioListBean.setAuchor(App.nowSongInfoEntifies.get(i).getAuchor());
                audioListBean.setAuchor_picture(App.nowSongInfoEntifies.get(i).getAuchor_picture());
                audioListBean.setAuchorID(App.nowSongInfoEntifies.get(i).getAuchorID());
                audioListBean.setAudioID(App.nowSongInfoEntifies.get(i).getAudioID());
                audioListBean.setAudioSize(App.nowSongInfoEntifies.get(i).getAudioSize());
                audioListBean.setAudioUrl(App.nowSongInfoEntifies.get(i).getAudioUrl());
                audioListBean.setCheckFlag(0);
                audioListBean.setClicks(App.nowSongInfoEntifies.get(i).getClicks());
                audioListBean.setDuration(App.nowSongInfoEntifies.get(i).getDuration());
                audioListBean.setFree(App.nowSongInfoEntifies.get(i).isFree());
                audioListBean.setOrderNo(App.nowSongInfoEntifies.get(i).getOrderNo());
                audioListBean.setPicture(App.nowSongInfoEntifies.get(i).getPicture());
                audioListBean.setRadio_picture(App.nowSongInfoEntifies.get(i).getRadio_picture());
                audioListBean.setRadioID(App.nowSongInfoEntifies.get(i).getRadioID());
                audioListBean.setRadioName(App.nowSongInfoEntifies.get(i).getRadioName());
                audioListBean.setTitle(App.nowSongInfoEntifies.get(i).getTitle());
                audioListBeans.add(audioListBean);

                //查询该音频是否已播放完
                OperatorGroup group = OperatorGroup.clause()
                        .and(PlayProgressInfo_Table.audioUrl.eq(App.nowSongInfoEntifies.get(i).getAudioUrl()))
                        .and(PlayProgressInfo_Table.playComplete.eq(1));
                PlayProgressInfo playProgressInfo = SQLite.select()
                        .from(PlayProgressInfo.class)
                        .where(group)
                        .querySingle();
                if (playProgressInfo != null) {
                    listenCountTemp = listenCountTemp + 1;
                }

                clicksCountTemp = clicksCountTemp + Integer.parseInt(App.nowSongInfoEntifies.get(i).getClicks());

                //添加主播
                boolean containsHander = true;
                for (int j = 0; j < anchorInfoEntifies.size(); j++) {
                    if (anchorInfoEntifies.get(j).getAnchorId().equals(App.nowSongInfoEntifies.get(i).getAuchorID())) {
                        containsHander = false;
                        break;
                    }
                }
                if (containsHander) {
                    AnchorInfoEntify anchorInfoEntify = new AnchorInfoEntify();
                    anchorInfoEntify.setAnchorId(App.nowSongInfoEntifies.get(i).getAuchorID());
                    anchorInfoEntify.setAnchorImgUrl(App.nowSongInfoEntifies.get(i).getAuchor_picture());
                    anchorInfoEntify.setAnchorName(App.nowSongInfoEntifies.get(i).getAuchor());
                    anchorInfoEntifies.add(anchorInfoEntify);
                }
            }
            // Title and cover type come from the globals that setAllSongsData last stored, and the
            // date label is a fixed "刚刚".
            selfBuildAlbumEntify.setAlbumStatus(App.albumType);
            selfBuildAlbumEntify.setRadioName(App.nowSongsTitle);
            tvAddDate.setText("刚刚");
        }

        // Only the listened count is stored on the model; the click sum goes straight to tvClicks.
        selfBuildAlbumEntify.setListenCount(listenCountTemp);

        tvRadioName.setText("" + selfBuildAlbumEntify.getRadioName());
        // For example, 12 items with 3 complete progress records shows "共 12 节  已听 3 节".
        tvAllAndPlayCount.setText("共 " + selfBuildAlbumEntify.getMaxCount() + " 节  已听 " + selfBuildAlbumEntify.getListenCount() + " 节");
        tvClicks.setText("" + clicksCountTemp);

        // Maps the album status code to a cover drawable; a code with no case leaves ivImg as the
        // layout set it.
        switch (selfBuildAlbumEntify.getAlbumStatus()) {
            case 5:
                //最热播单
                ivImg.setImageResource(R.drawable.hot_listening_list);
                break;
            case 4:
                //最新播单
                ivImg.setImageResource(R.drawable.new_listening_list);
                break;
            case 3:
                //top10播单
                ivImg.setImageResource(R.drawable.top_ten_listening_list);
                break;
            case 2:
                //推荐播单
                ivImg.setImageResource(R.drawable.recommend_listening_list);
                break;
            case 1:
                //下载播单
                ivImg.setImageResource(R.drawable.download_listening_list);
                break;
            case 9:
                //用户自建播单
                ivImg.setImageResource(R.drawable.user_add_listening_list);
                break;
            case 8:
                //我喜欢的音频播单
                ivImg.setImageResource(R.drawable.like_listening_list);
                break;
        }

        // Each anchor row is shown only when an entry exists for it: one anchor hides the second
        // row, and none hides both. Their click handlers rely on this to avoid reading a missing
        // index.
        if (anchorInfoEntifies != null) {
            //判断主播个数
            if (anchorInfoEntifies.size() > 0) {
                // The anchor's picture is a relative path appended to the image host prefix before
                // Glide loads it.
                String imgUrl = "http://img.example" + anchorInfoEntifies.get(0).getAnchorImgUrl();
                GlideDisplayImage.showImg(this, imgUrl, civAnchorFirst);
                tvAnchorFirst.setText(anchorInfoEntifies.get(0).getAnchorName());
                llAnchorFirst.setVisibility(View.VISIBLE);
            } else {
                llAnchorFirst.setVisibility(View.GONE);
            }

            if (anchorInfoEntifies.size() > 1) {
                String imgUrl = "http://img.example" + anchorInfoEntifies.get(1).getAnchorImgUrl();
                GlideDisplayImage.showImg(this, imgUrl, civAnchorSecond);
                tvAnchorSecond.setText(anchorInfoEntifies.get(1).getAnchorName());
                llAnchorSecond.setVisibility(View.VISIBLE);
            } else {
                llAnchorSecond.setVisibility(View.GONE);
            }
        }

        // Replaces the empty list bound in initRecycleView with the built rows.
        rvAudioListAdapter.replaceData(audioListBeans);
    }

    /**
     * Sets up both RecyclerViews and their adapters, plus the select-all and action button
     * handlers of selection mode; initView calls it before any data is loaded.
     */
    private void initRecycleView() {
        rvAudioList.setLayoutManager(new LinearLayoutManager(this));

        /*去除滑动粘性*/
        rvAudioList.setNestedScrollingEnabled(false);
        /*当知道Adapter内Item的改变不会影响RecyclerView宽高的时候，可以设置为true让RecyclerView避免重新计算大小*/
        rvAudioList.setHasFixedSize(true);
        // Keeps the list from taking focus.
        rvAudioList.setFocusable(false);

        // Play-list adapter: each row gets its cover, number or play indicator, title, progress
        // text, date, clicks, anchor, and click handlers for more and play.
        rvAudioListAdapter = new BaseQuickAdapter<AudioListBean, BaseViewHolder>(R.layout.item_audio_list_fgmt) {

            @Override
            protected void convert(final BaseViewHolder helper, final AudioListBean item) {

                //音频封面
                ImageView ivPicture = (ImageView) helper.getView(R.id.ivImg);
                String string = "http://img.example" + item.getPicture();
                GlideDisplayImage.showMySizeCircleImg(SelfBuildAlbumActivity.this, string, ivPicture, 5);
                //音频排位
                TextView tvNumber = (TextView) helper.getView(R.id.tvNumber);
                //播放控件
                IconTextView itvPause = (IconTextView) helper.getView(R.id.itvPause);
                GifImageView givPlay = (GifImageView) helper.getView(R.id.givPlay);
                //音频名字
                TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
                //音频播放进度
                TextView tvPlayTime = (TextView) helper.getView(R.id.tvPlayTime);
                //音频添加时间
                TextView tvAddTime = (TextView) helper.getView(R.id.tvAddTime);
                //播放量
                TextView tvClicks = (TextView) helper.getView(R.id.tvClicks);
                //主播
                TextView tvAnchor = (TextView) helper.getView(R.id.tvAnchor);
                //更多
                IconTextView itvMore = (IconTextView) helper.getView(R.id.itvMore);

                LinearLayout llClick = (LinearLayout) helper.getView(R.id.llClick);
                LinearLayout llTryListen = (LinearLayout) helper.getView(R.id.llTryListen);

                itvMore.setText(Html.fromHtml("&#xe62b;"));

                // Members and free items show the more button. A paid item for a non-member shows
                // the try-listen badge instead, unless its radio ID is in the purchase list.
                if (isMember || item.isFree()) {
                    llTryListen.setVisibility(View.GONE);
                    itvMore.setVisibility(View.VISIBLE);
                } else {
                    boolean isBuy = false;
                    // Linear scan with no early exit; any matching radio ID marks the item as
                    // bought.
                    if (buyListEntifies != null && buyListEntifies.size() > 0) {
                        for (int i = 0; i < buyListEntifies.size(); i++) {
                            if (buyListEntifies.get(i).getRadioID().equals(item.getRadioID())) {
                                isBuy = true;
                            }
                        }
                    }
                    if (isBuy) {
                        llTryListen.setVisibility(View.GONE);
                        itvMore.setVisibility(View.VISIBLE);
                    } else {
                        llTryListen.setVisibility(View.VISIBLE);
                        itvMore.setVisibility(View.GONE);
                    }
                }

                // A row counts as current when the queue is long enough to hold nowPlayPosition
                // and the audio URL at that position equals this row's URL; matching is by URL,
                // not by object.
                if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > App.nowPlayPosition
                        && App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl().equals(item.getAudioUrl())) {
                    //当前音频正在播放
                    tvNumber.setVisibility(View.GONE);

                    // playType 1 is treated as playing and shows the animated GIF; any other value
                    // shows the pause icon.
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                        itvPause.setVisibility(View.GONE);
                        givPlay.setVisibility(View.VISIBLE);
                        // themeType defaults to true, which picks the blue GIF; false picks the
                        // pink one.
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
                    // Rows that are not current show a three-digit number starting at 1; adapter
                    // position 0 shows "001" and position 11 shows "012".
                    tvNumber.setText(new DecimalFormat("000").format(helper.getPosition() + 1));
                }
                //音频名字
                tvTitle.setText(item.getTitle());

                //音频播放进度
                PlayProgressInfo playProgressInfoMode;
                // Progress text: a complete record shows "已听完", an incomplete one shows a
                // percentage from DataUtil, and no record shows the item's duration formatted by
                // DateUtil.getTime.
                playProgressInfoMode = PlayProgressInfoDbUtil.selectSingleAudioInfo(item.getAudioUrl());
                if (playProgressInfoMode != null) {
                    if (playProgressInfoMode.playComplete == 1) {
                        tvPlayTime.setText("已听完");
                    } else {
                        // DataUtil.getPercentage returns a string that is parsed to int, so it
                        // must be a whole number; for example, "40" shows "已听 40 %".
                        int percentage = Integer.parseInt(DataUtil.getPercentage(playProgressInfoMode.progressCount, playProgressInfoMode.durationCount));
                        tvPlayTime.setText("已听 " + percentage + " %");
                    }
                } else {
                    // Duration is stored as a string and parsed to int before formatting; a
                    // non-numeric value throws here.
                    int time = Integer.parseInt(item.getDuration());
                    tvPlayTime.setText(DateUtil.getTime(time));
                }
                //音频添加时间
                String startDate = item.getAddDate();
                // The add date has its "T" replaced by a space so it fits the yyyy-MM-dd HH:mm:ss
                // pattern passed to DateUtil.
                tvAddTime.setText(DateUtil.getCountDownDate(startDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                //播放量
                tvClicks.setText(item.getClicks());
                //主播
                tvAnchor.setText(item.getAuchor());
                //更多
                itvMore.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Opens the operate popup anchored to llBack with the whole list, this
                        // row's position, the code 7 and the row's radio ID and name; a popup
                        // choice comes back as an EventBus message handled in playerEvent.
                        showPopuWindow.showAlbumAudioOperatePopuWidow(llBack, audioListBeans, helper.getPosition(), 7, item.getRadioID(), item.getRadioName());
                    }
                });
                //播放
                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Repeats the purchase rule from binding: a non-member tapping a paid item
                        // whose radio is not in the purchase list gets a toast, and nothing plays.
                        if (!isMember && !item.isFree()) {
                            boolean isBuy = false;
                            if (buyListEntifies != null && buyListEntifies.size() > 0) {
                                for (int i = 0; i < buyListEntifies.size(); i++) {
                                    if (buyListEntifies.get(i).getRadioID().equals(item.getRadioID())) {
                                        isBuy = true;
                                    }
                                }
                            }
                            if (!isBuy) {
                                ToastTool.normal("本音频为收费音频，成为vip可听所有音频");
                                return;
                            }
                        }
                        // Shows the dialog, rebuilds the global queue at this row, posts "play"
                        // and opens the player. The dialog is closed when an "updateUi" event
                        // reaches playerEvent.
                        startProgressDialog("加载中...");
                        setAllSongsData(helper.getPosition(), audioListBeans);
                        EventBus.getDefault().post(new PlayerEvent("play"));
                        Intent intent = new Intent(SelfBuildAlbumActivity.this, PlayerActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        rvAudioList.setAdapter(rvAudioListAdapter);

        // First bind with the list still empty; initData rebinds it once the purchase list
        // arrives.
        rvAudioListAdapter.replaceData(audioListBeans);

        rvOperateAudioList.setLayoutManager(new LinearLayoutManager(this));

        /*去除滑动粘性*/
        rvOperateAudioList.setNestedScrollingEnabled(false);
        /*当知道Adapter内Item的改变不会影响RecyclerView宽高的时候，可以设置为true让RecyclerView避免重新计算大小*/
        rvOperateAudioList.setHasFixedSize(true);
        rvOperateAudioList.setFocusable(false);

        // Selection adapter bound to listData; changeSelectAllShow sets a check flag on each row:
        // 0 unchecked, 1 checked, 2 not selectable.
        rvOperateAudioListAdapter = new BaseQuickAdapter<AudioListBean, BaseViewHolder>(R.layout.item_audio_operate_list_ppw) {

            @Override
            protected void convert(final BaseViewHolder helper, final AudioListBean item) {

                LinearLayout llClick = (LinearLayout) helper.getView(R.id.llClick);
                ImageView ivCheckButton = (ImageView) helper.getView(R.id.ivCheckButton);
                ImageView ivImg = (ImageView) helper.getView(R.id.ivImg);
                TextView tvNumber = (TextView) helper.getView(R.id.tvNumber);
                TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
                TextView tvAddTime = (TextView) helper.getView(R.id.tvAddTime);
                TextView tvClicks = (TextView) helper.getView(R.id.tvClicks);
                TextView tvAnchor = (TextView) helper.getView(R.id.tvAnchor);

                // Flag 2 shows the disabled drawable; changeSelectAllShow sets it when the item is
                // already in a listen list (type 1) or already downloaded (type 2).
                if (item.getCheckFlag() == 0) {
                    ivCheckButton.setImageResource(R.drawable.radio_uncheck);
                } else if (item.getCheckFlag() == 1) {
                    ivCheckButton.setImageResource(R.drawable.radio_check);
                    changeAllCheckSelectShow();
                } else {
                    ivCheckButton.setImageResource(R.drawable.radio_can_not_check);
                }

                //音频封面
                String string = "http://img.example" + item.getPicture();
                GlideDisplayImage.showMySizeCircleImg(SelfBuildAlbumActivity.this, string, ivImg, 5);

                //音频排位
                tvNumber.setText(new DecimalFormat("000").format(helper.getPosition() + 1));
                //音频名字
                tvTitle.setText(item.getTitle());
                //音频添加时间
                String startDate = item.getAddDate();
                tvAddTime.setText(DateUtil.getCountDownDate(startDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                //播放量
                tvClicks.setText(item.getClicks());
                //主播
                tvAnchor.setText(item.getAuchor());

                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // After a download batch starts, row taps are ignored until selection mode
                        // is entered again.
                        if (isDownload) {
                            return;
                        }
                        if (item.getCheckFlag() == 0) {
                            // Toggles between 0 and 1 on the listData entry at this position, then
                            // rebinds the whole list so the icon updates.
                            listData.get(helper.getPosition()).setCheckFlag(1);
                            rvOperateAudioListAdapter.replaceData(listData);
                        } else if (item.getCheckFlag() == 1) {
                            listData.get(helper.getPosition()).setCheckFlag(0);
                            rvOperateAudioListAdapter.replaceData(listData);
                        } else {
                            // A flag-2 row cannot be toggled; it only gets a toast saying it is
                            // already added or downloaded, depending on type.
                            switch (type) {
                                case 1:
                                    //加入听单
                                    ToastTool.normal("已经加入听单了");
                                    break;
                                case 2:
                                    //下载
                                    ToastTool.normal("已经下载了");
                                    break;
                            }
                        }

                        // The select-all icon follows changeAllCheckSelectShow, which ignores
                        // flag-2 rows. For example, flags {1, 2, 1} count as all selected, while
                        // {1, 0, 2} do not.
                        if (changeAllCheckSelectShow()) {
                            //已经全部选中
                            checkAllStatus = true;
                            ivCheckAll.setImageResource(R.drawable.radio_check);
                        } else {
                            checkAllStatus = false;
                            ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                        }

                        // The action button label shows the number of flag-1 rows, such as
                        // "加入听单(3)" for type 1.
                        switch (type) {
                            case 1:
                                //加入听单
                                tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                                break;
                            case 2:
                                //下载
                                tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                                break;
                        }
                    }
                });
            }
        };

        // Select-all flips checkAllStatus and sets every row that is not flag 2 to 1 or to 0 to
        // match. Rows with flag 2 keep their flag, so they stay unselectable.
        llCheckAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (checkAllStatus) {
                    checkAllStatus = false;
                    ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getCheckFlag() != 2) {
                            listData.get(i).setCheckFlag(0);
                        }
                    }
                } else {
                    checkAllStatus = true;
                    ivCheckAll.setImageResource(R.drawable.radio_check);
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getCheckFlag() != 2) {
                            listData.get(i).setCheckFlag(1);
                        }
                    }
                }
                rvOperateAudioListAdapter.replaceData(listData);
                switch (type) {
                    case 1:
                        //加入听单
                        tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                        break;
                    case 2:
                        //下载
                        tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                        break;
                }
            }
        });

        // Action button: after a download batch it opens MyStationActivity at tab index 1.
        // Otherwise it shows a toast when nothing is selected, or acts on the flag-1 rows
        // according to type.
        tvStartDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isDownload) {
                    //跳转下载列表
                    Intent intent = new Intent(SelfBuildAlbumActivity.this, MyStationActivity.class);
                    intent.putExtra("pickFgmtIndex", 1);
                    startActivity(intent);
                } else {
                    if (getSelectCount() == 0) {
                        switch (type) {
                            case 1:
                                //加入听单
                                ToastTool.normal("请选择需要加入的节目");
                                break;
                            case 2:
                                //下载
                                ToastTool.normal("请选择需要下载的节目");
                                break;
                        }
                    } else {
                        switch (type) {
                            //加入听单
                            case 1:
                                // Converts each flag-1 row into a SongInfoEntify in list order.
                                List<SongInfoEntify> listenInfoEntifies = new ArrayList<>();
                                for (int i = 0; i < listData.size(); i++) {
                                    if (listData.get(i).getCheckFlag() == 1) {
                                        listenInfoEntifies.add(getSongInfoEntifyAudioOperate(listData.get(i)));
                                    }
                                }

                                // Passes the selected items, the album status, the radio ID, the
                                // radio name and the full item count; the returned flag picks
                                // which toast is shown.
                                boolean resultFlag = ListenListShowDbUtil.addListenListShow(listenInfoEntifies,
                                        selfBuildAlbumEntify.getAlbumStatus(),
                                        selfBuildAlbumEntify.getRadioId(),
                                        selfBuildAlbumEntify.getRadioName(),
                                        audioListBeans.size());

                                // A false result shows a prompt to pick programmes; selection mode
                                // stays open either way.
                                if (resultFlag) {
                                    ToastTool.normal("已加入听单");
                                } else {
                                    ToastTool.normal("请选择要加入听单的节目");
                                }
                                break;
                            //下载
                            case 2:

                                // Collects the flag-1 rows for download in list order.
                                List<SongInfoEntify> downAudioInfos = new ArrayList<>();
                                for (int i = 0; i < listData.size(); i++) {
                                    if (listData.get(i).getCheckFlag() == 1) {
                                        downAudioInfos.add(getSongInfoEntifyAudioOperate(listData.get(i)));
                                    }
                                }

                                // Saves the download records first, then starts the service once
                                // per item with that item's JSON as the "audioInfo" extra.
                                DownAudioInfoDbUtil.saveDownAudioInfoList(downAudioInfos);

                                //启动服务进行下载
                                for (int i = 0; i < downAudioInfos.size(); i++) {
                                    Intent intent = new Intent(SelfBuildAlbumActivity.this, DownloadService.class);
                                    intent.putExtra("audioInfo", JSON.toJSONString(downAudioInfos.get(i)));
                                    startService(intent);
                                }

                                // The label switches to view-downloads with the same count,
                                // select-all is hidden and isDownload is set, so the next tap
                                // navigates to the download list.
                                tvStartDownload.setText("查看下载(" + getSelectCount() + ")");
                                llCheckAll.setVisibility(View.GONE);
                                ToastTool.normal("开始下载...");

                                isDownload = true;
                                break;
                        }
                    }
                }
            }
        });
        // Binds the selection adapter after its handlers exist; it holds no rows until
        // changeSelectAllShow fills listData.
        rvOperateAudioList.setAdapter(rvOperateAudioListAdapter);
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SelfBuildAlbumActivity.this.finish();
            }
        });

        // Opens the player without changing the queue, unlike the play-all and row clicks.
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelfBuildAlbumActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelfBuildAlbumActivity.this, AnchorActivity.class);
                // Uses index 0 of the anchor list; initData hides this row when the list is empty,
                // and a hidden view gets no clicks.
                intent.putExtra("userID", anchorInfoEntifies.get(0).getAnchorId());
                startActivity(intent);
            }
        });

        llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelfBuildAlbumActivity.this, AnchorActivity.class);
                // Uses index 1; this row is shown only when at least two anchors were gathered.
                intent.putExtra("userID", anchorInfoEntifies.get(1).getAnchorId());
                startActivity(intent);
            }
        });

        // Opens the membership page.
        llFree.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelfBuildAlbumActivity.this, MemberActivity.class);
                startActivity(intent);
            }
        });

        llPlayAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Rebuilds the queue from the first row and starts playback. Paid rows that are
                // not bought are dropped by setAllSongsData, and if the first row is dropped,
                // playback starts at the first kept item.
                setAllSongsData(0, audioListBeans);
                EventBus.getDefault().post(new PlayerEvent("play"));
                Intent intent = new Intent(SelfBuildAlbumActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Cancel leaves selection mode without clearing the check flags; the next entry
                // resets them.
                showSelectAll = false;
                changeSelectAllShow();
            }
        });

        rlComment.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Posts a comment request on the bus; this class has no handler for that message.
                EventBus.getDefault().post(new PlayerEvent("albumListFgmtChangeComment"));
            }
        });

        itvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Enters selection mode for adding to a listen list; changeSelectAllShow marks
                // items already in a listen list as flag 2.
                type = 1;
                showSelectAll = true;
                changeSelectAllShow();
            }
        });

        itvDownloadList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Enters selection mode for downloading; items with a complete download record
                // become flag 2.
                type = 2;
                showSelectAll = true;
                changeSelectAllShow();
            }
        });
    }

     /**
      * Rebuilds the global play queue in place from listData, leaving out paid items a non-member
      * has not bought. The parameter hides the listData field. position is an index into the
      * passed list, and index becomes that item's slot in the filtered queue.
      */
     private void setAllSongsData(int position, List<AudioListBean> listData){
        // Clears the shared queue before refilling it; the passed list holds separate beans, so
        // clearing does not empty the input.
        App.nowSongInfoEntifies.clear();
        int index = 0;

        for (int i = 0; i < listData.size(); i++) {
            // Same purchase rule as the row bind and row click: non-members keep only free items
            // and items whose radio ID is in the purchase list.
            if (!isMember && !listData.get(i).isFree()){
                boolean isBuy = false;
                if (buyListEntifies != null && buyListEntifies.size() > 0) {
                    for (int j = 0; j < buyListEntifies.size(); j++) {
                        if (buyListEntifies.get(j).getRadioID().equals(listData.get(i).getRadioID())) {
                            isBuy = true;
                        }
                    }
                }
                if (!isBuy) {
                    continue;
                }
            }

            // Matching is by audio URL, so the last kept item whose URL equals the chosen one sets
            // index. For example, with [A paid and not bought, B, C] and position 2, A is skipped,
            // B is 0 and C is 1, so index is 1; if the chosen item itself is skipped and no other
            // URL matches, index stays 0.
            if (listData.get(position).getAudioUrl().equals(listData.get(i).getAudioUrl())) {
                index = App.nowSongInfoEntifies.size();
            }

            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(listData.get(i).getAudioID());
            songInfoEntify.setTitle(listData.get(i).getTitle());
            songInfoEntify.setPicture(listData.get(i).getPicture());
            songInfoEntify.setDuration(listData.get(i).getDuration());
            songInfoEntify.setAudioSize(listData.get(i).getAudioSize());
            songInfoEntify.setAudioUrl(listData.get(i).getAudioUrl());
            songInfoEntify.setAddDate(listData.get(i).getAddDate());
            songInfoEntify.setAuchorID(listData.get(i).getAuchorID());
            songInfoEntify.setRadioID(listData.get(i).getRadioID());
            songInfoEntify.setClicks(listData.get(i).getClicks());
            songInfoEntify.setAuchor(listData.get(i).getAuchor());
            songInfoEntify.setAuchor_picture(listData.get(i).getAuchor_picture());
            songInfoEntify.setRadioName(listData.get(i).getRadioName());
            songInfoEntify.setRadio_picture(listData.get(i).getRadio_picture());
            songInfoEntify.setOrderNo(listData.get(i).getOrderNo());
            songInfoEntify.setFree(listData.get(i).isFree());
            // Each queued item starts with its current progress set to 0.
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // Publishes the start index, title, cover type and radio ID as globals for the player; a
        // later visit with album type 0 reads these back.
        App.nowPlayPosition = index;
        App.nowSongsTitle = selfBuildAlbumEntify.getRadioName();
        App.albumType = selfBuildAlbumEntify.getAlbumStatus();
        App.albumTypeId = selfBuildAlbumEntify.getRadioId();
    }

    /**
     * Bus handler running on the main thread; it reacts to three messages and ignores all others.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // "updateUi" refreshes play state, closes the popup and the dialog, and leaves selection
        // mode. The two popup messages enter selection mode for download or for the listen list.
        String msg = playerEvent.getMsg();
        //刷新状态
        if ("updateUi".equals(msg)) {
            // Runs first so both adapters rebind with the current play position before selection
            // mode is turned off.
            upDatePlayStatusUi();
            showPopuWindow.popuDismiss(false);
            stopProgressDialog();
            showSelectAll = false;
            changeSelectAllShow();
        } else if ("albumListShowOperateDownSelect".equals(msg)) {
            // The popup's download choice, same as the download icon: type 2 with selection shown.
            type = 2;
            showSelectAll = true;
            changeSelectAllShow();
        } else if ("albumListShowOperateJoinSelect".equals(msg)) {
            // The popup's listen-list choice, same as the join icon: type 1 with selection shown.
            type = 1;
            showSelectAll = true;
            changeSelectAllShow();
        }
    }

    /**
     * On entry it refills listData from audioListBeans, resets the download and select-all state,
     * and sets each flag from the database for the current type, then swaps the lists. On exit it
     * swaps back and leaves listData as it is.
     */
    private void changeSelectAllShow() {
        if (showSelectAll) {
            llOperateSelectAll.setVisibility(View.VISIBLE);
            // Clearing and re-adding means each entry into selection mode starts from the current
            // rows with fresh flags.
            listData.clear();
            isDownload = false;
            checkAllStatus = false;
            llCheckAll.setVisibility(View.VISIBLE);
            ivCheckAll.setImageResource(R.drawable.radio_uncheck);
            // Adds references to the same beans, so the flags written below are also held by the
            // play list beans.
            listData.addAll(audioListBeans);

            // A row is set to flag 2 when it is already in a listen list (type 1) or already fully
            // downloaded (type 2), and to 0 otherwise; no row starts selected.
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    switch (type) {
                        case 1:
                            //加入听单
                            if (ListenListShowDbUtil.selectListenListShow(listData.get(i).getAudioUrl())) {
                                listData.get(i).setCheckFlag(2);
                            } else {
                                listData.get(i).setCheckFlag(0);
                            }
                            break;
                        case 2:
                            //下载
                            if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(listData.get(i).getAudioUrl())) {
                                listData.get(i).setCheckFlag(2);
                            } else {
                                listData.get(i).setCheckFlag(0);
                            }
                            break;
                    }
                }
            }

            // Only one list is visible at a time.
            rvAudioList.setVisibility(View.GONE);
            rvOperateAudioList.setVisibility(View.VISIBLE);

            // The label is set after the flags, so its count starts at 0 on entry.
            rvOperateAudioListAdapter.replaceData(listData);
            switch (type) {
                case 1:
                    //加入听单
                    tvStartDownload.setText("加入听单(" + getSelectCount() + ")");
                    break;
                case 2:
                    //下载
                    tvStartDownload.setText("开始下载(" + getSelectCount() + ")");
                    break;
            }
        } else {
            // Hides the action bar and shows the play list; the flags in listData remain until the
            // next entry.
            llOperateSelectAll.setVisibility(View.GONE);
            rvAudioList.setVisibility(View.VISIBLE);
            rvOperateAudioList.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the same fields that setAllSongsData copies into a new SongInfoEntify, with progress
     * set to 0; used for listen-list and download batches.
     */
    private SongInfoEntify getSongInfoEntifyAudioOperate(AudioListBean audioListBean) {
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
     * Counts rows with flag 1; flag 0 and flag 2 rows are not counted.
     */
    private int getSelectCount() {
        int selectCount = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getCheckFlag() == 1) {
                selectCount = selectCount + 1;
            }
        }
        return selectCount;
    }

    /**
     * Returns false on the first row with flag 0, so rows with flag 1 or 2 count as selected; an
     * empty listData returns true.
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
     * Refreshes the header indicator and rebinds both lists, so each row's playing or paused state
     * follows the global queue. Nothing happens when the queue is null or empty.
     */
    private void upDatePlayStatusUi() {
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Reads the queue at nowPlayPosition, which setAllSongsData set to a slot in this
            // queue; the indicator is the GIF when playType is 1 and the icon otherwise.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setImageResource(R.drawable.show_player_white);
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
            // Rebinding both adapters also re-runs the row binds, which read progress records, so
            // progress texts update at the same time.
            rvAudioListAdapter.replaceData(audioListBeans);
            rvOperateAudioListAdapter.replaceData(listData);
        }
    }
}
