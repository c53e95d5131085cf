/*
 * Shows the user's listening lists, read from the local DBFlow database. User-created lists
 * (mainType 100) and default albums (mainType 101) are ListenListAlbum rows. The shows in them are
 * ListenListShow rows, tied to an album by matching type and typeName. initData reloads three
 * backing lists and their adapters on every resume and on an EventBus update message. A switch
 * chooses whether the default panel shows albums or deduplicated shows. Popup actions delete,
 * rename or move rows and then reload. Tapping a show replaces the app-wide play queue held in
 * App, posts a play event and opens PlayerActivity.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum_Table;
import com.syrorex.gaozhongapp.dbtool.ListenListDbHelper;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.ListenListShow_Table;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.MyStationInterface;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.JsonTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.album.SelfBuildAlbumActivity;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.MyStationPopuWindow;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class ListeningListFragment extends BaseFragment {

    /**
     * Built once in initView; it shows the create-list popup from the add button.
     */
    private MyStationPopuWindow myStationPopuWindow;
    /**
     * Backing list for rvListeningListAdapter, holding the mainType 100 albums; initData clears
     * and refills it, so rows always reflect the last reload.
     */
    private List<ListenListAlbum> listeningListEntifies = new ArrayList<>();
    /**
     * Backing list for rvDefaultAlbumAdapter, holding the mainType 101 albums; its size is also
     * shown in the default-panel header.
     */
    private List<ListenListAlbum> defaultAlbumEntifies = new ArrayList<>();
    /**
     * Backing list for rvDefaultShowAdapter; setAllSongsData copies it into the play queue, so row
     * positions here match queue positions.
     */
    private List<ListenListShow> defaultShowEntifies = new ArrayList<>();
    private BaseQuickAdapter<ListenListAlbum, BaseViewHolder> rvListeningListAdapter;//听单
    private RecyclerView rvListeningList;//听单
    private BaseQuickAdapter<ListenListAlbum, BaseViewHolder> rvDefaultAlbumAdapter;//默认听单
    private BaseQuickAdapter<ListenListShow, BaseViewHolder> rvDefaultShowAdapter;//默认听单
    private RecyclerView rvDefaultAlbum,rvDefaultShow;//默认听单
    private TextView tvListeningListCount;//听单数量
    private TextView tvAddListeningList;//创建听单
    private TextView tvDefaultChange;
    private SwitchView svDefault;
    /**
     * Receives the combined list count from initData; it must be set before onResume, because
     * initData calls it without a null check.
     */
    private MyStationInterface myStationInterface;
    private TextView tvDefaultStatus;
    /**
     * Shared by showPopAlbumCreate and showPopAlbumDefault, which inflate the same layout, so each
     * call rebinds every label and click listener to its own item.
     */
    private PopupWindow popAlbum;
    private View contentViewRename;
    private PopupWindow popRename;
    private View contentViewAlbum;
    private View contentViewAudio;
    private PopupWindow popAudio;

    /**
     * Called by the owning screen before the fragment resumes, since initData uses the interface
     * on every reload.
     */
    public void setInterface(MyStationInterface myStationInterface) {
        this.myStationInterface = myStationInterface;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listening_list;
    }

    /**
     * Looks up the views from rootView and then builds all three adapters, so initData can use the
     * adapters when onResume runs later.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        myStationPopuWindow = new MyStationPopuWindow(getActivity());

        tvListeningListCount = rootView.findViewById(R.id.tvListeningListCount);
        tvAddListeningList = rootView.findViewById(R.id.tvAddListeningList);
        rvListeningList = rootView.findViewById(R.id.rvListeningList);
        tvDefaultStatus = rootView.findViewById(R.id.tvDefaultStatus);
        svDefault = rootView.findViewById(R.id.svDefault);
        tvDefaultChange = rootView.findViewById(R.id.tvDefaultChange);
        rvDefaultAlbum = rootView.findViewById(R.id.rvDefaultAlbum);
        rvDefaultShow = rootView.findViewById(R.id.rvDefaultShow);

        initRecyclerView();
    }

    @Override
    public void setPageTag() {
        pageTag = "ListeningListFragment";
    }

    /**
     * Reloads from the database each time the fragment comes back, so changes made in
     * SelfBuildAlbumActivity, MoveAudioActivity or elsewhere appear without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    /**
     * Sets up three vertical lists that share the same settings: user lists, default albums and
     * default shows. Each adapter starts on an empty backing list, and initData fills it later.
     */
    private void initRecyclerView() {
        rvListeningList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off, so this list does not scroll on its own inside its
        // parent.
        rvListeningList.setNestedScrollingEnabled(false);
        rvListeningList.setHasFixedSize(true);
        rvListeningList.setFocusable(false);
        // The row adapter for user-created lists; every bind reads the album's shows straight from
        // the database.
        rvListeningListAdapter = new BaseQuickAdapter<ListenListAlbum, BaseViewHolder>(R.layout.item_listening_list) {

            @Override
            protected void convert(BaseViewHolder helper, ListenListAlbum item) {
                ImageView ivListeningList = helper.getView(R.id.ivListeningList);
                TextView tvShowCount = helper.getView(R.id.tvShowCount);
                TextView tvUpdateTime = helper.getView(R.id.tvUpdateTime);
                TextView tvShowName = helper.getView(R.id.tvShowName);

                // Type 8 rows get their own icon, and showPopAlbumCreate hides the delete button
                // for them.
                if(item.type == 8){
                    ivListeningList.setImageResource(R.drawable.like_listening_list);
                }else {
                    ivListeningList.setImageResource(R.drawable.user_add_listening_list);
                }

                // Pads counts to at least three digits, e.g. 7 shows gives "007", while 1234 stays
                // "1234".
                DecimalFormat df = new DecimalFormat("000");

                // Matches shows by both type and typeName; rename keeps typeName in step, so a
                // list stays linked to its shows after a rename.
                OperatorGroup orGroup = OperatorGroup.clause()
                        .and(ListenListShow_Table.type.eq(item.type))
                        .and(ListenListShow_Table.typeName.eq(item.name));
                List<ListenListShow> showList = SQLite.select().from(ListenListShow.class).where(orGroup).queryList();

                // An empty or null result prints "共 0 节" ("0 episodes in total") instead of a
                // count.
                if(showList != null && showList.size() > 0){
                    tvShowCount.setText("共 "+showList.size()+" 节");
                }else {
                    tvShowCount.setText("共 0 节");
                }

                // An update time that is empty or null shows a dash; any other value goes through
                // DateUtil for display.
                if("".equals(item.upDateTime) || item.upDateTime == null) {
                    tvUpdateTime.setText("-");
                }else{
                    tvUpdateTime.setText(DateUtil.getCountDownDateLong(item.upDateTime));
                }

                // The subtitle is the title of the final row the query returns; a list with no
                // shows reads "无节目" ("no shows").
                if(showList != null && showList.size() > 0) {
                    tvShowName.setText(showList.get(showList.size()-1).title);
                }else {
                    tvShowName.setText("无节目");
                }

                // The number column uses showList.size() directly, so this relies on queryList
                // returning a list rather than null.
                helper.setText(R.id.tvName, item.name)
                        .setText(R.id.tvNumber,df.format(showList.size()))
                        .setOnClickListener(R.id.itvMore, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // Passes the layout position at click time, which showPopRename later uses
                        // to refresh just this row.
                        showPopAlbumCreate(item,helper.getLayoutPosition());
                    }
                })
                .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        jumpToSelfBuildAlbum(item);
                    }
                });
            }
        };
        rvListeningList.setAdapter(rvListeningListAdapter);
        rvListeningListAdapter.replaceData(listeningListEntifies);

        rvDefaultAlbum.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDefaultAlbum.setNestedScrollingEnabled(false);
        rvDefaultAlbum.setHasFixedSize(true);
        rvDefaultAlbum.setFocusable(false);

        // The row adapter for default albums; types 1 to 5 use bundled icons, and types 6 and 7
        // load item.picture appended to a fixed image host.
        rvDefaultAlbumAdapter = new BaseQuickAdapter<ListenListAlbum, BaseViewHolder>(R.layout.item_default_album) {

            @Override
            protected void convert(BaseViewHolder helper, ListenListAlbum item) {
                ImageView ivImg = helper.getView(R.id.ivImg);

                switch (item.type){
                    case 1:
                        ivImg.setImageResource(R.drawable.download_listening_list);
                        break;
                    case 2:
                        ivImg.setImageResource(R.drawable.recommend_listening_list);
                        break;
                    case 3:
                        ivImg.setImageResource(R.drawable.top_ten_listening_list);
                        break;
                    case 4:
                        ivImg.setImageResource(R.drawable.new_listening_list);
                        break;
                    case 5:
                        ivImg.setImageResource(R.drawable.hot_listening_list);
                        break;
                    case 6:
                        GlideDisplayImage.showMySizeCircleImg(getActivity(),"http://img.radio.example"+item.picture,ivImg,5);
                        break;
                    case 7:
                        GlideDisplayImage.showMySizeCircleImg(getActivity(),"http://img.radio.example"+item.picture,ivImg,5);
                        break;
                }

                DecimalFormat df = new DecimalFormat("000");

                TextView tvName = helper.getView(R.id.tvName);
                TextView tvShowCount = helper.getView(R.id.tvShowCount);
                TextView tvUpdateTime = helper.getView(R.id.tvUpdateTime);
                TextView tvShowName = helper.getView(R.id.tvShowName);

                // The stored name "我的下载" is shown as "已下载听单" ("downloaded listening list"); the
                // stored name is still what the show query below matches on.
                if("我的下载".equals(item.name)){
                    tvName.setText("已下载听单");
                }else{
                    tvName.setText(item.name);
                }

                OperatorGroup orGroup = OperatorGroup.clause()
                        .and(ListenListShow_Table.type.eq(item.type))
                        .and(ListenListShow_Table.typeName.eq(item.name));
                List<ListenListShow> showList = SQLite.select().from(ListenListShow.class).where(orGroup).queryList();

                IconTextView itvMore = helper.getView(R.id.itvMore);

                // Type 1 albums hide the more button, so no album popup can be opened for them.
                if(1 == item.type){
                    itvMore.setVisibility(View.GONE);
                }else {
                    itvMore.setVisibility(View.VISIBLE);
                }

                // Type 1 prints only the album's maxShowCount. Other types also print how many
                // shows are stored, e.g. maxShowCount 20 with 3 stored shows gives "共 20 节 已添加 3
                // 节" (20 in total, 3 added).
                if(showList != null && showList.size() > 0){
                    if(1 == item.type){
                        tvShowCount.setText("共 "+item.maxShowCount+" 节");
                    }else {
                        tvShowCount.setText("共 "+item.maxShowCount+" 节 已添加 "+showList.size()+" 节");
                    }
                }else {
                    tvShowCount.setText("共 "+item.maxShowCount+" 节");
                }

                if("".equals(item.upDateTime) || item.upDateTime == null) {
                    tvUpdateTime.setText("-");
                }else{
                    tvUpdateTime.setText(DateUtil.getCountDownDateLong(item.upDateTime));
                }

                if(showList != null && showList.size() > 0) {
                    tvShowName.setText(showList.get(showList.size()-1).title);
                }else {
                    tvShowName.setText("无节目");
                }

                // Same zero-padded count as the user lists, e.g. 12 stored shows shows as "012".
                helper.setText(R.id.tvNumber,df.format(showList.size()))
                        .setOnClickListener(R.id.itvMore, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                showPopAlbumDefault(item);
                            }
                        });
                helper.setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // Type 7 opens the album page using albumId and radioType "ZJ". Type 6
                        // opens the anchor page using anchorId. Every other type lists its stored
                        // shows via jumpToSelfBuildAlbum.
                        if(item.type == 7) {
                            Intent intent = new Intent(getActivity(), AlbumActivity.class);
                            intent.putExtra("radioID", item.albumId + "");
                            intent.putExtra("radioType", "ZJ");
                            getActivity().startActivity(intent);
                        }else if(item.type == 6){
                            Intent intent = new Intent(getActivity(), AnchorActivity.class);
                            intent.putExtra("userID", item.anchorId);
                            getActivity().startActivity(intent);
                        }else{
                            jumpToSelfBuildAlbum(item);
                        }
                    }
                });
            }
        };
        rvDefaultAlbum.setAdapter(rvDefaultAlbumAdapter);
        rvDefaultAlbumAdapter.replaceData(defaultAlbumEntifies);

        rvDefaultShow.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDefaultShow.setNestedScrollingEnabled(false);
        rvDefaultShow.setHasFixedSize(true);
        rvDefaultShow.setFocusable(false);
        // The row adapter for default shows; each row reflects whether it is the app's current
        // track and how far it has been listened to.
        rvDefaultShowAdapter = new BaseQuickAdapter<ListenListShow, BaseViewHolder>(R.layout.item_default_show) {

            @Override
            protected void convert(BaseViewHolder helper, ListenListShow item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                TextView tvPlayTime = helper.getView(R.id.tvPlayTime);
                IconTextView itvPause = helper.getView(R.id.itvPause);
                com.syrorex.gaozhongapp.util.IconTextView itvMore = helper.getView(R.id.itvMore);
                GifImageView givPlay = helper.getView(R.id.givPlay);
                TextView tvNumber = helper.getView(R.id.tvNumber);
                itvMore.setVisibility(View.VISIBLE);

                // The same image host prefix and sizing argument as the type 6 and 7 album rows.
                GlideDisplayImage.showMySizeCircleImg(getActivity(),"http://img.radio.example"+item.picture,ivImg,5);

                // A row counts as the current track when its audioUrl equals the URL at
                // App.nowPlayPosition in the global queue; that row hides its number and shows a
                // play or pause indicator instead.
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl().equals(item.audioUrl)) {
                    tvNumber.setVisibility(View.GONE);
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//正在播放
                        itvPause.setVisibility(View.GONE);
                        givPlay.setVisibility(View.VISIBLE);
                        // The stored themeType preference, true when missing, picks the blue or
                        // pink animation for the playing row.
                        if(mLocalStorage.getBoolean("themeType",true)){
                            givPlay.setImageResource(R.drawable.show_player_blue);
                        }else {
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

                    DecimalFormat df = new DecimalFormat("000");

                    // Numbering is one-based, e.g. the row at position 0 reads "001" and position
                    // 11 reads "012".
                    tvNumber.setText(df.format(helper.getPosition()+1));
                }

                // Saved progress takes priority over duration. A completed play shows "已听完"
                // ("finished"). Otherwise the row shows the percentage heard, e.g. "已听 42 %", and
                // with no saved record it shows the formatted duration.
                PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(item.audioUrl);
                if (playProgressInfo != null) {
                    if(playProgressInfo.playComplete == 1){
                        tvPlayTime.setText("已听完");
                    }else{
                        // Integer.parseInt needs getPercentage to return whole-number text; any
                        // other text throws NumberFormatException.
                        tvPlayTime.setText("已听 " + Integer.parseInt(DataUtil.getPercentage(playProgressInfo.progressCount, playProgressInfo.durationCount)) + " %");
                    }
                }else{
                    // item.duration must be integer text here, because parseInt throws on anything
                    // else.
                    tvPlayTime.setText(DateUtil.getTime(Integer.parseInt(item.duration)));
                }

                helper.setText(R.id.tvTitle,item.title)
                        .setText(R.id.tvRadioName,item.radioName)
                        .setText(R.id.tvAnchorName,item.auchor)
                        .setOnClickListener(R.id.itvMore, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                showPopAudio(item);
                            }
                        });
                // The queue is rebuilt before the play event is posted, so whatever handles "play"
                // sees the new list and position; the player screen opens last.
                helper.setOnClickListener(R.id.llClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        setAllSongsData(helper.getLayoutPosition(),defaultShowEntifies);
                        EventBus.getDefault().post(new PlayerEvent("play"));
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        rvDefaultShow.setAdapter(rvDefaultShowAdapter);
        rvDefaultShowAdapter.replaceData(defaultShowEntifies);
    }

    /**
     * Opens the self-built album screen only when at least one show matches the album's type and
     * typeName. The album and its shows are passed as fastjson strings with AlbumType 1. An empty
     * match shows the toast "没有音频" ("no audio") instead.
     */
    private void jumpToSelfBuildAlbum(ListenListAlbum item) {
        OperatorGroup orGroup = OperatorGroup.clause()
                .and(ListenListShow_Table.type.eq(item.type))
                .and(ListenListShow_Table.typeName.eq(item.name));
        List<ListenListShow> audioList = SQLite.select().from(ListenListShow.class).where(orGroup).queryList();

        if (audioList != null && audioList.size() > 0) {
            Intent intent = new Intent(getActivity(), SelfBuildAlbumActivity.class);
            intent.putExtra("AlbumType", 1);
            intent.putExtra("ListenListAlbum", JSON.toJSONString(item));
            intent.putExtra("ListenListShow", JSON.toJSONString(audioList));
            getActivity().startActivity(intent);
        } else {
            ToastTool.normal("没有音频");
        }
    }

    /**
     * Rebuilds all three backing lists from the database, pushes them into the adapters, then
     * updates the counts and the visible panel. Each list is cleared first, so a null or empty
     * query leaves its list empty rather than stale.
     */
    private void initData() {
        listeningListEntifies.clear();
        // mainType 100 selects user-created lists; mainType 101 below selects default albums.
        List<ListenListAlbum> listenListAlbums = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.mainType.eq(100)).queryList();
        if (listenListAlbums != null && listenListAlbums.size() > 0) {
            listeningListEntifies.addAll(listenListAlbums);
        }
        rvListeningListAdapter.replaceData(listeningListEntifies);

        // The header counts only user lists, e.g. 3 user lists and 2 default albums show "3" here,
        // while the interface below receives "5".
        tvListeningListCount.setText(""+listeningListEntifies.size());

        defaultAlbumEntifies.clear();
        List<ListenListAlbum> defaultlistenAlbums = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.mainType.eq(101)).queryList();
        if (defaultlistenAlbums != null && defaultlistenAlbums.size() > 0) {
            defaultAlbumEntifies.addAll(defaultlistenAlbums);
        }
        rvDefaultAlbumAdapter.replaceData(defaultAlbumEntifies);

        defaultShowEntifies.clear();
        // Default shows are every stored ListenListShow row, whatever album it belongs to, passed
        // through DataUtil.removeDuplicateOutputField before display.
        List<ListenListShow> defaultAudioList = SQLite.select().from(ListenListShow.class).queryList();
        if (defaultAudioList != null && defaultAudioList.size() > 0) {
            List<ListenListShow> listenListShows = DataUtil.removeDuplicateOutputField(defaultAudioList);
            defaultShowEntifies.addAll(listenListShows);
        }
        rvDefaultShowAdapter.replaceData(defaultShowEntifies);

        myStationInterface.setListenListCount(""+(listeningListEntifies.size()+defaultAlbumEntifies.size()));

        // Runs after the lists are refilled, so the header counts in changeDefaultShow use the new
        // sizes.
        changeDefaultShow();
    }

    @Override
    protected void setListener() {
        tvAddListeningList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                myStationPopuWindow.showAddListenListPopuWidow(tvAddListeningList);
            }
        });
        // The switch is flipped explicitly in each callback before changeDefaultShow reads
        // isOpened, so the visible panel follows the new state.
        svDefault.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                changeDefaultShow();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                changeDefaultShow();
            }
        });
    }

    /**
     * On shows the show list and labels its button for switching to albums; off shows the album
     * list and the reverse. The header carries the count, e.g. 4 shows gives "默认节目 / 4" ("default
     * shows / 4").
     */
    private void changeDefaultShow() {
        if(svDefault.isOpened()) {
            tvDefaultStatus.setText("默认节目 / "+defaultShowEntifies.size());
            tvDefaultChange.setText("切换到专辑");
            rvDefaultAlbum.setVisibility(View.GONE);
            rvDefaultShow.setVisibility(View.VISIBLE);
        }else{
            tvDefaultStatus.setText("默认专辑 / "+defaultAlbumEntifies.size());
            tvDefaultChange.setText("切换到节目");
            rvDefaultAlbum.setVisibility(View.VISIBLE);
            rvDefaultShow.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it touches views. It reloads only for the
     * "updatelisteningListFgmtUi" message and then closes any progress dialog left open by the
     * sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event){
        if ("updatelisteningListFgmtUi".equals(event.getMsg())) {
            initData();

            stopProgressDialog();
        }
    }

    /**
     * Popup for a user-created list. Rename chains into showPopRename; move opens
     * MoveAudioActivity with type 1 and the album as JSON; delete removes the album's shows, then
     * the album, then reloads.
     */
    private void showPopAlbumCreate(ListenListAlbum item,int position) {
        // Inflated once and reused; the fields below are rebound on every call, so the popup never
        // acts on a previously shown item.
        if(popAlbum == null){
            contentViewAlbum = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listeninglistfragment_album, null);
            popAlbum = new PopupWindow(contentViewAlbum, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popAlbum.setBackgroundDrawable(dw);
        // Dims the host window to 0.7 alpha while the popup is up; the dismiss listener restores
        // 1, so every path that closes the popup also undims.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        //设置可以获取焦点
        popAlbum.setOutsideTouchable(true);
        popAlbum.setFocusable(true);
        // Anchored to the parent of the count label and pinned to the bottom of the screen.
        popAlbum.showAtLocation((View) tvListeningListCount.getParent(), Gravity.BOTTOM, 0, 0);
        popAlbum.update();
        //添加pop窗口关闭事件
        popAlbum.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //更改弹出屏幕的显示
        TextView tv_albumname = contentViewAlbum.findViewById(R.id.tv_albumname);
        TextView tv_album = contentViewAlbum.findViewById(R.id.tv_album);
        LinearLayout bt_album = contentViewAlbum.findViewById(R.id.bt_album);
        LinearLayout bt_download = contentViewAlbum.findViewById(R.id.bt_download);
        LinearLayout bt_move = contentViewAlbum.findViewById(R.id.bt_move);
        LinearLayout bt_share = contentViewAlbum.findViewById(R.id.bt_share);
        LinearLayout bt_delete = contentViewAlbum.findViewById(R.id.bt_delete);

        tv_albumname.setText(item.name);

        tv_album.setText("重新命名");
        // Type 8 lists cannot be deleted from here, because their delete button is hidden.
        if(item.type == 8){
            bt_delete.setVisibility(View.GONE);
        }else {
            bt_delete.setVisibility(View.VISIBLE);
        }

        // The action popup is dismissed first, and its dismiss listener restores alpha;
        // showPopRename then dims the window again for the rename dialog.
        bt_album.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popAlbum.dismiss();
                showPopRename(item,position);
            }
        });
        bt_download.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ToastUtil.toastShortMessage("下载");
            }
        });
        bt_move.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Moving is allowed only when the album has shows; an empty album gets the "没有音频"
                // ("no audio") toast and the popup closes.
                List<ListenListShow> audioList = ListenListDbHelper.getAudioListByAlbum(item);
                if(audioList != null && audioList.size() > 0) {
                    popAlbum.dismiss();
                    Intent intent = new Intent(getActivity(), MoveAudioActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("json", JsonTools.toJson(item));
                    startActivity(intent);
                }else {
                    ToastTool.normal("没有音频");
                    popAlbum.dismiss();
                }
            }
        });
        bt_share.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ToastUtil.toastShortMessage("分享");
            }
        });
        // Shows are deleted before their album, and initData runs only after both deletes, so the
        // reload never sees the album without its shows or the reverse.
        bt_delete.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                List<ListenListShow> audioList = ListenListDbHelper.getAudioListByAlbum(item);
                if(audioList != null && audioList.size() > 0) {
                    for (ListenListShow show : audioList) {
                        show.delete();
                    }
                }
                item.delete();

                initData();

                popAlbum.dismiss();
            }
        });
    }

    /**
     * Popup for a default album, reusing the same layout and popAlbum as the create popup. Its
     * first action opens the album page instead of renaming.
     */
    private void showPopAlbumDefault(ListenListAlbum item) {
        if(popAlbum == null){
            contentViewAlbum = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listeninglistfragment_album, null);
            popAlbum = new PopupWindow(contentViewAlbum, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popAlbum.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        //设置可以获取焦点
        popAlbum.setOutsideTouchable(true);
        popAlbum.setFocusable(true);
        popAlbum.showAtLocation((View) tvListeningListCount.getParent(), Gravity.BOTTOM, 0, 0);
        popAlbum.update();
        //添加pop窗口关闭事件
        popAlbum.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //更改弹出屏幕的显示
        TextView tv_albumname = contentViewAlbum.findViewById(R.id.tv_albumname);
        TextView tv_album = contentViewAlbum.findViewById(R.id.tv_album);
        LinearLayout bt_album = contentViewAlbum.findViewById(R.id.bt_album);
        LinearLayout bt_download = contentViewAlbum.findViewById(R.id.bt_download);
        LinearLayout bt_move = contentViewAlbum.findViewById(R.id.bt_move);
        LinearLayout bt_share = contentViewAlbum.findViewById(R.id.bt_share);
        LinearLayout bt_delete = contentViewAlbum.findViewById(R.id.bt_delete);

        tv_albumname.setText(item.name);

        tv_album.setText("查看专辑");
        if(item.type == 8){
            bt_delete.setVisibility(View.GONE);
        }else {
            bt_delete.setVisibility(View.VISIBLE);
        }

        bt_album.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The album page uses the radioID of the album's first stored show.
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("radioID", ListenListDbHelper.getFirstAudioByAlbum(item).radioID);
                intent.putExtra("radioType", "ZJ");
                getActivity().startActivity(intent);
            }
        });
        bt_download.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
            }
        });
        bt_move.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                List<ListenListShow> audioList = ListenListDbHelper.getAudioListByAlbum(item);
                if(audioList != null && audioList.size() > 0) {
                    popAlbum.dismiss();
                    Intent intent = new Intent(getActivity(), MoveAudioActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("json", JsonTools.toJson(item));
                    startActivity(intent);
                }else {
                    ToastTool.normal("没有音频");
                    popAlbum.dismiss();
                }
            }
        });
        bt_share.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ToastUtil.toastShortMessage("分享");
            }
        });
        bt_delete.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                List<ListenListShow> audioList = ListenListDbHelper.getAudioListByAlbum(item);
                if(audioList != null && audioList.size() > 0) {
                    for (ListenListShow show : audioList) {
                        show.delete();
                    }
                }
                item.delete();

                initData();

                popAlbum.dismiss();
            }
        });
    }

    /**
     * Popup for a single default show. It can open the show's album or anchor page, move the show
     * with type 2, or delete it.
     */
    private void showPopAudio(ListenListShow item) {
        if(popAudio == null){
            contentViewAudio = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listeninglistfragment_audio, null);
            popAudio = new PopupWindow(contentViewAudio, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popAudio.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        //设置可以获取焦点
        popAudio.setOutsideTouchable(true);
        popAudio.setFocusable(true);
        popAudio.showAtLocation((View) tvListeningListCount.getParent(), Gravity.BOTTOM, 0, 0);
        popAudio.update();
        //添加pop窗口关闭事件
        popAudio.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //更改弹出屏幕的显示
        TextView tv_albumname = contentViewAudio.findViewById(R.id.tv_albumname);
        TextView tv_authorname = contentViewAudio.findViewById(R.id.tv_authorname);
        LinearLayout bt_album = contentViewAudio.findViewById(R.id.bt_album);
        LinearLayout bt_author = contentViewAudio.findViewById(R.id.bt_author);
        LinearLayout bt_download = contentViewAudio.findViewById(R.id.bt_download);
        LinearLayout bt_move = contentViewAudio.findViewById(R.id.bt_move);
        LinearLayout bt_delete = contentViewAudio.findViewById(R.id.bt_delete);

        tv_albumname.setText(item.radioName);
        tv_authorname.setText(item.auchor);

        bt_delete.setVisibility(View.VISIBLE);

        bt_album.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("radioID", item.radioID);
                intent.putExtra("radioType", "ZJ");
                getActivity().startActivity(intent);
            }
        });
        bt_author.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                intent.putExtra("userID", item.auchorID);
                startActivity(intent);
            }
        });
        bt_download.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ToastUtil.toastShortMessage("下载");
            }
        });
        bt_move.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popAudio.dismiss();
                Intent intent = new Intent(getActivity(), MoveAudioActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("json", JsonTools.toJson(item));
                startActivity(intent);
            }
        });
        bt_delete.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Before deleting, the owning album is looked up and its upDateTime set to the
                // current milliseconds, so the album reports a fresh update time.
                ListenListAlbum albumByAudio = ListenListDbHelper.getAlbumByAudio(item);
                albumByAudio.upDateTime = ""+System.currentTimeMillis();
                albumByAudio.update();

                item.delete();
                // Only default albums (mainType 101) are removed once their last show is gone;
                // user-created lists stay even when empty.
                if(albumByAudio.mainType == 101){
                    List<ListenListShow> audioListByAlbum = ListenListDbHelper.getAudioListByAlbum(albumByAudio);

                    if(audioListByAlbum == null || audioListByAlbum.size() == 0){
                        albumByAudio.delete();
                    }
                }

                // Reloads so both panels, their headers and the count sent to the interface
                // reflect the deletion.
                initData();

                popAudio.dismiss();
            }
        });
    }

    /**
     * Centered rename dialog for a user-created list. Confirm rejects an empty name and any name
     * already used by an album of any mainType. Otherwise it renames the album and its shows
     * together.
     */
    private void showPopRename(ListenListAlbum item,int position) {
        if(popRename == null){
            contentViewRename = LayoutInflater.from(getActivity()).inflate(R.layout.ppw_mystation_add_listenlist, null);
            popRename = new PopupWindow(contentViewRename, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popRename.setBackgroundDrawable(dw);

        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        //设置可以获取焦点
        popRename.setOutsideTouchable(true);
        popRename.setFocusable(true);
        //显示在屏幕中央
        popRename.showAtLocation((View) tvListeningListCount.getParent(), Gravity.CENTER, 0, 0);
        popRename.update();
        //添加pop窗口关闭事件
        popRename.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //更改弹出屏幕的显示
        final EditText etCreateAlbumName = contentViewRename.findViewById(R.id.etCreateAlbumName);
        TextView tvCannel = contentViewRename.findViewById(R.id.tvCannel);
        TextView tvConfirm = contentViewRename.findViewById(R.id.tvConfirm);

        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popRename.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Surrounding spaces are trimmed, so an input of only spaces counts as empty.
                String name = etCreateAlbumName.getText().toString().trim();

                if("".equals(name)){
                    ToastTool.normal("请输入专辑名称");
                }else{
                    // The duplicate check compares the exact name across all ListenListAlbum rows,
                    // default albums included.
                    ListenListAlbum probeAlbum = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.name.is(name)).querySingle();
                    if(probeAlbum != null){
                        ToastTool.normal("专辑名称重复");
                    }else {
                        // The shows are gathered while item still carries its old name. Each
                        // show's typeName is then rewritten, so the type-plus-typeName queries in
                        // the adapters and jumpToSelfBuildAlbum find them under the new name.
                        List<ListenListShow> audioList = ListenListDbHelper.getAudioListByAlbum(item);
                        if (audioList != null && audioList.size() > 0) {
                            for (ListenListShow show : audioList) {
                                show.typeName = name;
                                show.update();
                            }
                        }
                        item.name = name;
                        item.upDateTime = ""+System.currentTimeMillis();
                        item.update();

                        // Only the tapped row is redrawn instead of running a full initData; its
                        // bind re-queries the shows under the new name.
                        rvListeningListAdapter.notifyItemChanged(position);

                        popRename.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Replaces App.nowSongInfoEntifies with one SongInfoEntify per show, keeping list order, so
     * the tapped position indexes the same show in the queue.
     */
    private void setAllSongsData(int nowPlayPosition,List<ListenListShow> listenListShows) {
        App.nowSongInfoEntifies.clear();
        for (int i = 0; i < listenListShows.size(); i++) {
            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(listenListShows.get(i).audioID);
            songInfoEntify.setTitle(listenListShows.get(i).title);
            songInfoEntify.setPicture(listenListShows.get(i).picture);
            songInfoEntify.setDuration(listenListShows.get(i).duration);
            songInfoEntify.setAudioSize(listenListShows.get(i).audioSize);
            songInfoEntify.setAudioUrl(listenListShows.get(i).audioUrl);
            songInfoEntify.setAddDate(listenListShows.get(i).addDate);
            songInfoEntify.setAuchorID(listenListShows.get(i).auchorID);
            songInfoEntify.setRadioID(listenListShows.get(i).radioID);
            songInfoEntify.setClicks(listenListShows.get(i).clicks);
            songInfoEntify.setAuchor(listenListShows.get(i).auchor);
            songInfoEntify.setAuchor_picture(listenListShows.get(i).auchor_picture);
            songInfoEntify.setRadioName(listenListShows.get(i).radioName);
            songInfoEntify.setRadio_picture(listenListShows.get(i).radio_picture);
            songInfoEntify.setOrderNo(listenListShows.get(i).orderNo);
            songInfoEntify.setFree(listenListShows.get(i).isFree);
            // Every queued track starts with zero current progress.
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // Sets the queue title to "我的听单" ("my listening list") and resets the album type fields to
        // 0 and "0", replacing values left by the previous queue.
        App.nowPlayPosition = nowPlayPosition;

        App.nowSongsTitle = "我的听单";
        App.albumType = 0;
        App.albumTypeId = "0";
    }
}
