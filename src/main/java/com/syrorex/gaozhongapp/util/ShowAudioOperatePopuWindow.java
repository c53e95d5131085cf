/*
 * Shows a full-screen bottom popup that lists songs with a check mark on each row and runs one
 * batch action on the checked ones: add to the listen list (type 1), download (type 2) or remove
 * from the play list (type 3). showAudioOperateListPopu resets the shared state, gives each entity
 * a check flag (0 unchecked, 1 checked, 2 locked), builds the views and listeners, and fills the
 * first page. listData holds all entities and is the source for counts and actions. showListData
 * is the page-by-page prefix handed to the adapter, which setNowShowDataOperateAudio grows on
 * load-more and resets on refresh. Row, check-all and action clicks change flags in place, then
 * recompute the check-all icon and the button count from listData.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance can show the popup repeatedly, since each show call discards the previous adapter,
 * views and flags; popuDismiss closes whichever window was built last.
 */
public class ShowAudioOperatePopuWindow {

    //页码上拉刷新增大+1 下拉刷新为0
    private int pageCount=0;
    //每次展示10个
    private int size=10;
    private RecyclerView rvAudioOperateListPpw;
    private SmartRefreshLayout srlAudioOperateListPpw;
    /**
     * Rebuilt on each show call and always fed showListData, so an adapter position is also an
     * index into listData.
     */
    private BaseQuickAdapter<SongInfoEntify,BaseViewHolder> rvAudioOperateListPpwAdapter;
    private Activity activity;

    public ShowAudioOperatePopuWindow(Activity activity){
        this.activity = activity;
    }

    /**
     * Every entity passed to the show call, in order, carrying the check flag that the actions
     * read; it holds the same objects as the caller's list, so flags set here or through audioList
     * are shared.
     */
    private List<SongInfoEntify> listData = new ArrayList<>();
    /**
     * At most the first (pageCount + 1) * size entries of listData, appended page by page, which
     * keeps each index equal to the matching listData index.
     */
    private List<SongInfoEntify> showListData = new ArrayList<>();
    /**
     * Tracks the check-all icon; tapping check-all flips it and applies the new state to every
     * selectable row.
     */
    private boolean checkAllStatus = false;
    /**
     * Set once a download has been started; from then on row taps are ignored and the action
     * button opens the download view instead.
     */
    private boolean isDownload = false;
    private View contentView;
    private PopupWindow popuWindow;
    /**
     * 显示要操作的节目列表
     * @param parent
     * @param audioList
     */
    public void showAudioOperateListPopu(View parent, final List<SongInfoEntify> audioList, final int type, int topBlankDp, final int albumType, final String albumTypeId, final String albumName, final int maxShowCount){

        // type picks the action (1, 2 or 3), and topBlankDp sizes the spacer above the list; the
        // album arguments and maxShowCount are only passed to ListenListShowDbUtil for type 1.
        // Every field is reset first so the same instance can be shown again without carrying over
        // selections, pages or the download state.
        listData.clear();
        showListData.clear();
        rvAudioOperateListPpwAdapter = null;
        rvAudioOperateListPpw = null;
        srlAudioOperateListPpw = null;
        isDownload = false;
        pageCount = 0;

        checkAllStatus = false;

        // A null audioList leaves listData empty: the popup still opens, check-all shows as
        // checked because no row has flag 0, and the button count is 0.
        if (audioList!=null){
            for (int i = 0;i<audioList.size();i++){
                SongInfoEntify songInfoEntify = audioList.get(i);
                switch (type){
                    /**
                     * 显示待加入听单的列表
                     */
                    case 1:
                        // Songs already in the listen list, matched by audio URL, get flag 2 so
                        // they cannot be chosen again.
                        if (ListenListShowDbUtil.selectListenListShow(songInfoEntify.getAudioUrl())){
                            songInfoEntify.setCheckFlag(2);
                        }else {
                            songInfoEntify.setCheckFlag(0);
                        }
                        break;
                    /**
                     * 显示可下载的列表
                     */
                    case 2:
                        // Only songs whose download is recorded as complete are locked; the others
                        // start unchecked.
                        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(songInfoEntify.getAudioUrl())){
                            songInfoEntify.setCheckFlag(2);
                        }else {
                            songInfoEntify.setCheckFlag(0);
                        }
                        break;
                    /**
                     * 显示可删除移除播放列表的列表
                     */
                    case 3:
                        // The list index is compared with App.nowPlayPosition, so audioList must
                        // be in play-list order for the playing song to be the one that gets
                        // locked.
                        if (i==App.nowPlayPosition){
                            songInfoEntify.setCheckFlag(2);
                        }else{
                            songInfoEntify.setCheckFlag(0);
                        }
                        break;
                }

                // A type other than 1, 2 or 3 leaves the entity's existing flag untouched.
                listData.add(songInfoEntify);
            }
        }

