/*
 * Shows album rankings for three periods, Today, Month and AllTime, fetched in a single network
 * request and switched locally with a segmented tab bar. initView finds the views, builds the list
 * adapter, then initData fills the tabs, syncs the play-status icon and requests the ranking. On a
 * 200 reply the parsed result is kept in albumRankEntify and changeDataShow splits the list for
 * the tab held in selectPosition: entries 0 to 2 go to three header cards and the rest to the
 * RecyclerView. Tab changes and card clicks read the same two fields, so nothing is fetched again
 * when the period changes.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.tablayout.SegmentTabLayout;
import com.syrorex.gaozhongapp.tablayout.listener.OnTabSelectListener;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.AlbumRankEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专辑排行榜界面
 */

public class AlbumRankActivity extends BaseActivity {

    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private SegmentTabLayout stlTime;
    private RecyclerView rvAlbumRank;
    private ImageView ivSecond;
    private TextView tvTitleSecond;
    private TextView tvClicksSecond;
    private ImageView ivFirst;
    private TextView tvTitleFirst;
    private TextView tvClicksFirst;
    private ImageView ivThird;
    private TextView tvTitleThird;
    private TextView tvClicksThird;
    /**
     * Header cards for ranks one, two and three; each click handler reads index 0, 1 or 2 of the
     * ranking that selectPosition picks.
     */
    private RelativeLayout rlAlbumFirst;
    private RelativeLayout rlAlbumSecond;
    private RelativeLayout rlAlbumThird;

    /**
     * Renders the entries after the top three, so its first row is overall rank four.
     */
    private BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder> rvAlbumRankAdapter;

    /**
     * The order must match selectPosition and the switch cases: index 0 is Today, 1 is Month and 2
     * is AllTime.
     */
    private String[] mTitles = {"Today", "Month", "AllTime"};
    /**
     * One list object reused on every refresh: changeDataShow clears it and refills it before
     * handing it to the adapter.
     */
    private List<RecommendRadioEntify.JpRadioListBean> rvData = new ArrayList<>();
    /**
     * Stays null until a 200 reply is parsed, which is why hasRankEntry and changeDataShow test it
     * before use.
     */
    private AlbumRankEntify albumRankEntify;
    //0 为Today 1为Month 2为AllTime
    private int selectPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_rank;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * The adapter must exist before initData starts the request, because the response callback
     * ends in changeDataShow, which calls replaceData on it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        stlTime = (SegmentTabLayout) findViewById(R.id.stlTime);
        rvAlbumRank = (RecyclerView) findViewById(R.id.rvAlbumRank);
        ivSecond = (ImageView) findViewById(R.id.ivSecond);
        tvTitleSecond = (TextView) findViewById(R.id.tvTitleSecond);
        tvClicksSecond = (TextView) findViewById(R.id.tvClicksSecond);
        ivFirst = (ImageView) findViewById(R.id.ivFirst);
        tvTitleFirst = (TextView) findViewById(R.id.tvTitleFirst);
        tvClicksFirst = (TextView) findViewById(R.id.tvClicksFirst);
        ivThird = (ImageView) findViewById(R.id.ivThird);
        tvTitleThird = (TextView) findViewById(R.id.tvTitleThird);
        tvClicksThird = (TextView) findViewById(R.id.tvClicksThird);
        rlAlbumFirst = (RelativeLayout) findViewById(R.id.rlAlbumFirst);
        rlAlbumSecond = (RelativeLayout) findViewById(R.id.rlAlbumSecond);
        rlAlbumThird = (RelativeLayout) findViewById(R.id.rlAlbumThird);

