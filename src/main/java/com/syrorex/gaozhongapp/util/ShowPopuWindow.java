/*
 * Builds and shows bottom-anchored PopupWindow menus for a host Activity: a theme picker, a
 * channel grid, a sleep-timer list, and action sheets for a playlist item, a downloaded item, a
 * recommended item and an album item. Each show method inflates a fresh layout into the shared
 * contentView and popuWindow fields, anchors the window at the screen bottom, and, in most cases,
 * dims the host window until it closes. The click handlers read and write the download and
 * listen-list tables, start DownloadService, open other activities, or post PlayerEvent messages
 * on the default EventBus for other screens to act on. Every show method overwrites popuWindow, so
 * popuDismiss closes only the latest sheet, plus the nested batch popup when asked. The theme and
 * timer sheets cast the host, so they need an instance built with a MineActivity or a
 * PlayerActivity.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo_Table;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum_Table;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.dbtool.ListenListShow_Table;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.base.AlertDialogBuilder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.ui.main.MineActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one host Activity. The current sheet, its inflated view, any confirm dialog
 * and any nested batch popup live in fields, so later calls and popuDismiss can reach them after a
 * show method returns.
 */
public class ShowPopuWindow {
    /**
     * Host used to inflate layouts, change window alpha, start activities and services, and build
     * dialogs. Two methods also cast it to a concrete activity type.
     */
    private Activity activity;
    /**
     * Root of the layout most recently inflated. Every findViewById in a show method runs against
     * it, so it is assigned before those lookups in each method.
     */
    private View contentView;
    /**
     * Most recently shown sheet. Each show method replaces it. The click handlers read this field
     * when they run, not the window that existed when they were built.
     */
    private PopupWindow popuWindow;
    /**
     * Confirm dialog opened from the download sheet's delete rows. Any earlier one is dismissed
     * before a new one is built, so at most one is tracked here.
     */
    private AlertDialogBuilder dialogBuilder = null;
    /**
     * Batch-selection popup opened from the playlist sheet. It is kept in a field so that
     * popuDismiss(true) can close it as well.
     */
    private ShowAudioOperatePopuWindow showAudioOperatePopuWindow;

    /**
     * Stores the host only; no view is inflated until a show method runs.
     */
    public ShowPopuWindow(Activity activity) {
        this.activity = activity;
    }

