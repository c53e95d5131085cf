/*
 * Shows the shared play queue in App.nowSongInfoEntifies as a paged list, from which the user can
 * start playback, open an operations popup, or jump to an album or anchor page. Each onResume
 * works out membership from the stored login finish time, then fetches the purchased-radio list.
 * On success it resets paging and runs initData, then loadData, then setShowData, which copies
 * pages of the queue into nowShowData for the adapter. Row clicks post a "play" PlayerEvent.
 * playerEvent then rebinds the rows on "updateUi", or drops the removed indexes on
 * "removeAudioUpdateUi".
 */
package com.syrorex.gaozhongapp.player.fragment;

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
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.album.SelfBuildAlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;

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

public class AudioListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rvListFgmt;
    private TextView tvItemCount;
    private TextView tvClassTitle;
    private BaseQuickAdapter<SongInfoEntify, BaseViewHolder> rvListAdapter;

    private SmartRefreshLayout srlListFgmt;
    /**
     * Rows gathered across pages. They are cleared when pageCount is 0, appended to on each
     * load-more, and always handed to the adapter as one whole list.
     */
    private List<SongInfoEntify> nowShowData = new ArrayList<>();
    /**
     * Upper bound on the number of items one setShowData call appends.
     */
    private int size = 10;
    /**
     * Zero-based page index: 0 rebuilds from the top, and onLoadMore increments it before building
     * the next page.
     */
    private int pageCount = 0;
    private LinearLayout llJumpAlbum;
    private ShowPopuWindow showPopuWindow;
    /**
     * Set in onResume from the login finish time. When true, every row hides the try-listen badge
     * whatever the item's price or purchase state.
     */
    private boolean isMember = false;
    private LoginEntify loginData;
    /**
     * Purchased radios from the last successful response, matched against rows by RadioID. Null
     * until the first 200 response arrives.
     */
    private List<BuyListEntify> buyListEntifies;

    @Override
    public void initView(Bundle savedInstanceState) {
        // onResume reads the finish time from this object, so the stored login JSON must parse to
        // a non-null value before the fragment resumes.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        rvListFgmt = rootView.findViewById(R.id.rvListFgmt);
        tvItemCount = rootView.findViewById(R.id.tvItemCount);
        tvClassTitle = rootView.findViewById(R.id.tvClassTitle);
        srlListFgmt = rootView.findViewById(R.id.srlListFgmt);
        llJumpAlbum = rootView.findViewById(R.id.llJumpAlbum);
        showPopuWindow = new ShowPopuWindow(getActivity());
        // The adapter is built and attached here, so queue rows show before the network request
        // started in onResume has finished.
        initRefrshlayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or empty finish time means no membership, and no date parsing is attempted.
        if (loginData.getFinishTime() == null || "".equals(loginData.getFinishTime())) {

            isMember = false;

        } else {


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                // Slashes are turned into dashes so that slash-separated dates fit the dash-based
                // pattern above.
                date = sdf.parse(loginData.getFinishTime().replace("/", "-"));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only a positive day count from DateUtil marks the user as a member; zero or a
            // negative count means not a member.
            int day = DateUtil.getDaysBetweenTwoDate(new Date(), date);

            if (day > 0) {

                isMember = true;

            } else {

                isMember = false;

            }

        }

        startProgressDialog("加载中...");

        // Fetches the purchased-radio list that convert consults when deciding which paid rows
        // still show the try-listen badge.
        Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetYgRadioList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 replaces buyListEntifies and rebuilds the first page. Any
                        // other code keeps the previous list and only shows a toast.
                        if (response.code() == 200) {
                            String s = response.body();
                            buyListEntifies = JSON.parseArray(s, BuyListEntify.class);
                            // Resetting to page 0 makes setShowData clear nowShowData instead of
                            // appending a second copy of the first page.
                            pageCount = 0;
                            initData();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }

                        // Called after both branches, and again in onFailure, so the loading
                        // dialog closes whatever the response code is.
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
    public void setPageTag() {
        pageTag = "AudioListFragment";
    }

    private void initRefrshlayout() {


        // Refresh and load-more both go through setShowData and differ only in pageCount: 0
        // rebuilds from the top, and an incremented value appends the next page.
        srlListFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageCount++;
                setShowData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageCount = 0;
                setShowData();
            }
        });

        // 设置经典风格的 Header
        srlListFgmt.setRefreshHeader(new ClassicsHeader(context));


        rvListAdapter = new BaseQuickAdapter<SongInfoEntify, BaseViewHolder>(R.layout.item_audio_list_fgmt) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SongInfoEntify item) {
                String imgUrl;
                ImageView ivImg = viewHolder.getView(R.id.ivImg);
                // The item's picture path is appended to a fixed image host prefix.
                imgUrl = "http://img.example" + item.getPicture();

                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgUrl, ivImg, 5);

                TextView tvNumber = viewHolder.getView(R.id.tvNumber);
                IconTextView itvPause = viewHolder.getView(R.id.itvPause);
                GifImageView givPlay = viewHolder.getView(R.id.givPlay);
                TextView tvTitle = viewHolder.getView(R.id.tvTitle);
                TextView tvPlayTime = viewHolder.getView(R.id.tvPlayTime);
                TextView tvAddTime = viewHolder.getView(R.id.tvAddTime);
                TextView tvClicks = viewHolder.getView(R.id.tvClicks);
                TextView tvAnchor = viewHolder.getView(R.id.tvAnchor);
                IconTextView itvMore = viewHolder.getView(R.id.itvMore);
                LinearLayout llItemClick = viewHolder.getView(R.id.llItemClick);
                LinearLayout llTryListen = viewHolder.getView(R.id.llTryListen);
                // Members and free items skip the purchase check. Otherwise the item counts as
                // bought only if its RadioID appears in the purchased list.
                if (isMember || item.isFree()) {

                    llTryListen.setVisibility(View.GONE);
                    itvMore.setVisibility(View.VISIBLE);

                } else {
                    boolean isBuy = false;
                    if (buyListEntifies != null && buyListEntifies.size() > 0) {

                        // Scans every purchase. Any match sets isBuy, and later non-matching
                        // entries never reset it.
                        for (int n = 0; n < buyListEntifies.size(); n++) {


                            if (buyListEntifies.get(n).getRadioID().equals(item.getRadioID())) {

                                isBuy = true;

                            }
                        }

                    }

                    // Unbought paid items show the try-listen badge and hide the more button, so
                    // their operations popup cannot be opened from this row.
                    if (isBuy) {

                        llTryListen.setVisibility(View.GONE);
                        itvMore.setVisibility(View.VISIBLE);

                    } else {

                        llTryListen.setVisibility(View.VISIBLE);
                        itvMore.setVisibility(View.GONE);

                    }
                }
                // The current track is matched by audio URL rather than by row index, and the row
                // that matches replaces its number with a play-state icon.
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl().equals(item.getAudioUrl())) {

                    tvNumber.setVisibility(View.GONE);

                    // A playType of 1 shows the animated gif. Any other value shows the static
                    // pause icon instead.
                    if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {

                        itvPause.setVisibility(View.GONE);
                        givPlay.setVisibility(View.VISIBLE);
                        // themeType defaults to true, which selects the blue animation; false
                        // selects the pink one.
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

                    // Pads to three digits, so adapter position 4 is shown as 005.
                    DecimalFormat df = new DecimalFormat("000");

                    tvNumber.setText(df.format(viewHolder.getPosition() + 1));


                }
                tvTitle.setText(item.getTitle());


                // A stored progress record, keyed by audio URL, replaces the duration text with
                // either a finished label or a listened percentage.
                PlayProgressInfo info = PlayProgressInfoDbUtil.selectSingleAudioInfo(item.getAudioUrl());


                if (info != null) {
                    if (info.playComplete == 1) {

                        tvPlayTime.setText("已听完");

                    } else {

                        // getPercentage must return an integer-formatted string, or
                        // Integer.parseInt throws while the row is being bound.
                        tvPlayTime.setText("已听 " + Integer.parseInt(DataUtil.getPercentage(info.progressCount, info.durationCount)) + " %");

                    }

                } else {

                    // With no stored record, the item's duration string is parsed as an int and
                    // formatted by DateUtil.getTime.
                    tvPlayTime.setText(DateUtil.getTime(Integer.parseInt(item.getDuration())));
                }


                // The T separator is swapped for a space so the add date fits the space-separated
                // pattern passed alongside it.
                tvAddTime.setText(DateUtil.getCountDownDate(item.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));

                tvClicks.setText(item.getClicks());

                tvAnchor.setText(item.getAuchor());


                itvMore.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        // The id passed to the popup follows App.albumType: the anchor id when it
                        // is 6, the radio id when it is 7, and an empty string otherwise. The
                        // other arguments are the same in all three calls.
                        if (App.albumType == 6) {

                            showPopuWindow.showAudioOperatePopuWidow(
                                    tvClassTitle, App.nowSongInfoEntifies, viewHolder.getPosition(), 128, App.albumType, item.getAuchorID(), App.nowSongsTitle);


                        } else if (App.albumType == 7) {

                            showPopuWindow.showAudioOperatePopuWidow(
                                    tvClassTitle, App.nowSongInfoEntifies, viewHolder.getPosition(), 128, App.albumType, item.getRadioID(), App.nowSongsTitle);

                        } else {

                            showPopuWindow.showAudioOperatePopuWidow(
                                    tvClassTitle, App.nowSongInfoEntifies, viewHolder.getPosition(), 128, App.albumType, "", App.nowSongsTitle);

                        }


                    }
                });
                ivImg.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        // Tapping the image or the row does the same thing: it sets the shared
                        // play position and posts "play". playerEvent closes this dialog when
                        // "updateUi" arrives.
                        startProgressDialog("加载中...");

                        // The adapter position is used as an index into App.nowSongInfoEntifies.
                        // The two line up because setShowData fills nowShowData in queue order,
                        // starting from index 0.
                        App.nowPlayPosition = viewHolder.getPosition();

                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                });
                llItemClick.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        startProgressDialog("加载中...");

                        App.nowPlayPosition = viewHolder.getPosition();

                        EventBus.getDefault().post(new PlayerEvent("play"));

                    }
                });


            }
        };
        rvListAdapter.openLoadAnimation();
        rvListFgmt.setLayoutManager(new LinearLayoutManager(context));
        rvListFgmt.setAdapter(rvListAdapter);
        // The adapter starts with the full queue. The first setShowData call later replaces it
        // with just the first page.
        rvListAdapter.replaceData(App.nowSongInfoEntifies);


    }

    /**
     * Appends up to size items from App.nowSongInfoEntifies, starting at pageCount * 10. For
     * example, with 23 items, page 2 starts at index 20 and adds three items; page 3 adds none,
     * shows a toast and leaves the adapter unchanged.
     */
    private void setShowData() {
        if (pageCount == 0) {
            nowShowData.clear();

        }
        int addSize = 0;

        for (int i = 0; i < size; i++) {
            if ((pageCount * 10 + i) < App.nowSongInfoEntifies.size()) {
                addSize++;
                nowShowData.add(App.nowSongInfoEntifies.get(pageCount * 10 + i));

            }

        }

        // An empty page shows a toast only on load-more. A refresh over an empty queue stays
        // silent and leaves the adapter's data untouched.
        if (addSize == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有音频啦...");
            }

        } else {
            rvListAdapter.replaceData(nowShowData);

        }
        // Both finish calls run on every path, so neither the refresh header nor the load-more
        // footer is left spinning.
        srlListFgmt.finishRefresh();
        srlListFgmt.finishLoadMore();
    }

    private void initData() {
        loadData();
    }

    @Override
    protected void setListener() {
        llJumpAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // The jump target follows App.albumType. 7 opens AlbumActivity for the playing
                // item's radio, 6 opens AnchorActivity for its anchor, and any other value opens
                // SelfBuildAlbumActivity with AlbumType 3.
                if (App.albumType == 7) {

                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    // Uses the currently playing item, not the tapped row, to pick the radio id.
                    intent.putExtra("radioID", "" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getRadioID());
                    intent.putExtra("radioType", "ZJ");
                    getActivity().startActivity(intent);

                } else if (App.albumType == 6) {

                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                    intent.putExtra("userID", "" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getAuchorID());
                    getActivity().startActivity(intent);

                } else {

                    Intent intent = new Intent(getActivity(), SelfBuildAlbumActivity.class);
                    intent.putExtra("AlbumType", 3);
                    getActivity().startActivity(intent);

                }


            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_list;
    }

    private void loadData() {

        setShowData();
        // The count and title describe the whole queue, not just the visible page.
        tvItemCount.setText("共 " + App.nowSongInfoEntifies.size() + " 节");
        tvClassTitle.setText(App.nowSongsTitle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Runs on the main thread because it touches the popup, the adapter and the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String msg = event.getMsg();
        if ("updateUi".equals(msg)) {

            if (showPopuWindow != null) {

                // A channel position of 888 dismisses the popup with false; any other value
                // dismisses it with true.
                if (event.getFragmentChannelPosition() == 888) {

                    showPopuWindow.popuDismiss(false);

                } else {
                    showPopuWindow.popuDismiss(true);
                }

            }

            // Rebinding makes each row re-check which item is playing and redraw its play-state
            // icon.
            rvListAdapter.replaceData(nowShowData);


            // Closes the dialog opened by a row click once the player reports the UI update.
            stopProgressDialog();
        } else if ("removeAudioUpdateUi".equals(msg)) {

            // Each listed index is removed from both nowShowData and the shared queue.
            // nowPlayPosition is lowered by one for each removed index below it.
            List<Integer> removeAudioIndexList = event.getRemoveAudioIndexList();
            if (removeAudioIndexList != null) {


                for (int i = 0; i < removeAudioIndexList.size(); i++) {
                    int index = removeAudioIndexList.get(i);
                    // Each bounds check skips the list it guards when the index is past its end,
                    // instead of throwing.
                    if (index < nowShowData.size()) {

                        nowShowData.remove(index);

                    }

                    if (index < App.nowSongInfoEntifies.size()) {

                        App.nowSongInfoEntifies.remove(index);

                    }

                    if (index < App.nowPlayPosition) {

                        App.nowPlayPosition--;

                    }


                }
                // The adapter is rebound only when an index list was supplied; a null list leaves
                // everything unchanged.
                rvListAdapter.replaceData(nowShowData);
            }

        }
    }

}
