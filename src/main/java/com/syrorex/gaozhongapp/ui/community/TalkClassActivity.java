/*
 * Shows a list of topic categories and a small playback indicator. initView parses the category
 * list from the JSON string in the "talkClassList" intent extra, binds the views, and then fills
 * the RecyclerView. Tapping a row opens TalkClassDetailsActivity for that category. The indicator
 * reads playback state shared through App and is redrawn whenever a PlayerEvent arrives on the
 * main thread. Parsing must run before initRecycleView, because the adapter is filled from
 * talkClassList only once, at setup.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.TalkCommunityFgmtEntify;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 这是对话分类
 */

public class TalkClassActivity extends BaseActivity {
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private RecyclerView rvTalkCommunityTop;
    private BaseQuickAdapter<TalkCommunityFgmtEntify.TopicTypeListBean, BaseViewHolder> rvTalkCommunityTopAdapter;
    /**
     * Backing list for the adapter, created empty so the adapter always gets a non-null list even
     * when no categories were passed in.
     */
    private List<TalkCommunityFgmtEntify.TopicTypeListBean> talkClassList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talk_class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        List<TalkCommunityFgmtEntify.TopicTypeListBean> talkClassLists = JSON.parseArray(getIntent().getStringExtra("talkClassList"), TalkCommunityFgmtEntify.TopicTypeListBean.class);
        // If parsing yields null or an empty list, talkClassList stays empty and the screen shows
        // no rows.
        if (talkClassLists != null && talkClassLists.size() > 0) {
            talkClassList.clear();
            talkClassList.addAll(talkClassLists);
        }
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        rvTalkCommunityTop = findViewById(R.id.rvTalkCommunityTop);
        // Runs after the views are bound, because both calls read fields set by the findViewById
        // calls above.
        initRecycleView();
        upDatePlayStatusUi();
    }

    /**
     * Does nothing when the App playlist is null or empty, so the indicator keeps whatever
     * visibility the layout gives it.
     */
    private void upDatePlayStatusUi() {
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Reads the entry at App.nowPlayPosition, so that index must be within the playlist.
            // Play type 1 swaps the icon for the animated GIF; any other value shows the static
            // icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // A missing "themeType" key defaults to true, which selects the blue animation.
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
    protected void changeThemeShow() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String type = event.getMsg();
        // Messages other than these two are ignored.
        if ("updateUi".equals(type)) {
            upDatePlayStatusUi();
        } else if ("updateTheme".equals(type)) {
            // The indicator is redrawn after the theme changes because the GIF resource depends on
            // the stored themeType.
            updateTheme();
            upDatePlayStatusUi();
        }

    }

    private void initRecycleView() {
        rvTalkCommunityTop.setLayoutManager(new LinearLayoutManager(this));
        rvTalkCommunityTop.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on updates.
        rvTalkCommunityTop.setHasFixedSize(true);
        rvTalkCommunityTop.setFocusable(false);
        rvTalkCommunityTopAdapter = new BaseQuickAdapter<TalkCommunityFgmtEntify.TopicTypeListBean, BaseViewHolder>(R.layout.item_talk_class) {
            @Override
            protected void convert(BaseViewHolder helper, TalkCommunityFgmtEntify.TopicTypeListBean item) {
                LinearLayout llBg = helper.getView(R.id.llBg);
                // The category colour must be a string that Color.parseColor accepts, such as
                // "#RRGGBB". Other values make it throw while the row is bound.
                llBg.setBackgroundColor(Color.parseColor(item.getTopiccategoryColor()));
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                // The image path from the item is appended to a fixed host prefix, so it is
                // expected to be a relative path.
                GlideDisplayImage.showImg(TalkClassActivity.this, "http://img.example" + item.getTopiccategoryImg(), ivIcon);
                helper.setText(R.id.tvName, item.getTopiccategoryName()).setText(R.id.tvDesc, item.getTopiccategoryDesc()).setOnClickListener(R.id.llBg, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(TalkClassActivity.this, TalkClassDetailsActivity.class);
                        // The numeric ID is sent as a String extra, so the receiving screen must
                        // read it with getStringExtra.
                        intent.putExtra("categoryID", item.getID() + "");
                        intent.putExtra("categoryName", item.getTopiccategoryName());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }
        };
        rvTalkCommunityTop.setAdapter(rvTalkCommunityTopAdapter);

        // This is the only place the adapter gets data. Changes made to talkClassList later are
        // not shown until the adapter is given the list again.
        rvTalkCommunityTopAdapter.replaceData(talkClassList);
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes this screen and returns to the one that launched it.
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the full player screen without extras, since that screen takes its
                // playback state from the shared App fields.
                Intent intent = new Intent(TalkClassActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

}