        initRecycleView();
        initData();
    }

    private void initRecycleView() {
        rvAlbumRank.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not take over scroll gestures from an enclosing
        // scrolling view.
        rvAlbumRank.setNestedScrollingEnabled(false);
        // Allowed because adapter changes do not resize the RecyclerView itself.
        rvAlbumRank.setHasFixedSize(true);
        rvAlbumRank.setFocusable(false);
        // Binds one row: rank number, round-cornered cover, name, click count and a click that
        // opens the album.
        rvAlbumRankAdapter = new BaseQuickAdapter<RecommendRadioEntify.JpRadioListBean, BaseViewHolder>(R.layout.item_album_rank) {
            @Override
            protected void convert(BaseViewHolder helper, final RecommendRadioEntify.JpRadioListBean item) {
                int position = helper.getPosition();
                // The displayed rank is the holder position plus 4, padded to two digits: position
                // 0 shows "04", 5 shows "09", and 6 takes the else branch and shows "10".
                if (position < 6) {
                    position = position + 4;
                    helper.setText(R.id.tvPosition, "0" + position);
                } else {
                    position = position + 4;
                    helper.setText(R.id.tvPosition, position + "");
                }

                ImageView imageView = helper.getView(R.id.ivAlbum);
                // The picture field is a path appended to a fixed image host; the final argument
                // is passed to the helper's size or corner setting as 5.
                GlideDisplayImage.showMySizeCircleImg(AlbumRankActivity.this, "http://img.app.example" + item.getPicture(), imageView, 5);
                helper.setText(R.id.tvAlbum, item.getRadioName())
                        .setText(R.id.ctvAlbum, item.getClicks() + "")
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(AlbumRankActivity.this, AlbumActivity.class);
                                // Both the ID and the type are sent as strings, the same keys that
                                // the header card handlers use.
                                intent.putExtra("radioID", item.getRadioID() + "");
                                intent.putExtra("radioType", item.getRadioType() + "");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvAlbumRank.setAdapter(rvAlbumRankAdapter);
        // rvData is still empty here, so the list starts blank until the response arrives.
        rvAlbumRankAdapter.replaceData(rvData);
    }

    /**
     * Runs once from initView; a failed request leaves albumRankEntify null, and the cards then
     * ignore clicks.
     */
    private void initData() {
        //给时间标签赋值
        stlTime.setTabData(mTitles);
        //根据当前播放类型更新播放状态的图标ui
        upDatePlayStatusUi();

        startProgressDialog("加载中...");
        // A single call returns all three periods, so switching tabs later needs no further
        // request.
        Api.getInstance().service.getZjTopList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetZjTopList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only an exact 200 counts as success; any other status, including other
                        // 2xx codes, shows the network toast.
                        if (response.code() == 200) {
                            String stringJson = response.body();
                            // Replaces any earlier result and redraws for the tab currently
                            // selected, which may have changed while the request was pending.
                            albumRankEntify = JSON.parseObject(stringJson, AlbumRankEntify.class);
                            changeDataShow();
                            stopProgressDialog();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                            stopProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Every path through this callback, success or failure, closes the
                        // progress dialog opened before the request.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    /**
     * 接收从EventBus传过来的消息
     *
     * @param playerEvent
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Other PlayerEvent messages are ignored here.
        if ("updateUi".equals(playerEvent.getMsg())) {
            //更新播放图标
            upDatePlayStatusUi();
        }
    }

    /**
     * 根据当前播放类型更新播放状态的图标ui
     */
    private void upDatePlayStatusUi() {
        // With no song queue loaded, neither widget's visibility is changed, so the layout's
        // default state stays.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            //播放类型为1时显示动画
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // A missing "themeType" value counts as true, so the blue animation is the
                // default.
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

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AlbumRankActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        //选中不同的时间台
        stlTime.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectPosition = position;
                changeDataShow();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        rlAlbumFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Stops the click when data has not loaded or the chosen list has fewer than one
                // entry, so get(0) below cannot go out of range.
                if (!hasRankEntry(0)) {
                    return;
                }
                Intent intent = new Intent(AlbumRankActivity.this, AlbumActivity.class);
                // Must pick the same list that hasRankEntry checked; both use selectPosition.
                switch (selectPosition) {
                    case 0:
                        intent.putExtra("radioID", albumRankEntify.getToday().get(0).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getToday().get(0).getRadioType() + "");
                        break;
                    case 1:
                        intent.putExtra("radioID", albumRankEntify.getMonth().get(0).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getMonth().get(0).getRadioType() + "");
                        break;
                    case 2:
                        intent.putExtra("radioID", albumRankEntify.getAllTime().get(0).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getAllTime().get(0).getRadioType() + "");
                        break;
                }
                startActivity(intent);
            }
        });
        rlAlbumSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Needs at least two entries so that get(1) stays in range.
                if (!hasRankEntry(1)) {
                    return;
                }
                Intent intent = new Intent(AlbumRankActivity.this, AlbumActivity.class);
                switch (selectPosition) {
                    case 0:
                        intent.putExtra("radioID", albumRankEntify.getToday().get(1).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getToday().get(1).getRadioType() + "");
                        break;
                    case 1:
                        intent.putExtra("radioID", albumRankEntify.getMonth().get(1).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getMonth().get(1).getRadioType() + "");
                        break;
                    case 2:
                        intent.putExtra("radioID", albumRankEntify.getAllTime().get(1).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getAllTime().get(1).getRadioType() + "");
                        break;
                }
                startActivity(intent);
            }
        });
        rlAlbumThird.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Needs at least three entries so that get(2) stays in range.
                if (!hasRankEntry(2)) {
                    return;
                }
                Intent intent = new Intent(AlbumRankActivity.this, AlbumActivity.class);
                switch (selectPosition) {
                    case 0:
                        intent.putExtra("radioID", albumRankEntify.getToday().get(2).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getToday().get(2).getRadioType() + "");
                        break;
                    case 1:
                        intent.putExtra("radioID", albumRankEntify.getMonth().get(2).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getMonth().get(2).getRadioType() + "");
                        break;
                    case 2:
                        intent.putExtra("radioID", albumRankEntify.getAllTime().get(2).getRadioID() + "");
                        intent.putExtra("radioType", albumRankEntify.getAllTime().get(2).getRadioType() + "");
                        break;
                }
                startActivity(intent);
            }
        });
    }


    /**
     * Returns true only when albumRankEntify is loaded and the list for the current tab is
     * non-null with more than index entries; for example index 2 needs size 3 or more.
     */
    private boolean hasRankEntry(int index) {
        if (albumRankEntify == null) {
            return false;
        }
        // Any selectPosition other than 0 or 1 selects the AllTime list.
        List<RecommendRadioEntify.JpRadioListBean> list = selectPosition == 0 ? albumRankEntify.getToday()
                : selectPosition == 1 ? albumRankEntify.getMonth() : albumRankEntify.getAllTime();
        return list != null && list.size() > index;
    }

    /**
     * Nothing on this screen changes when the theme changes; the play animation colour is chosen
     * only in upDatePlayStatusUi.
     */
    @Override
    protected void changeThemeShow() {
    }

    /**
     * Redraws the header and the list for selectPosition; it is called after a successful response
     * and on each tab change.
     */
    private void changeDataShow() {
        // Cleared before the null check, so a refresh never appends to rows from another period.
        rvData.clear();
        //数据尚未加载时不刷新
        if (albumRankEntify == null) {
            return;
        }
        // Despite the name, this holds whichever period's list selectPosition chose.
        List<RecommendRadioEntify.JpRadioListBean> todayBeanList = null;
        switch (selectPosition) {
            case 0:
                todayBeanList = albumRankEntify.getToday();
                break;
            case 1:
                todayBeanList = albumRankEntify.getMonth();
                break;
            case 2:
                todayBeanList = albumRankEntify.getAllTime();
                break;
        }
        // The header needs three entries. When the chosen ranking is null or has fewer than three,
        // the cards are hidden and the list is emptied.
        if (todayBeanList != null && todayBeanList.size() >= 3) {
            rlAlbumFirst.setVisibility(View.VISIBLE);
            rlAlbumSecond.setVisibility(View.VISIBLE);
            rlAlbumThird.setVisibility(View.VISIBLE);
            // Header images use plain showImg with the same host prefix, not the rounded helper
            // used for rows.
            GlideDisplayImage.showImg(this, "http://img.app.example" + todayBeanList.get(0).getPicture(), ivFirst);
            tvTitleFirst.setText(todayBeanList.get(0).getRadioName() + "");
            tvClicksFirst.setText(todayBeanList.get(0).getClicks() + "");

            GlideDisplayImage.showImg(this, "http://img.app.example" + todayBeanList.get(1).getPicture(), ivSecond);
            tvTitleSecond.setText(todayBeanList.get(1).getRadioName() + "");
            tvClicksSecond.setText(todayBeanList.get(1).getClicks() + "");

            GlideDisplayImage.showImg(this, "http://img.app.example" + todayBeanList.get(2).getPicture(), ivThird);
            tvTitleThird.setText(todayBeanList.get(2).getRadioName() + "");
            tvClicksThird.setText(todayBeanList.get(2).getClicks() + "");

            // Everything past the top three goes to the list: with 10 entries, indices 3 to 9
            // become 7 rows, numbered 04 to 10 by the adapter.
            for (int i = 3; i < todayBeanList.size(); i++) {
                rvData.add(todayBeanList.get(i));
            }
        } else {
            // INVISIBLE rather than GONE keeps the header's space in the layout while hiding stale
            // cards.
            rlAlbumFirst.setVisibility(View.INVISIBLE);
            rlAlbumSecond.setVisibility(View.INVISIBLE);
            rlAlbumThird.setVisibility(View.INVISIBLE);
        }
        // Also runs when the list is too short, so the list is emptied there too.
        rvAlbumRankAdapter.replaceData(rvData);
    }
}
