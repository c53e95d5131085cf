/*
 * Hosts a four-tab community screen whose tabs (find, follow, talk, rank) are child fragments
 * stacked in one container and switched by hiding all but the selected one. pickFgmtIndex holds
 * which tab is selected: the tab title clicks and the "communityFragmentChangeFind" event set it,
 * then changeTopTitleShow recolours the titles and changeFgmtShow applies the visibility. initView
 * must run first, since it binds the views and creates or recovers the children that later
 * transactions hide and show. A mini player strip mirrors the shared playback list in App, is
 * refreshed on resume and on player events, and opens PlayerActivity when tapped.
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
import com.syrorex.gaozhongapp.ui.community.FindCommunityFragment;
import com.syrorex.gaozhongapp.ui.community.FollowCommunityFragment;
import com.syrorex.gaozhongapp.ui.community.MyCommunityActivity;
import com.syrorex.gaozhongapp.ui.community.RankCommunityFragment;
import com.syrorex.gaozhongapp.ui.community.TalkCommunityFragment;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 动态界面
 */

public class CommunityFragment extends BaseFragment {

    private TextView tvFindCommunity;
    private TextView tvFollowCommunity;
    private TextView tvTalkCommunity;
    private TextView tvRankCommunity;
    private TextView tvMyCommunity;

    /**
     * Selected tab: 0 find, 1 follow, 2 talk, 3 rank. It is not saved, so a recreated fragment
     * starts again on find even when its children were restored under their tags.
     */
    private int pickFgmtIndex = 0;
    private LinearLayout llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private FindCommunityFragment findCommunityFragment;
    private FollowCommunityFragment followCommunityFragment;
    private TalkCommunityFragment talkCommunityFragment;
    private RankCommunityFragment rankCommunityFragment;

    /**
     * Data setup runs only after every view is bound, because initData recolours the titles and
     * the player strip through these fields.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvFindCommunity = (TextView) rootView.findViewById(R.id.tvFindCommunity);
        tvFollowCommunity = (TextView) rootView.findViewById(R.id.tvFollowCommunity);
        tvTalkCommunity = (TextView) rootView.findViewById(R.id.tvTalkCommunity);
        tvRankCommunity = (TextView) rootView.findViewById(R.id.tvRankCommunity);
        tvMyCommunity = (TextView) rootView.findViewById(R.id.tvMyCommunity);
        llPlayer = (LinearLayout) rootView.findViewById(R.id.llPlayer);
        itvPlayStatus = (IconTextView) rootView.findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) rootView.findViewById(R.id.givPlayStatus);
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "CommunityFragment";
    }

    /**
     * Order matters: the children must exist before changeFgmtShow hides and shows them. The
     * player strip is set from App state here so it is right before the first resume.
     */
    private void initData() {
        initFragtmet();
        changeFgmtShow();
        //更新播放状态控件UI
        upDatePlayStatusUi();
    }