        // Clearing the reference makes the null check pass every time, so each call inflates a new
        // content view and window; an earlier window is not dismissed here.
        popuWindow=null;
        if(popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_audio_operate_list, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //设置背景显示
        ColorDrawable dw = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(dw);
        //设置背景色的透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 1 keeps the activity fully opaque, and the dismiss listener writes the same value
        // back.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        //设置该PopupWindow是否能响应外部点击事件
        popuWindow.setOutsideTouchable(true);
        //设置该PopupWindow是否获取焦点
        popuWindow.setFocusable(true);

        // The window is anchored to the parent's parent, so parent must sit under a View; with
        // MATCH_PARENT in both directions the window covers the screen.
        popuWindow.showAtLocation((View) parent.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();

        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        rvAudioOperateListPpw = contentView.findViewById(R.id.rvAudioOperateListPpw);
        srlAudioOperateListPpw = contentView.findViewById(R.id.srlAudioOperateListPpw);
        final LinearLayout llCheckAll = contentView.findViewById(R.id.llCheckAll);
        final ImageView ivCheckAll = contentView.findViewById(R.id.ivCheckAll);
        final TextView tvStartDownload = contentView.findViewById(R.id.tvStartDownload);
        TextView tvTopBlank = contentView.findViewById(R.id.tvTopBlank);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvTopBlank.getLayoutParams();
        // The spacer height is given in dp and converted to pixels, which sets how far down the
        // screen the list begins.
        linearParams.height = DisplayUtil.dip2px(activity, topBlankDp);
        tvTopBlank.setLayoutParams(linearParams);

        TextView tvCannel = contentView.findViewById(R.id.tvCannel);
        // The initial icon is checked only when no entity has flag 0, for example when every song
        // is already downloaded.
        if (changeAllCheckSelectShow()){
            checkAllStatus = true;
            ivCheckAll.setImageResource(R.drawable.radio_check);
        }else{
            checkAllStatus = false;
            ivCheckAll.setImageResource(R.drawable.radio_uncheck);
        }

        // The label shows the action and the number of flag 1 entities across all of listData, not
        // only the loaded page.
        switch (type){
            case 1:
                tvStartDownload.setText("加入听单("+getSelectCount()+")");
                break;
            case 2:
                tvStartDownload.setText("开始下载("+getSelectCount()+")");
                break;
            case 3:
                tvStartDownload.setText("移除列表("+getSelectCount()+")");
                break;
        }

        srlAudioOperateListPpw.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageCount keeps growing past the last page; such loads add nothing and only show
                // the no-more toast.
                pageCount ++;
                setNowShowDataOperateAudio();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageCount = 0;
                setNowShowDataOperateAudio();
            }
        });
        srlAudioOperateListPpw.setRefreshHeader(new ClassicsHeader(activity));
        rvAudioOperateListPpw.setLayoutManager(new LinearLayoutManager(activity));
        rvAudioOperateListPpw.setNestedScrollingEnabled(false);
        rvAudioOperateListPpw.setHasFixedSize(true);
        rvAudioOperateListPpw.setFocusable(false);

        // Rows are drawn from the entity flags on every bind, so a tap changes the flag in
        // listData and then rebinds rather than changing the icon directly.
        rvAudioOperateListPpwAdapter = new BaseQuickAdapter<SongInfoEntify, BaseViewHolder>(R.layout.item_audio_operate_list_ppw) {
            @Override
            protected void convert(final BaseViewHolder helper, final SongInfoEntify item) {
                LinearLayout llClick = helper.getView(R.id.llClick);
                ImageView ivCheckButton = helper.getView(R.id.ivCheckButton);
                ImageView ivImg = helper.getView(R.id.ivImg);
                TextView tvNumber = helper.getView(R.id.tvNumber);
                TextView tvTitle = helper.getView(R.id.tvTitle);
                TextView tvAddTime = helper.getView(R.id.tvAddTime);
                TextView tvClicks = helper.getView(R.id.tvClicks);
                TextView tvAnchor = helper.getView(R.id.tvAnchor);

                // Any flag other than 0 or 1 is drawn with the locked icon.
                if (item.getCheckFlag() == 0){
                    ivCheckButton.setImageResource(R.drawable.radio_uncheck);
                }else if (item.getCheckFlag() == 1){
                    ivCheckButton.setImageResource(R.drawable.radio_check);
                    changeAllCheckSelectShow();
                }else{
                    ivCheckButton.setImageResource(R.drawable.radio_can_not_check);
                }

                // The relative picture path is appended to a fixed host and shown as a rounded
                // image.
                GlideDisplayImage.showMySizeCircleImg(activity,"http://img.app.example" + item.getPicture(),ivImg,5);
                // Rows are numbered from 1 with at least three digits: position 0 gives 001,
                // position 41 gives 042, position 999 gives 1000.
                tvNumber.setText(new DecimalFormat("000").format(helper.getPosition() + 1));
                tvTitle.setText(item.getTitle());
                // The T between date and time is replaced by a space so the value matches the
                // yyyy-MM-dd HH:mm:ss pattern passed to DateUtil.
                tvAddTime.setText(DateUtil.getCountDownDate(item.getAddDate().replace("T"," "),"yyyy-MM-dd HH:mm:ss"));
                tvClicks.setText(item.getClicks());
                tvAnchor.setText(item.getAuchor());
                llClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isDownload){
                            return;
                        }
                        if (item.getCheckFlag() == 0){
                            // helper.getPosition() indexes listData directly, which works because
                            // showListData is a prefix of it; replaceData then rebinds the rows so
                            // the icon follows the new flag.
                            listData.get(helper.getPosition()).setCheckFlag(1);
                            rvAudioOperateListPpwAdapter.replaceData(showListData);
                        }else if (item.getCheckFlag() == 1){
                            listData.get(helper.getPosition()).setCheckFlag(0);
                            rvAudioOperateListPpwAdapter.replaceData(showListData);
                        }else{
                            switch (type){
                                case 1:
                                    ToastTool.normal("已经加入听单了");
                                    break;
                                case 2:
                                    ToastTool.normal("已经下载了");
                                    break;
                                case 3:
                                    ToastTool.normal("正在播放的节目不能移除");
                                    break;
                            }
                        }
                        // The check-all icon and the button count are recalculated after every row
                        // tap before a download starts, including taps on flag 2 rows that only
                        // show a toast.
                        if (changeAllCheckSelectShow()){
                            checkAllStatus = true;
                            ivCheckAll.setImageResource(R.drawable.radio_check);
                        }else{
                            checkAllStatus = false;
                            ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                        }

                        switch (type){
                            case 1:
                                tvStartDownload.setText("加入听单("+getSelectCount()+")");
                                break;
                            case 2:
                                tvStartDownload.setText("开始下载("+getSelectCount()+")");
                                break;
                            case 3:
                                tvStartDownload.setText("移除列表("+getSelectCount()+")");
                                break;
                        }
                    }
                });

            }



        };


        llCheckAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Check-all writes through audioList, whose elements are the same objects as in
                // listData; flag 2 rows are skipped so locked songs never become selected.
                if (checkAllStatus){
                    checkAllStatus = false;
                    ivCheckAll.setImageResource(R.drawable.radio_uncheck);
                    for(int i = 0;audioList != null && i<audioList.size();i++){
                        if (audioList.get(i).getCheckFlag() != 2){
                            audioList.get(i).setCheckFlag(0);
                        }
                    }
                }else{
                    checkAllStatus = true;
                    ivCheckAll.setImageResource(R.drawable.radio_check);
                    for(int i = 0;audioList != null && i<audioList.size();i++){
                        if (audioList.get(i).getCheckFlag() != 2){
                            audioList.get(i).setCheckFlag(1);
                        }
                    }
                }
                rvAudioOperateListPpwAdapter.replaceData(showListData);
                switch (type){
                    case 1:
                        tvStartDownload.setText("加入听单("+getSelectCount()+")");
                        break;
                    case 2:
                        tvStartDownload.setText("开始下载("+getSelectCount()+")");
                        break;
                    case 3:
                        tvStartDownload.setText("移除列表("+getSelectCount()+")");
                        break;
                }
            }
        });

        tvStartDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // After a download has started, this button opens MyStationActivity with
                // pickFgmtIndex 1 instead of starting another download.
                if (isDownload){
                    Intent startListenListActivityintent = new Intent(activity,MyStationActivity.class);
                    startListenListActivityintent.putExtra("pickFgmtIndex",1);
                    activity.startActivity(startListenListActivityintent);
                }else{
                    // With nothing checked, each action only shows a toast asking for a selection.
                    if (getSelectCount() == 0){
                        switch (type){
                            case 1:
                                ToastTool.normal("请选择需要加入的节目");
                                break;
                            case 2:
                                ToastTool.normal("请选择需要下载的节目");
                                break;
                            case 3:
                                ToastTool.normal("请选择需要移除的节目");
                                break;
                        }
                    }else{
                        switch (type){
                            case 1:
                                List<SongInfoEntify> listenList = new ArrayList<>();
                                for (int i = 0 ;i<listData.size();i++){
                                    if (listData.get(i).getCheckFlag() == 1){
                                        listenList.add(listData.get(i));
                                    }
                                }
                                // The popup stays open after this call; its boolean result only
                                // picks which toast appears.
                                if (ListenListShowDbUtil.addListenListShow(listenList,
                                        albumType,
                                        albumTypeId,
                                        albumName,
                                        maxShowCount)){
                                    ToastTool.normal("已加入听单");
                                }else{
                                    ToastTool.normal("请选择要加入听单的节目");
                                }
                                break;
                            case 2:
                                List<SongInfoEntify> selectAudioList = new ArrayList<>();
                                for (int i = 0 ;i<listData.size();i++){
                                    if (listData.get(i).getCheckFlag() == 1){
                                        selectAudioList.add(listData.get(i));
                                    }
                                }

                                // Selected songs are saved to the download table first, then one
                                // DownloadService start is sent per song, with the entity
                                // serialized to JSON under audioInfo.
                                DownAudioInfoDbUtil.saveDownAudioInfoList(selectAudioList);
                                for (int i = 0;i<selectAudioList.size();i++){
                                    Intent downloadServiceIntent = new Intent(activity, DownloadService.class);
                                    downloadServiceIntent.putExtra("audioInfo",JSON.toJSONString(selectAudioList.get(i)));
                                    activity.startService(downloadServiceIntent);
                                }

                                // Flags stay at 1, so the count in the new label equals the number
                                // of songs just queued; hiding check-all and setting isDownload
                                // freeze the selection.
                                tvStartDownload.setText("查看下载("+getSelectCount()+")");
                                llCheckAll.setVisibility(View.GONE);
                                ToastTool.normal("开始下载...");

                                isDownload = true;

                                break;
                            case 3:
                                List<Integer> removeAudioIndexList = new ArrayList<>();
                                for (int i = 0 ;i<listData.size();i++){
                                    if (listData.get(i).getCheckFlag() == 1){
                                        removeAudioIndexList.add(i);
                                    }
                                }

                                // Indices are collected in ascending order and reversed, so rows
                                // 1, 3 and 4 are posted as 4, 3, 1; a receiver that removes them
                                // one at a time from the play list then does not shift the ones
                                // still pending.
                                Collections.reverse(removeAudioIndexList);
                                PlayerEvent removePlayerEvent = new PlayerEvent("removeAudioUpdateUi");
                                removePlayerEvent.setRemoveAudioIndexList(removeAudioIndexList);
                                EventBus.getDefault().post(removePlayerEvent);
                                // Only the remove action closes the popup itself; the listen-list
                                // and download actions leave it open.
                                popuWindow.dismiss();
                                break;
                        }
                    }

                }

            }
        });

        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
            }
        });

        // The adapter must be attached before the first fill, because setNowShowDataOperateAudio
        // hands showListData to it; pageCount is 0 here, so this loads rows 0 to 9.
        rvAudioOperateListPpw.setAdapter(rvAudioOperateListPpwAdapter);
        setNowShowDataOperateAudio();

    }

    /**
     * Counts flag 1 entities across all of listData, including pages not yet loaded into the list.
     */
    private int getSelectCount(){
        int count = 0;
        for (int i = 0 ;i<listData.size();i++){
            if (listData.get(i).getCheckFlag() == 1){
                count ++;
            }
        }

        return count;
    }

    /**
     * Returns true when no entity has flag 0, so an empty list, or one where every song is locked
     * or checked, counts as all selected.
     */
    private boolean changeAllCheckSelectShow(){
        for (int i = 0;i<listData.size();i++){
            if (listData.get(i).getCheckFlag() == 0){
                return false;
            }
        }
        return true;
    }

    private void setNowShowDataOperateAudio() {
        // Page 0 starts from an empty list; any later page appends to what is already shown.
        if (pageCount == 0) {
            showListData.clear();
        }
        int indexTotal = 0;
        // Copies up to size entries starting at offset pageCount * size; with 23 songs, pages 0, 1
        // and 2 add 10, 10 and 3 rows, and page 3 adds none.
        for (int i = 0; i < size; i++) {
            if (pageCount*size + i < listData.size()) {
                showListData.add(listData.get(pageCount*size + i));
                indexTotal++;
            }
        }
        // When nothing was added the adapter is left as it is, and the toast appears only for a
        // load-more, not for the first page of an empty list.
        if (indexTotal == 0) {
            if (pageCount != 0){
                ToastTool.normal("没有节目啦...");
            }
        } else {
            rvAudioOperateListPpwAdapter.replaceData(showListData);
        }
        // Both finish calls run whichever gesture started this, so the refresh or load-more
        // indicator stops even when no rows were added, and also after the initial fill.
        srlAudioOperateListPpw.finishRefresh();
        srlAudioOperateListPpw.finishLoadMore();
    }


    /**
     * Does nothing if the popup was never shown; otherwise it closes the most recently built
     * window, which also runs its dismiss listener.
     */
    public void popuDismiss() {
        if (popuWindow != null){
            popuWindow.dismiss();
        }

    }
}
