/*
 * Lists downloaded audio stored in the DBFlow table DownAudioInfo, shows a total count and size,
 * and hands the list to the player. initView sets up the RecyclerView adapter before initData
 * queries the database, because initData pushes the rows into the adapter and reports the count to
 * the MyStationInterface given through setInterface. An event bus "updateUi" message reloads
 * everything from the database, while download progress events patch the in-memory row whose
 * audioUrl matches. Tapping a row's image or body copies every row into the shared App playlist
 * through setSongData, posts a "play" event and opens PlayerActivity.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.eventbus.DownloadEvent;
import com.syrorex.gaozhongapp.eventbus.MyStationInterface;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment {
    private TextView tvDownloadCount, tvDownloadSize;
    private RecyclerView rvDownloadList;
    private BaseQuickAdapter<DownAudioInfo, BaseViewHolder> rvDownloadListAdapter;
    private ShowPopuWindow showPopuWindow;
    /**
     * Holds the last query result. The adapter, the progress handler and setSongData all work on
     * this list, so playlist positions match the displayed row positions.
     */
    private List<DownAudioInfo> downAudioInfos;
    /**
     * initData calls this unconditionally, so setInterface must run before initView triggers the
     * first load.
     */
    private MyStationInterface myStationInterface;

    public void setInterface(MyStationInterface myStationInterface) {
        this.myStationInterface = myStationInterface;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showPopuWindow = new ShowPopuWindow(getActivity());
        tvDownloadCount = rootView.findViewById(R.id.tvDownloadCount);
        tvDownloadSize = rootView.findViewById(R.id.tvDownloadSize);
        rvDownloadList = rootView.findViewById(R.id.rvDownloadList);
        initRecyclerView();
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "DownloadFragment";
    }

    private void initRecyclerView() {
        rvDownloadList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDownloadList.setNestedScrollingEnabled(false);
        rvDownloadList.setHasFixedSize(true);
        rvDownloadList.setFocusable(false);
        rvDownloadListAdapter = new BaseQuickAdapter<DownAudioInfo, BaseViewHolder>(R.layout.item_download_list) {
            @Override
            protected void convert(BaseViewHolder viewHolder, DownAudioInfo item) {
                ImageView ivImg = viewHolder.getView(R.id.ivImg);
                // The stored picture path is appended to a fixed image host before the image is
                // loaded.
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.station.example" + item.picture, ivImg, 5);
                ProgressBar pbDownloadProgress = viewHolder.getView(R.id.pbDownloadProgress);
                IconTextView itvMore = viewHolder.getView(R.id.itvMore);
                // Finished downloads show the more-menu icon and unfinished ones show the progress
                // bar, so each row shows exactly one of the two.
                if (item.downloadComplete) {
                    pbDownloadProgress.setVisibility(View.GONE);
                    itvMore.setVisibility(View.VISIBLE);
                } else {
                    pbDownloadProgress.setVisibility(View.VISIBLE);
                    itvMore.setVisibility(View.GONE);
                    // A progress of zero or less resets the bar to zero.
                    if (item.downloadProgress > 0) {
                        pbDownloadProgress.setProgress(item.downloadProgress);
                    } else {
                        pbDownloadProgress.setProgress(0);
                    }
                }
                // Row numbers are zero-padded to three digits: position 0 shows "001" and position
                // 11 shows "012".
                DecimalFormat decimalFormat = new DecimalFormat("000");
                viewHolder.setText(R.id.tvNumber, decimalFormat.format(viewHolder.getPosition() + 1))
                        .setText(R.id.tvTitle, item.title)
                        .setText(R.id.tvAudioSize, DataUtil.getPrintSize(Long.parseLong(item.audioSize)))
                        .setText(R.id.tvRadioName, item.radioName)
                        .setText(R.id.tvAnchor, item.auchor)
                        .setOnClickListener(R.id.itvMore, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The popup is anchored on the count label and receives this row's
                                // record.
                                showPopuWindow.showDownloadFgmtOperatePopuWidow(tvDownloadCount, item);
                            }
                        })
                        .setOnClickListener(R.id.ivImg, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The playlist is rebuilt with this row's position as the start
                                // before "play" is posted, so the player reads the new list. The
                                // row body below repeats this same action.
                                setSongData(viewHolder.getPosition());
                                EventBus.getDefault().post(new PlayerEvent("play"));
                                Intent playerIntent = new Intent(getActivity(), PlayerActivity.class);
                                getActivity().startActivity(playerIntent);
                            }
                        })
                        .setOnClickListener(R.id.llClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                setSongData(viewHolder.getPosition());
                                EventBus.getDefault().post(new PlayerEvent("play"));
                                Intent playerIntent = new Intent(getActivity(), PlayerActivity.class);
                                getActivity().startActivity(playerIntent);
                            }
                        });
            }
        };
        rvDownloadList.setAdapter(rvDownloadListAdapter);
    }

    private void initData() {
        downAudioInfos = null;
        // The list is replaced with a fresh query on each load, so rows deleted or added elsewhere
        // show up after an "updateUi" reload.
        downAudioInfos = SQLite.select().from(DownAudioInfo.class).queryList();
        if (downAudioInfos != null) {
            rvDownloadListAdapter.replaceData(downAudioInfos);
            long downloadSize = 0;
            for (int i = 0; i < downAudioInfos.size(); i++) {
                // Sizes are summed as long values parsed from the string field; for example, rows
                // of "1000" and "2500" give 3500 before formatting.
                downloadSize = downloadSize + Long.parseLong("" + downAudioInfos.get(i).audioSize);
            }
            tvDownloadCount.setText("" + downAudioInfos.size());
            myStationInterface.setDownloadListCount("" + downAudioInfos.size());
            // The size label is hidden when getPrintSize renders the total as "0"; otherwise it is
            // shown with a "共 " prefix.
            if ("0".equals(DataUtil.getPrintSize(downloadSize))) {
                tvDownloadSize.setVisibility(View.GONE);
            } else {
                tvDownloadSize.setVisibility(View.VISIBLE);
                tvDownloadSize.setText("共 " + DataUtil.getPrintSize(downloadSize));
            }
        } else {
            // When the query returns null, the station still receives a count of "0".
            myStationInterface.setDownloadListCount("0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        String eventMsg = playerEvent.getMsg();
        if ("updateUi".equals(eventMsg)) {
           // "updateUi" triggers a full database reload rather than a per-row patch.
           upDateUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(DownloadEvent downloadEvent) {
        String eventMsg = downloadEvent.getMsg();
        if ("upDateDownloadProgressUi".equals(eventMsg)) {
            // Progress events are matched by audioUrl. Only the first matching row is updated, and
            // then the whole list is resubmitted so the adapter redraws the progress bar.
            for (int i = 0; i < downAudioInfos.size(); i++) {
                if (downloadEvent.getUrl().equals(downAudioInfos.get(i).audioUrl)) {
                    downAudioInfos.get(i).downloadProgress = downloadEvent.getDownloadProgress();
                    rvDownloadListAdapter.replaceData(downAudioInfos);
                    break;
                }
            }
        }
    }

    /**
     * Reloads through initData, so the count, total size and interface callback are all refreshed
     * together.
     */
    private void upDateUi() {
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    protected void setListener() {

    }

    /**
     * Fills the shared playlist in App static state. It is cleared first so entries from an
     * earlier list do not mix in, then filled with one SongInfoEntify per downloaded row in
     * display order, each starting at progress 0. nowPlayPosition indexes into that rebuilt list.
     */
    private void setSongData(int nowPlayPosition) {
        App.nowSongInfoEntifies.clear();
        for (int i = 0; i < downAudioInfos.size(); i++) {
            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(downAudioInfos.get(i).audioId);
            songInfoEntify.setTitle(downAudioInfos.get(i).title);
            songInfoEntify.setPicture(downAudioInfos.get(i).picture);
            songInfoEntify.setDuration(downAudioInfos.get(i).duration);
            songInfoEntify.setAudioSize(downAudioInfos.get(i).audioSize);
            songInfoEntify.setAudioUrl(downAudioInfos.get(i).audioUrl);
            songInfoEntify.setAddDate(downAudioInfos.get(i).addDate);
            songInfoEntify.setAuchorID(downAudioInfos.get(i).auchorId);
            songInfoEntify.setRadioID(downAudioInfos.get(i).radioId);
            songInfoEntify.setClicks(downAudioInfos.get(i).clicks);
            songInfoEntify.setAuchor(downAudioInfos.get(i).auchor);
            songInfoEntify.setAuchor_picture(downAudioInfos.get(i).auchorPicture);
            songInfoEntify.setRadioName(downAudioInfos.get(i).radioName);
            songInfoEntify.setRadio_picture(downAudioInfos.get(i).radioPicture);
            songInfoEntify.setOrderNo(downAudioInfos.get(i).orderNo);
            songInfoEntify.setFree(downAudioInfos.get(i).isFree);
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // Every playlist built here sets the start position, the downloads title, and album type
        // and ID fixed to 1, together with the entries above.
        App.nowPlayPosition = nowPlayPosition;
        App.nowSongsTitle = "我的下载";
        App.albumType = 1;
        App.albumTypeId = 1 + "";
    }
}