    /**
     * Reapplies title colours and the player strip on every return, so a theme or track change
     * made while another screen was in front shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeTopTitleShow();
        upDatePlayStatusUi();
    }

    /**
     * 更新播放状态控件UI
     */
    private void upDatePlayStatusUi() {
        // Does nothing while the playback list is null or empty, leaving the strip as the layout
        // or the last call left it. App.nowPlayPosition must be a valid index into the list, or
        // get throws.
        if(App.nowSongInfoEntifies!=null&&App.nowSongInfoEntifies.size()>0){
            // Play type 1 shows the animated gif; any other value shows the static icon instead.
            if(App.nowSongInfoEntifies.size()!=0&&App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType()==1){
                //显示gif
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true, so with no stored preference the blue resources are
                // used; only a stored false selects pink.
                if(mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.blue));
                }else{
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.pink));
                }
            }else{
                // The icon colour is set before it is made visible, and the gif view still gets
                // the matching drawable even though it is hidden next.
                if(mLocalStorage.getBoolean("themeType",true)){
                    //显示静态图
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.blue));
                }else{
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                    itvPlayStatus.setTextColor(getResources().getColor(R.color.pink));
                }
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换Fragment显示
     */
    private void changeFgmtShow() {
        // Builds one transaction that hides the other three children and shows the selected one,
        // so after commit only one tab is visible. Example: pickFgmtIndex 2 hides rank, find and
        // follow and shows talk.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (pickFgmtIndex){
            case 0:
                ft.hide(followCommunityFragment);
                ft.hide(talkCommunityFragment);
                ft.hide(rankCommunityFragment);
                ft.show(findCommunityFragment);
                break;
            case 1:
                ft.hide(talkCommunityFragment);
                ft.hide(rankCommunityFragment);
                ft.hide(findCommunityFragment);
                ft.show(followCommunityFragment);
                break;
            case 2:
                ft.hide(rankCommunityFragment);
                ft.hide(findCommunityFragment);
                ft.hide(followCommunityFragment);
                ft.show(talkCommunityFragment);
                break;
            case 3:
                ft.hide(findCommunityFragment);
                ft.hide(followCommunityFragment);
                ft.hide(talkCommunityFragment);
                ft.show(rankCommunityFragment);
                break;
        }
        // An index outside 0 to 3 matches no case and commits an empty transaction, so the tab
        // already showing stays visible.
        ft.commit();
    }

    /**
     * 初始化切换的Fragment
     */
    private void initFragtmet() {
        // All four children are added to the same container once and then toggled with hide/show,
        // so each keeps its state while hidden. Children restored under their tags are reused
        // rather than added again.
        findCommunityFragment = (FindCommunityFragment) getChildFragmentManager().findFragmentByTag("find");
        // The find tag stands for all four children: when it is found, the other three are looked
        // up under their tags and no transaction is built here; their visibility is then set by
        // the changeFgmtShow call in initData.
        if (findCommunityFragment != null) {
            followCommunityFragment = (FollowCommunityFragment) getChildFragmentManager().findFragmentByTag("follow");
            talkCommunityFragment = (TalkCommunityFragment) getChildFragmentManager().findFragmentByTag("talk");
            rankCommunityFragment = (RankCommunityFragment) getChildFragmentManager().findFragmentByTag("rank");
            changeTopTitleShow();
            return;
        }
        // First creation: all four are added under fixed tags so a later recreation can find them
        // again.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        findCommunityFragment = new FindCommunityFragment();
        followCommunityFragment = new FollowCommunityFragment();
        talkCommunityFragment = new TalkCommunityFragment();
        rankCommunityFragment = new RankCommunityFragment();

        ft.add(R.id.flCommunity, findCommunityFragment, "find");
        ft.add(R.id.flCommunity, followCommunityFragment, "follow");
        ft.add(R.id.flCommunity, talkCommunityFragment, "talk");
        ft.add(R.id.flCommunity, rankCommunityFragment, "rank");

        // Initial visibility matches pickFgmtIndex 0, the field's starting value.
        ft.hide(followCommunityFragment);
        ft.hide(talkCommunityFragment);
        ft.hide(rankCommunityFragment);
        ft.show(findCommunityFragment);
        ft.commit();

        //改变TextView字体颜色
        changeTopTitleShow();
    }

    /**
     * 改变TextView字体颜色
     */
    private void changeTopTitleShow() {
        // Each of the four titles is decided on its own: the selected one takes the theme colour
        // (blue unless themeType is false, pink then) and the rest turn dark gray. The My
        // Community title is never recoloured here.
        if(pickFgmtIndex==0){
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvFindCommunity.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvFindCommunity.setTextColor(getResources().getColor(R.color.pink));
            }
        }else{
            tvFindCommunity.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if(pickFgmtIndex==1){
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvFollowCommunity.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvFollowCommunity.setTextColor(getResources().getColor(R.color.pink));
            }
        }else{
            tvFollowCommunity.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if(pickFgmtIndex==2){
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvTalkCommunity.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvTalkCommunity.setTextColor(getResources().getColor(R.color.pink));
            }
        }else{
            tvTalkCommunity.setTextColor(getResources().getColor(R.color.darkgray));
        }
        if(pickFgmtIndex==3){
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvRankCommunity.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvRankCommunity.setTextColor(getResources().getColor(R.color.pink));
            }
        }else{
            tvRankCommunity.setTextColor(getResources().getColor(R.color.darkgray));
        }
    }

    @Override
    protected void setListener() {
        tvFindCommunity.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping the already selected tab returns early, so no transaction or recolouring
                // happens. Otherwise the index is set first because both following calls read it.
                if(pickFgmtIndex==0){
                    return;
                }else{
                    pickFgmtIndex=0;
                    changeTopTitleShow();
                    changeFgmtShow();
                }
            }
        });
        tvFollowCommunity.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                if(pickFgmtIndex==1){
                    return;
                }else{
                    pickFgmtIndex=1;
                    changeTopTitleShow();
                    changeFgmtShow();
                }
            }
        });
        tvTalkCommunity.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                if(pickFgmtIndex==2){
                    return;
                }else{
                    pickFgmtIndex=2;
                    changeTopTitleShow();
                    changeFgmtShow();
                }
            }
        });
        tvRankCommunity.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                if(pickFgmtIndex==3){
                    return;
                }else{
                    pickFgmtIndex=3;
                    changeTopTitleShow();
                    changeFgmtShow();
                }
            }
        });
        // Opens MyCommunityActivity instead of switching tabs, so pickFgmtIndex is left unchanged.
        tvMyCommunity.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MyCommunityActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The player strip opens the full player screen whether or not the playback list has
        // anything in it.
        llPlayer.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the handlers can touch the views directly. updateUi
     * refreshes only the player strip; updateTheme also recolours the tab titles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String msg = event.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        } else if ("updateTheme".equals(msg)) {
            changeTopTitleShow();
            upDatePlayStatusUi();
        }else if("communityFragmentChangeFind".equals(msg)){
            pickFgmtIndex=0;
            changeTopTitleShow();
            changeFgmtShow();
        }
    }

    /**
     * Layout for this fragment; it must contain flCommunity and every view id bound in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }
}