    /*
        Mine主页换主题PopuWindow
     */
    public void showBottomPopuWidow(View v) {
        // Clearing the field first makes the null check below pass on every call, so each call
        // inflates a new layout and builds a new window instead of reusing the previous one.
        popuWindow = null;
        if (popuWindow == null) {
            // The layout is inflated with a null parent, so the PopupWindow size set below decides
            // the width (full screen) and the height (fits the content).
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_select_theme, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A fully transparent background drawable is set so that, together with the
        // outside-touchable and focusable flags below, a tap outside the sheet or the back key can
        // close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        // Dims the whole host window to 70 percent opacity while the sheet is up. The dismiss
        // listener below restores it to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        // The parent view only supplies a window token here. BOTTOM gravity with zero x and y
        // offsets pins the sheet to the bottom edge of the screen.
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        // Restores full opacity however the sheet closes, whether by a button, an outside tap or
        // the back key. Without this listener the host would stay dimmed after the sheet is gone.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        LinearLayout llThemeTrue, llThemeFalse, llDismiss;
        llThemeTrue = contentView.findViewById(R.id.llThemeTrue);
        llThemeFalse = contentView.findViewById(R.id.llThemeFalse);
        llDismiss = contentView.findViewById(R.id.llDismiss);
        // Each theme row dismisses first, which triggers the alpha reset, and then calls
        // changeTheme with true or false. The cast means the host must be a MineActivity, or the
        // tap throws ClassCastException.
        llThemeTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((MineActivity) activity).changeTheme(true);
            }
        });
        llThemeFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((MineActivity) activity).changeTheme(false);
            }
        });
        // Cancel row: only closes the sheet.
        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
            }
        });
    }

    /*
        频道选择PopuWindow
     */
    public void showChannelPopu(final View v) {
        // Uses the same fresh-build pattern as the theme sheet, but this window fills the screen
        // in both width and height.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_channel_fgmt, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        // Alpha is set to 1, so this full-screen panel does not dim the host. The dismiss listener
        // writes 1 again.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // The two close targets, above and below the grid, only dismiss the panel.
        RecyclerView rvChannel = contentView.findViewById(R.id.rvChannel);
        TextView tvDismissTop = contentView.findViewById(R.id.tvDismissTop);
        TextView tvDismissBottom = contentView.findViewById(R.id.tvDismissBottom);
        // The channel list is rebuilt from JSON cached in LocalStorage under channelData. When
        // parsing yields null, the list stays empty and the grid shows no cells. The list is final
        // because the cell click handlers search it.
        final List<RecommendRadioEntify.ChannelListBean> channelEntifies = new ArrayList<>();
        LocalStorage localStorage = new LocalStorage(activity);
        List<RecommendRadioEntify.ChannelListBean> list = JSON.parseArray(localStorage.getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
        channelEntifies.clear();
        if (list != null) {
            channelEntifies.addAll(list);
        }

        // Two-column grid. Nested scrolling and focus are turned off on the RecyclerView, and
        // setHasFixedSize tells it that content changes will not resize it.
        rvChannel.setLayoutManager(new GridLayoutManager(activity, 2));
        rvChannel.setNestedScrollingEnabled(false);
        rvChannel.setHasFixedSize(true);
        rvChannel.setFocusable(false);
        // Each cell loads the item's picture path, appended to a fixed host prefix, through
        // GlideDisplayImage with 5 as the last argument. The channel name goes below it.
        BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder> channelAdapter = new BaseQuickAdapter<RecommendRadioEntify.ChannelListBean, BaseViewHolder>(R.layout.item_channel_popu) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.ChannelListBean item) {
                ImageView ivBg = helper.getView(R.id.ivBg);
                TextView tvName = helper.getView(R.id.tvName);
                RelativeLayout rlClick = helper.getView(R.id.rlClick);
                GlideDisplayImage.showMySizeCircleImg(activity, "http://img.example" + item.getPicture(), ivBg, 5);
                tvName.setText(item.getChannelName());
                rlClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // position is the 1-based index of the last channel whose name equals the
                        // tapped one, or 0 if none matches. For channels A, B and C, a tap on B
                        // gives 2. The loop does not break, so a duplicated name resolves to its
                        // later copy.
                        int position = 0;
                        for (int i = 0; i < channelEntifies.size(); i++) {
                            if (item.getChannelName().equals(channelEntifies.get(i).getChannelName())) {
                                position = i + 1;
                            }
                        }
                        // Subscribers to channelFragmetToChannel receive that position. The panel
                        // closes only after the event has been posted.
                        PlayerEvent playerEvent = new PlayerEvent("channelFragmetToChannel");
                        playerEvent.setFragmentChannelPosition(position);
                        EventBus.getDefault().post(playerEvent);
                        popuWindow.dismiss();
                    }
                });
            }
        };
        rvChannel.setAdapter(channelAdapter);
        // replaceData hands the adapter the list built from the cache. Cells are bound through
        // convert above.
        channelAdapter.replaceData(channelEntifies);
        tvDismissTop.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
            }
        });
        tvDismissBottom.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
            }
        });
    }

    /*
        播放页定时关闭
     */
    public void showTimerClosePopu(View v) {
        // Rebuilt on every call, like the other sheets, with the host dimmed to 70 percent.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_timer_close, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Each option row closes the sheet and then passes a fixed code to
        // PlayerActivity.changeTimerCloseData: llChannel 1, llTenMin 2, llThirtyMin 3, llSixtyMin
        // 4 and llPlayFinish 5. The host must be a PlayerActivity for any of these rows to work.
        LinearLayout llChannel, llTenMin, llThirtyMin, llSixtyMin, llPlayFinish, llDismiss;
        llChannel = contentView.findViewById(R.id.llChannel);
        llTenMin = contentView.findViewById(R.id.llTenMin);
        llThirtyMin = contentView.findViewById(R.id.llThirtyMin);
        llSixtyMin = contentView.findViewById(R.id.llSixtyMin);
        llPlayFinish = contentView.findViewById(R.id.llPlayFinish);
        llDismiss = contentView.findViewById(R.id.llDismiss);
        llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((PlayerActivity) activity).changeTimerCloseData(1);
            }
        });
        llTenMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((PlayerActivity) activity).changeTimerCloseData(2);
            }
        });
        llThirtyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((PlayerActivity) activity).changeTimerCloseData(3);
            }
        });
        llSixtyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((PlayerActivity) activity).changeTimerCloseData(4);
            }
        });
        llPlayFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
                ((PlayerActivity) activity).changeTimerCloseData(5);
            }
        });
        // Cancel row: only closes the sheet; no code is sent.
        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
            }
        });
    }

    /*
        播放器列表页 PopuWindow
     */
    public void showAudioOperatePopuWidow(final View v, final List<SongInfoEntify> list, final int selectPosition,
                                          final int topHigh, final int albumType, final String albumTypeId, final String albumName) {
        // Action sheet for one entry of a SongInfoEntify list. selectPosition must be a valid
        // index, because every label and handler reads list.get(selectPosition). topHigh and the
        // album arguments are only passed on to the batch popup and the listen-list helper.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_audio_operate, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView tvAlbumName, tvAnchorName, tvJoinListenList, tvMoreAddOrCancel, tvDownloadNow, tvDownMoreOrCannel, tvRemoveNow;
        LinearLayout llLookAlbum, llAboutAnchor, llMoreAddOrCancel, llDownMoreOrCannel, llMoreRemoveOrCancel;
        tvAlbumName = contentView.findViewById(R.id.tvAlbumName);
        llLookAlbum = contentView.findViewById(R.id.llLookAlbum);

        tvAnchorName = contentView.findViewById(R.id.tvAnchorName);
        llAboutAnchor = contentView.findViewById(R.id.llAboutAnchor);

        tvJoinListenList = contentView.findViewById(R.id.tvJoinListenList);
        llMoreAddOrCancel = contentView.findViewById(R.id.llMoreAddOrCancel);
        tvMoreAddOrCancel = contentView.findViewById(R.id.tvMoreAddOrCancel);

        tvDownloadNow = contentView.findViewById(R.id.tvDownloadNow);
        llDownMoreOrCannel = contentView.findViewById(R.id.llDownMoreOrCannel);
        tvDownMoreOrCannel = contentView.findViewById(R.id.tvDownMoreOrCannel);

        tvRemoveNow = contentView.findViewById(R.id.tvRemoveNow);
        llMoreRemoveOrCancel = contentView.findViewById(R.id.llMoreRemoveOrCancel);

        // The header shows the selected item's title and anchor name.
        tvAlbumName.setText(list.get(selectPosition).getTitle());
        tvAnchorName.setText(list.get(selectPosition).getAuchor());

        // Labels are chosen once, when the sheet opens, from the download table's completion check
        // keyed by audio URL. The handlers below query the tables again at tap time instead of
        // trusting these labels.
        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
            tvDownloadNow.setText("已下载本节目");
            tvDownMoreOrCannel.setText("查看下载");
        } else {
            tvDownloadNow.setText("下载当前节目");
            tvDownMoreOrCannel.setText("批量下载");
        }
        // Same pattern for the listen list. When the item is already in it, the second row's label
        // switches from batch-add to cancel.
        if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
            tvJoinListenList.setText("已下加入听单");
            tvMoreAddOrCancel.setText("取消加入");
        } else {
            tvJoinListenList.setText("加入到听单中");
            tvMoreAddOrCancel.setText("批量加入");
        }

        // The entry at App.nowPlayPosition cannot be removed; a toast appears instead. Otherwise a
        // one-element index list holding selectPosition is posted as removeAudioUpdateUi for the
        // player list to drop that entry. The sheet closes in both branches.
        tvRemoveNow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (App.nowPlayPosition == selectPosition) {
                    ToastTool.normal("播放中的音频不能移除");
                } else {
                    List<Integer> removeIndexList = new ArrayList<>();
                    removeIndexList.add(selectPosition);
                    PlayerEvent playerEvent = new PlayerEvent("removeAudioUpdateUi");
                    playerEvent.setRemoveAudioIndexList(removeIndexList);
                    EventBus.getDefault().post(playerEvent);
                }
                popuWindow.dismiss();
            }
        });
        // Opens a new batch popup with the whole list, 3 as the third argument and the list size,
        // and keeps it in the field so popuDismiss(true) can close it. This sheet then closes.
        llMoreRemoveOrCancel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showAudioOperatePopuWindow = null;
                showAudioOperatePopuWindow = new ShowAudioOperatePopuWindow(activity);
                showAudioOperatePopuWindow.showAudioOperateListPopu(v, list, 3, topHigh, albumType, albumTypeId, albumName, list.size());
                popuWindow.dismiss();
            }
        });
        // Opens AlbumActivity for the item's radio ID, with radioType set to ZJ, and then closes
        // the sheet.
        llLookAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("radioID", list.get(selectPosition).getRadioID());
                intent.putExtra("radioType", "ZJ");
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });
        // Opens AnchorActivity keyed by the item's anchor ID under userID, and then closes the
        // sheet.
        llAboutAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(activity, AnchorActivity.class);
                intent.putExtra("userID", list.get(selectPosition).getAuchorID());
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });
        // Checks completion again when tapped. For a new download, the record is saved to the
        // download table first, and then one DownloadService start is issued per list entry, with
        // the entry serialized as JSON under audioInfo. Here the list always holds exactly one
        // entry. This handler leaves the sheet open.
        tvDownloadNow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已下载过了");
                } else {
                    List<SongInfoEntify> downList = new ArrayList<>();
                    downList.add(list.get(selectPosition));
                    DownAudioInfoDbUtil.saveDownAudioInfoList(downList);
                    for (int i = 0; i < downList.size(); i++) {
                        Intent intent1 = new Intent(activity, DownloadService.class);
                        intent1.putExtra("audioInfo", JSON.toJSONString(downList.get(i)));
                        activity.startService(intent1);
                    }
                    ToastTool.normal("开始下载...");
                }
            }
        });
        // When the item is already downloaded, this row opens MyStationActivity with pickFgmtIndex
        // 1. Otherwise it opens the batch popup with 2 as the third argument. This sheet closes
        // either way.
        llDownMoreOrCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
                    Intent intent = new Intent(activity, MyStationActivity.class);
                    intent.putExtra("pickFgmtIndex", 1);
                    activity.startActivity(intent);
                    popuWindow.dismiss();
                } else {
                    showAudioOperatePopuWindow = null;
                    showAudioOperatePopuWindow = new ShowAudioOperatePopuWindow(activity);
                    showAudioOperatePopuWindow.showAudioOperateListPopu(v, list, 2, topHigh, albumType, albumTypeId, albumName, list.size());
                    popuWindow.dismiss();
                }
            }
        });
        // Adds only this item through addListenListShow, passing the album type, its ID, its name
        // and the list size. A false return shows the other toast instead of the success one. The
        // sheet stays open.
        tvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已经加入听单了");
                } else {
                    List<SongInfoEntify> joinList = new ArrayList<>();
                    joinList.add(list.get(selectPosition));
                    if (ListenListShowDbUtil.addListenListShow(joinList, albumType, albumTypeId, albumName, list.size())) {
                        ToastTool.normal("已加入听单");
                    }else {
                        ToastTool.normal("请选择要加入听单的节目");
                    }
                }
            }
        });
        // If the item is already in the listen list, it is deleted from the list and the sheet
        // closes. Otherwise the batch popup opens with 1 as the third argument.
        llMoreAddOrCancel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
                    List<SongInfoEntify> list1 = new ArrayList<>();
                    list1.add(list.get(selectPosition));
                    ListenListShowDbUtil.deleteListenListShow(list1);
                    ToastTool.normal("取消加入听单");
                    popuWindow.dismiss();
                } else {
                    showAudioOperatePopuWindow = null;
                    showAudioOperatePopuWindow = new ShowAudioOperatePopuWindow(activity);
                    showAudioOperatePopuWindow.showAudioOperateListPopu(v, list, 1, topHigh, albumType, albumTypeId, albumName, list.size());
                    popuWindow.dismiss();
                }
            }
        });
    }


    /*
        下载节目
     */
    public void showDownloadFgmtOperatePopuWidow(View v, final DownAudioInfo downAudioInfo) {
        // Action sheet for one row of the download table. The public fields of downAudioInfo feed
        // both the labels and every handler, and the record is final so the handlers can capture
        // it.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_download_fgmt_operate, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView tvAlbumName, tvAnchorName, tvJoinListenList, tvDeleteNow, tvDeleteAll;
        LinearLayout llLookAlbum, llAboutAnchor;
        tvAlbumName = contentView.findViewById(R.id.tvAlbumName);
        llLookAlbum = contentView.findViewById(R.id.llLookAlbum);
        tvAnchorName = contentView.findViewById(R.id.tvAnchorName);
        llAboutAnchor = contentView.findViewById(R.id.llAboutAnchor);
        tvJoinListenList = contentView.findViewById(R.id.tvJoinListenList);
        tvDeleteNow = contentView.findViewById(R.id.tvDeleteNow);
        tvDeleteAll = contentView.findViewById(R.id.tvDeleteAll);
        // The header uses the radio name and the anchor name stored with the download.
        tvAlbumName.setText(downAudioInfo.radioName);
        tvAnchorName.setText(downAudioInfo.auchor);
        // This label doubles as state. The join handler below compares against the label text
        // instead of querying the listen-list table again.
        if (ListenListShowDbUtil.selectListenListShow(downAudioInfo.audioUrl)) {
            tvJoinListenList.setText("已加入到听单");
        } else {
            tvJoinListenList.setText("加入到听单中");
        }

        // Opens the album from the stored radio ID, with radioType ZJ, and then closes the sheet.
        llLookAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("radioID", downAudioInfo.radioId);
                intent.putExtra("radioType", "ZJ");
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });

        // Opens AnchorActivity from the stored anchor ID, and then closes the sheet.
        llAboutAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, AnchorActivity.class);
                intent.putExtra("userID", downAudioInfo.auchorId);
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });

        // Any earlier confirm dialog is dismissed before a new one is built. The sheet closes
        // right after the dialog is shown, so the dialog outlives it and its handler does not
        // touch the sheet.
        tvDeleteNow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (dialogBuilder != null) {
                    dialogBuilder.dismissDialog();
                    dialogBuilder = null;
                }
                dialogBuilder = new AlertDialogBuilder(activity);
                dialogBuilder.setDialog_message("是否删除当前节目?")
                        .setDialog_Left("删除").setDialog_Right("取消").setCancelable(true)
                        .setLeftlistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The file is removed first and then every table row whose
                                // audioLocalUrl matches. Both use the same path, so a record with
                                // a shared path removes all such rows. updateUi is then posted so
                                // the listeners refresh their lists.
                                DeleteFileUtil.delete(downAudioInfo.audioLocalUrl);
                                SQLite.delete(DownAudioInfo.class).where(DownAudioInfo_Table.audioLocalUrl.is(downAudioInfo.audioLocalUrl)).execute();
                                PlayerEvent playerEvent = new PlayerEvent("updateUi");
                                EventBus.getDefault().post(playerEvent);
                            }
                        }).builder().show();
                popuWindow.dismiss();
            }
        });

        // Same dialog handling as the single delete, but confirming removes everything downloaded.
        tvDeleteAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (dialogBuilder != null) {
                    dialogBuilder.dismissDialog();
                    dialogBuilder = null;
                }
                dialogBuilder = new AlertDialogBuilder(activity);
                dialogBuilder.setDialog_message("是否删除所有节目?")
                        .setDialog_Left("删除").setDialog_Right("取消").setCancelable(true)
                        .setLeftlistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deletes the whole download directory at
                                // ConstantUtils.downAudioPath, clears every DownAudioInfo row with
                                // Delete.table, and posts updateUi.
                                DeleteFileUtil.delete(ConstantUtils.downAudioPath);
                                Delete.table(DownAudioInfo.class);
                                PlayerEvent playerEvent = new PlayerEvent("updateUi");
                                EventBus.getDefault().post(playerEvent);
                            }
                        }).builder().show();
                popuWindow.dismiss();
            }
        });

        tvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads the label set when the sheet opened. If it already shows the joined text,
                // only a toast appears and the sheet stays open.
                if ("已加入到听单".equals(tvJoinListenList.getText().toString().trim())) {
                    ToastTool.normal("已经在听单中了");
                } else {
                    // Copies the download record field by field into a new ListenListShow of type
                    // 1 under the fixed downloads type name. addTime is the current epoch
                    // milliseconds written as decimal text.
                    ListenListShow listenListShow = new ListenListShow();
                    listenListShow.type = 1;
                    listenListShow.typeName = "我的下载";
                    listenListShow.isFree = downAudioInfo.isFree;
                    listenListShow.audioID = downAudioInfo.audioId;
                    listenListShow.title = downAudioInfo.title;
                    listenListShow.picture = downAudioInfo.picture;
                    listenListShow.duration = downAudioInfo.duration;
                    listenListShow.audioSize = downAudioInfo.audioSize;
                    listenListShow.audioUrl = downAudioInfo.audioUrl;
                    listenListShow.clicks = downAudioInfo.clicks;
                    listenListShow.addDate = downAudioInfo.addDate;
                    listenListShow.auchor = downAudioInfo.auchor;
                    listenListShow.auchorID = downAudioInfo.auchorId;
                    listenListShow.auchor_picture = downAudioInfo.auchorPicture;
                    listenListShow.radioID = downAudioInfo.radioId;
                    listenListShow.radioName = downAudioInfo.radioName;
                    listenListShow.radio_picture = downAudioInfo.radioPicture;
                    listenListShow.orderNo = downAudioInfo.orderNo;
                    listenListShow.addTime = System.currentTimeMillis() + "";
                    listenListShow.save();

                    // After the save, the single ListenListAlbum row of type 1, if there is one,
                    // gets maxShowCount set to the number of type-1 shows and upDateTime
                    // refreshed. For example, three saved type-1 shows give 3, and an empty or
                    // null result writes 0. If no album row of that type exists, only the show
                    // itself is stored.
                    ListenListAlbum listenListAlbum = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.type.is(1)).querySingle();
                    if (listenListAlbum != null) {
                        List<ListenListShow> list = SQLite.select().from(ListenListShow.class).where(ListenListShow_Table.type.is(1)).queryList();
                        if (list != null && list.size() > 0) {
                            listenListAlbum.maxShowCount = list.size();
                            listenListAlbum.upDateTime = System.currentTimeMillis() + "";
                            listenListAlbum.update();
                        } else {
                            listenListAlbum.maxShowCount = 0;
                            listenListAlbum.upDateTime = System.currentTimeMillis() + "";
                            listenListAlbum.update();
                        }
                    }
                    // The sheet closes only on this success path.
                    ToastTool.normal("加入听单成功");
                    popuWindow.dismiss();
                }
            }
        });
    }

    /**
     * Closes the nested batch popup only when showAudioOperate is true and one has been opened,
     * then the most recent sheet. Both fields are null until a show call sets them, which is why
     * each one is checked.
     */
    public void popuDismiss(boolean showAudioOperate) {
        if (showAudioOperate) {
            if (showAudioOperatePopuWindow != null) {
                showAudioOperatePopuWindow.popuDismiss();
            }
        }
        if (popuWindow != null) {
            popuWindow.dismiss();
        }
    }


    /*
        推荐电台操作
     */
    public void showRecommendAudioOperatePopuWidow(final View v, final List<SongInfoEntify> list, final int selectPosition, final int albumType, final String albumTypeId, final String albumName) {
        // A reduced version of the playlist sheet, with no remove or batch rows. Unlike that
        // sheet, the download and join actions also close the window.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_recommend_bottom_audio_operate, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView tvAlbumName, tvAnchorName, tvJoinListenList, tvDownloadNow;
        LinearLayout llLookAlbum, llAboutAnchor;
        tvAlbumName = contentView.findViewById(R.id.tvAlbumName);
        llLookAlbum = contentView.findViewById(R.id.llLookAlbum);

        tvAnchorName = contentView.findViewById(R.id.tvAnchorName);
        llAboutAnchor = contentView.findViewById(R.id.llAboutAnchor);

        tvJoinListenList = contentView.findViewById(R.id.tvJoinListenList);

        tvDownloadNow = contentView.findViewById(R.id.tvDownloadNow);

        tvAlbumName.setText(list.get(selectPosition).getTitle());
        tvAnchorName.setText(list.get(selectPosition).getAuchor());

        // Download and listen-list labels are chosen once at open time from the two tables, keyed
        // by the item's audio URL.
        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
            tvDownloadNow.setText("已下载本节目");
        } else {
            tvDownloadNow.setText("下载当前节目");
        }
        if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
            tvJoinListenList.setText("已下加入听单");
        } else {
            tvJoinListenList.setText("加入到听单中");
        }

        llLookAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("radioID", list.get(selectPosition).getRadioID());
                intent.putExtra("radioType", "ZJ");
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });
        llAboutAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, AnchorActivity.class);
                intent.putExtra("userID", list.get(selectPosition).getAuchorID());
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });
        // Same download path as the playlist sheet: check again, save the record, start
        // DownloadService with the JSON under audioInfo. The sheet then closes whether or not a
        // download started.
        tvDownloadNow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已下载过了");
                } else {
                    List<SongInfoEntify> downList = new ArrayList<>();
                    downList.add(list.get(selectPosition));
                    DownAudioInfoDbUtil.saveDownAudioInfoList(downList);
                    for (int i = 0; i < downList.size(); i++) {
                        Intent intent1 = new Intent(activity, DownloadService.class);
                        intent1.putExtra("audioInfo", JSON.toJSONString(downList.get(i)));
                        activity.startService(intent1);
                    }
                    ToastTool.normal("开始下载...");
                }
                popuWindow.dismiss();
            }
        });
        // Adds this single item with the album arguments and the list size. The sheet closes
        // whether the add succeeded, failed or was skipped because the item was already listed.
        tvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已经加入听单了");
                } else {
                    List<SongInfoEntify> joinList = new ArrayList<>();
                    joinList.add(list.get(selectPosition));
                    if (ListenListShowDbUtil.addListenListShow(joinList, albumType, albumTypeId, albumName, list.size())) {
                        ToastTool.normal("已加入听单");
                    }else {
                        ToastTool.normal("请选择要加入听单的节目");
                    }
                }
                popuWindow.dismiss();
            }
        });
    }


    /*
        AlbumActivity Fragmnet页
     */
    public void showAlbumAudioOperatePopuWidow(final View v, final List<AlbumListFgmtEntify.AudioListBean> list,
                                               final int selectPosition, final int albumType, final String albumTypeId,
                                               final String albumName) {
        // Action sheet for an album's AudioListBean entries. Before any table write, items go
        // through changSongList to become a one-element SongInfoEntify list. Batch actions are
        // handed to the album screen as EventBus events instead of opening a nested popup.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_album_audio_operate, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView tvAnchorName, tvJoinListenList, tvMoreAddOrCancel, tvDownloadNow, tvDownMoreOrCannel;
        LinearLayout llAboutAnchor, llMoreAddOrCancel, llDownMoreOrCannel;

        tvAnchorName = contentView.findViewById(R.id.tvAnchorName);
        llAboutAnchor = contentView.findViewById(R.id.llAboutAnchor);

        tvJoinListenList = contentView.findViewById(R.id.tvJoinListenList);
        llMoreAddOrCancel = contentView.findViewById(R.id.llMoreAddOrCancel);
        tvMoreAddOrCancel = contentView.findViewById(R.id.tvMoreAddOrCancel);

        tvDownloadNow = contentView.findViewById(R.id.tvDownloadNow);
        llDownMoreOrCannel = contentView.findViewById(R.id.llDownMoreOrCannel);
        tvDownMoreOrCannel = contentView.findViewById(R.id.tvDownMoreOrCannel);

        // Only the anchor name is filled in; this layout has no title row or album link.
        tvAnchorName.setText(list.get(selectPosition).getAuchor());

        // Labels are chosen at open time from the download and listen-list tables, keyed by the
        // bean's audio URL.
        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
            tvDownloadNow.setText("已下载本节目");
            tvDownMoreOrCannel.setText("查看下载");
        } else {
            tvDownloadNow.setText("下载当前节目");
            tvDownMoreOrCannel.setText("批量下载");
        }
        if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
            tvJoinListenList.setText("已下加入听单");
            tvMoreAddOrCancel.setText("取消加入");
        } else {
            tvJoinListenList.setText("加入到听单中");
            tvMoreAddOrCancel.setText("批量加入");
        }

        llAboutAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(activity, AnchorActivity.class);
                intent.putExtra("userID", list.get(selectPosition).getAuchorID());
                activity.startActivity(intent);
                popuWindow.dismiss();
            }
        });
        // Checks again at tap time. A new download saves the converted record and starts
        // DownloadService once for it. The sheet stays open.
        tvDownloadNow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已下载过了");
                } else {
                    List<SongInfoEntify> downList = changSongList(list, selectPosition);
                    DownAudioInfoDbUtil.saveDownAudioInfoList(downList);
                    for (int i = 0; i < downList.size(); i++) {
                        Intent intent1 = new Intent(activity, DownloadService.class);
                        intent1.putExtra("audioInfo", JSON.toJSONString(downList.get(i)));
                        activity.startService(intent1);
                    }
                    ToastTool.normal("开始下载...");
                }
            }
        });
        // If the item is already downloaded, this row opens MyStationActivity at pickFgmtIndex 1.
        // Otherwise it posts albumListShowOperateDownSelect for a subscriber to begin
        // multi-selection. The sheet closes in both cases.
        llDownMoreOrCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(list.get(selectPosition).getAudioUrl())) {
                    Intent intent = new Intent(activity, MyStationActivity.class);
                    intent.putExtra("pickFgmtIndex", 1);
                    activity.startActivity(intent);
                    popuWindow.dismiss();
                } else {
                    EventBus.getDefault().post(new PlayerEvent("albumListShowOperateDownSelect"));
                    popuWindow.dismiss();
                }
            }
        });
        // Joins only the converted item. A false return from addListenListShow shows the fallback
        // toast instead of success.
        tvJoinListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
                    ToastTool.normal("已经加入听单了");
                } else {
                    List<SongInfoEntify> joinList = changSongList(list, selectPosition);
                    if (ListenListShowDbUtil.addListenListShow(joinList, albumType, albumTypeId, albumName, list.size())) {
                        ToastTool.normal("已加入听单");
                    }else {
                        ToastTool.normal("请选择要加入听单的节目");
                    }
                }
            }
        });
        // When the item is already listed, its converted copy is deleted from the listen list.
        // Otherwise albumListShowOperateJoinSelect is posted for a subscriber to start
        // multi-selection. The sheet closes either way.
        llMoreAddOrCancel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (ListenListShowDbUtil.selectListenListShow(list.get(selectPosition).getAudioUrl())) {
                    List<SongInfoEntify> cancelJoinList = changSongList(list, selectPosition);
                    ListenListShowDbUtil.deleteListenListShow(cancelJoinList);
                    ToastTool.normal("取消加入听单");
                    popuWindow.dismiss();
                } else {
                    EventBus.getDefault().post(new PlayerEvent("albumListShowOperateJoinSelect"));
                    popuWindow.dismiss();
                }
            }
        });
    }

    /**
     * Maps one AudioListBean to a SongInfoEntify and wraps it in a new single-element list, the
     * shape the download and listen-list helpers accept. Audio size, clicks and order number are
     * turned into text, so a size of 2048 becomes 2048 as a string. selectPosition must be a valid
     * index, or list.get throws before anything is built.
     */
    public List<SongInfoEntify> changSongList(final List<AlbumListFgmtEntify.AudioListBean> list, final int selectPosition) {
        List<SongInfoEntify> songList = new ArrayList<>();
        SongInfoEntify songInfoEntify = new SongInfoEntify();
        songInfoEntify.setAudioID(list.get(selectPosition).getAudioID());
        songInfoEntify.setTitle(list.get(selectPosition).getTitle());
        songInfoEntify.setPicture(list.get(selectPosition).getPicture());
        songInfoEntify.setDuration(list.get(selectPosition).getDuration());
        songInfoEntify.setAudioSize(list.get(selectPosition).getAudioSize() + "");
        songInfoEntify.setAudioUrl(list.get(selectPosition).getAudioUrl());
        songInfoEntify.setAddDate(list.get(selectPosition).getAddDate());
        songInfoEntify.setAuchorID(list.get(selectPosition).getAuchorID());
        songInfoEntify.setRadioID(list.get(selectPosition).getRadioID());
        songInfoEntify.setClicks(list.get(selectPosition).getClicks() + "");
        songInfoEntify.setAuchor(list.get(selectPosition).getAuchor());
        songInfoEntify.setAuchor_picture(list.get(selectPosition).getAuchor_picture());
        songInfoEntify.setRadioName(list.get(selectPosition).getRadioName());
        songInfoEntify.setRadio_picture(list.get(selectPosition).getRadio_picture());
        songInfoEntify.setOrderNo(list.get(selectPosition).getOrderNo() + "");
        songInfoEntify.setFree(list.get(selectPosition).isFree());
        songInfoEntify.setCurrentProgress(0);//从0开始
        songList.add(songInfoEntify);
        return songList;
    }
}
