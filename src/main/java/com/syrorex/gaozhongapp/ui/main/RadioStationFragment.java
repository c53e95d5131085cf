/*
 * Hosts four child fragments in one container and switches among them by a tab index, while
 * keeping a small player strip in step with the app-wide play queue. initView binds the views and
 * calls initData, which adds or reattaches the children through initFragtmet, applies the selected
 * index through changeFgmtShow, and refreshes the player strip. Tab clicks and the event-bus
 * message that asks for the channel tab all set pickFgmtIndex, then recolor the tab titles, then
 * swap the visible child, in that order. The theme comes from the "themeType" boolean in
 * mLocalStorage and is read again on every refresh, so theme events only need to re-run the two
 * refresh methods.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorFragment;
import com.syrorex.gaozhongapp.ui.radiostation.ChannelFragment;
import com.syrorex.gaozhongapp.ui.radiostation.MyStationActivity;
import com.syrorex.gaozhongapp.ui.radiostation.RankingFragment;
import com.syrorex.gaozhongapp.ui.radiostation.RecommendFragment;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class RadioStationFragment extends BaseFragment {

    private TextView tvRecommend;
    private TextView tvRanking;
    private TextView tvChannel;
    private TextView tvAnchor;
    private TextView tvMyStation;
    private LinearLayout llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    private RecommendFragment recommendFragment;
    private RankingFragment rankingFragment;
    private ChannelFragment channelFragment;
    private AnchorFragment anchorFragment;

    // 0推荐，1排行，2频道，3主播
    private int pickFgmtIndex = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        tvRecommend= (TextView) rootView.findViewById(R.id.tvRecommend);
        tvRanking= (TextView) rootView.findViewById(R.id.tvRanking);
        tvChannel= (TextView) rootView.findViewById(R.id.tvChannel);
        tvAnchor= (TextView) rootView.findViewById(R.id.tvAnchor);
        tvMyStation= (TextView) rootView.findViewById(R.id.tvMyStation);
        llPlayer= (LinearLayout) rootView.findViewById(R.id.llPlayer);
        itvPlayStatus= (IconTextView) rootView.findViewById(R.id.itvPlayStatus);
        givPlayStatus= (GifImageView) rootView.findViewById(R.id.givPlayStatus);
        // initData runs only after every view field is assigned, because it recolors the tab
        // titles and changes the player views.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the title colors and the player strip pick up theme or
        // playback changes made while another screen was in front.
        changeTopTitleShow();
        //更新播放器界面
        upDatePlayStatusUi();
    }

    @Override
    public void setPageTag() {
        pageTag="RadioStationFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_station;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initFragtmet();
        changeFgmtShow();
        //更新播放器界面
        upDatePlayStatusUi();
    }

    /**
     * 更新播放器界面
     */
    private void upDatePlayStatusUi() {
        // When the queue is null or empty nothing is touched, so the strip keeps whatever
        // visibility and colors it already had.
        if (App.nowSongInfoEntifies!=null&&App.nowSongInfoEntifies.size()>0){
            // Only the entry at App.nowPlayPosition is checked: a play type of 1 shows the GIF
            // view and hides the icon, and any other value does the reverse. Both branches set the
            // GIF drawable and the icon color from the theme, so the hidden view is already themed
            // when it is next shown.
            if (App.nowSongInfoEntifies.size() != 0 && App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true when unset, which picks the blue drawable and color;
                // false picks pink.
                if (mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.blue));
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.pink));
                }
            } else {
                if (mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.blue));
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.pink));
                }

                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 改变显示的fragment
     */
    private void changeFgmtShow() {
        // Each case hides the other three children and shows the chosen one in a single
        // transaction, so one child is visible after the commit. Example: pickFgmtIndex 2 hides
        // anchor, recommend and ranking and shows channel. All four fields must be non-null here,
        // so initFragtmet has to run first.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (pickFgmtIndex){
            case 0:
                ft.hide(rankingFragment);
                ft.hide(channelFragment);
                ft.hide(anchorFragment);
                ft.show(recommendFragment);
                break;
            case 1:
                ft.hide(channelFragment);
                ft.hide(anchorFragment);
                ft.hide(recommendFragment);
                ft.show(rankingFragment);
                break;
            case 2:
                ft.hide(anchorFragment);
                ft.hide(recommendFragment);
                ft.hide(rankingFragment);
                ft.show(channelFragment);
                break;
            case 3:
                ft.hide(recommendFragment);
                ft.hide(rankingFragment);
                ft.hide(channelFragment);
                ft.show(anchorFragment);
                break;
            default:
                break;
        }
        // commit() schedules the change on the child manager instead of applying it immediately.
        ft.commit();
    }


    /**
     * 初始化Fragment并添加到activity中
     */
    private void initFragtmet() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Looking the children up by tag reuses instances the child FragmentManager restored after
        // recreation, so they are not added to flRadioStation a second time. Only missing children
        // are created, and they are added under the same tags so later lookups find them.
        recommendFragment = (RecommendFragment) getChildFragmentManager().findFragmentByTag("recommendFragment");
        rankingFragment = (RankingFragment) getChildFragmentManager().findFragmentByTag("rankingFragment");
        channelFragment = (ChannelFragment) getChildFragmentManager().findFragmentByTag("channelFragment");
        anchorFragment = (AnchorFragment) getChildFragmentManager().findFragmentByTag("anchorFragment");
        //将fragment添加到FrameLayout中
        if (recommendFragment == null) {
            recommendFragment =new RecommendFragment();
            ft.add(R.id.flRadioStation, recommendFragment, "recommendFragment");
        }
        if (rankingFragment == null) {
            rankingFragment=new RankingFragment();
            ft.add(R.id.flRadioStation, rankingFragment, "rankingFragment");
        }
        if (channelFragment == null) {
            channelFragment=new ChannelFragment();
            ft.add(R.id.flRadioStation, channelFragment, "channelFragment");
        }
        if (anchorFragment == null) {
            anchorFragment=new AnchorFragment();
            ft.add(R.id.flRadioStation, anchorFragment, "anchorFragment");
        }
        //一开始只显示第一个Fragment，其他Fragment先隐藏着
        ft.hide(rankingFragment);
        ft.hide(channelFragment);
        ft.hide(anchorFragment);
        ft.show(recommendFragment);
        ft.commit();
        //修改标题显示
        changeTopTitleShow();

    }

    /**
     * 改变标题栏显示
     */
    private void changeTopTitleShow() {
        // Each title is colored separately: the one matching pickFgmtIndex gets the theme color
        // (blue when themeType is true or unset, pink otherwise) and the others get dark gray.
        // Example: index 1 with themeType false makes tvRanking pink and the other three dark
        // gray.
        if (pickFgmtIndex==0){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvRecommend.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvRecommend.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvRecommend.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if (pickFgmtIndex==1){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvRanking.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvRanking.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvRanking.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if (pickFgmtIndex==2){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvChannel.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvChannel.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvChannel.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if (pickFgmtIndex==3){
            if (mLocalStorage.getBoolean("themeType",true)){
                tvAnchor.setTextColor(getResources().getColor(R.color.blue));
            }else {
                tvAnchor.setTextColor(getResources().getColor(R.color.pink));
            }
        }else {
            tvAnchor.setTextColor(getResources().getColor(R.color.darkgray));
        }
    }

    @Override
    protected void setListener() {
        //推荐
        tvRecommend.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Each tab handler returns early when its tab is already selected, which skips a
                // redundant transaction. Otherwise it updates the index, recolors the titles, then
                // swaps the child.
                if (pickFgmtIndex==0){
                    return;
                }
                pickFgmtIndex=0;
                //修改标题显示
                changeTopTitleShow();
                changeFgmtShow();
            }
        });
        //排行
        tvRanking.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex==1){
                    return;
                }
                pickFgmtIndex=1;
                //修改标题显示
                changeTopTitleShow();
                changeFgmtShow();
            }
        });
        //频道
        tvChannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex==2){
                    return;
                }
                pickFgmtIndex=2;
                //修改标题显示
                changeTopTitleShow();
                changeFgmtShow();
            }
        });
        //主播
        tvAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (pickFgmtIndex==3){
                    return;
                }
                pickFgmtIndex=3;
                //修改标题显示
                changeTopTitleShow();
                changeFgmtShow();
            }
        });
        //我的
        tvMyStation.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Always opens MyStationActivity with pickFgmtIndex 0 in the extras, whatever tab
                // this fragment is showing.
                Intent radioStationIntent=new Intent(getActivity(), MyStationActivity.class);
                radioStationIntent.putExtra("pickFgmtIndex",0);
                getActivity().startActivity(radioStationIntent);
            }
        });
        //播放器
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The player strip opens PlayerActivity with no extras.
                Intent radioStationIntent=new Intent(getActivity(), PlayerActivity.class);
                getActivity().startActivity(radioStationIntent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //接收反馈信息
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event){
        // ThreadMode.MAIN delivers this on the main thread, so it can change views directly.
        // "updateUi" refreshes only the player strip and "updateTheme" also recolors the titles.
        // "channelFragmetToChannel" switches to tab 2 by the same steps as a tab click and is
        // ignored when that tab is already selected. Any other message, including null, matches no
        // branch because equals is called on the literals.
        String msgEvent=event.getMsg();
        if("updateUi".equals(msgEvent)){
            upDatePlayStatusUi();
        }else if ("updateTheme".equals(msgEvent)){
            changeTopTitleShow();
            upDatePlayStatusUi();
        }else if ("channelFragmetToChannel".equals(msgEvent)){
            if (pickFgmtIndex==2){
                return;
            }
            pickFgmtIndex=2;
            //修改标题显示
            changeTopTitleShow();
            changeFgmtShow();
        }
    }
}
