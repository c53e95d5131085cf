/*
 * Builds a tabbed channel browser from a JSON channel list kept in local storage under
 * "channelData". The first tab shows all channels and each later tab shows one channel; both are
 * bound to a ViewPager and a SlidingTabLayout. initView finds the views before calling initData,
 * because initData fills the pager adapter and the tab strip. The inner adapter reads mTitles and
 * mFragments, which initData fills to the same length and order. Event bus messages recolor the
 * selected tab text on a theme change, or move the pager to a requested channel position.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.tablayout.SlidingTabLayout;
import com.syrorex.gaozhongapp.ui.channel.AllChannelFragment;
import com.syrorex.gaozhongapp.ui.channel.SingleChannelFragment;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowPopuWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelFragment extends BaseFragment {

    private ShowPopuWindow showPopuWindow;
    private SlidingTabLayout stlChannelFgmt;
    private LinearLayout llMore;
    private ViewPager vpChannelFgmt;

    private String[] mTitles;
    /**
     * Index 0 holds the AllChannelFragment, and index i holds the page for mTitles[i], so the
     * adapter serves titles and pages by the same position.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {

        showPopuWindow = new ShowPopuWindow(getActivity());
        stlChannelFgmt = rootView.findViewById(R.id.stlChannelFgmt);
        llMore = rootView.findViewById(R.id.llMore);
        vpChannelFgmt = rootView.findViewById(R.id.vpChannelFgmt);
        initData();
    }

    @Override
    public void setPageTag() {
        pageTag = "ChannelFragment";
    }

    private void initData() {

        // If parsing yields null, the list falls back to empty, which leaves only the leading
        // "all" tab.
        List<RecommendRadioEntify.ChannelListBean> channelList = JSON.parseArray(mLocalStorage.getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        // One extra slot holds the leading "all" tab; for example, 3 stored channels give 4
        // titles, with channel k at title index k+1.
        mTitles = new String[channelList.size() + 1];
        mTitles[0] = "全部";
        for (int i = 0; i < channelList.size(); i++) {
            mTitles[i + 1] = channelList.get(i).getChannelName();
        }

        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                AllChannelFragment allChannelFragment = new AllChannelFragment();
                allChannelFragment.setTitles(mTitles);
                mFragments.add(allChannelFragment);
            } else {
                SingleChannelFragment mySingleChannelFragment = new SingleChannelFragment();
                // Title index i maps back to channel i-1 because index 0 is taken by the "all"
                // tab; the channel ID is passed on as a string.
                mySingleChannelFragment.setTitle(mTitles[i], "" + channelList.get(i - 1).getChannelID());
                mFragments.add(mySingleChannelFragment);
            }
        }

        vpChannelFgmt.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        stlChannelFgmt.setViewPager(vpChannelFgmt, mTitles);
        vpChannelFgmt.setCurrentItem(0);
        // The offscreen limit equals the page count, so every channel page stays alive while
        // swiping instead of being rebuilt.
        vpChannelFgmt.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    protected void setListener() {

        llMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPopuWindow.showChannelPopu(llMore);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        String eventMsg = playerEvent.getMsg();
        if ("updateTheme".equals(eventMsg)) {
            // The default is true, so the blue-white color applies when no theme has been stored
            // yet.
            boolean isBlueWhiteTheme = mLocalStorage.getBoolean("themeType", true);
            if (isBlueWhiteTheme) {
                stlChannelFgmt.setTextSelectColor(Color.parseColor("#36a3ff"));
            } else {
                stlChannelFgmt.setTextSelectColor(Color.parseColor("#fa55d1"));
            }
        } else if ("channelFragmetToChannel".equals(eventMsg)) {
            // Returning early when the pager is already on the requested position skips a
            // redundant page change.
            if (vpChannelFgmt.getCurrentItem() == playerEvent.getFragmentChannelPosition()) {
                return;
            } else {
                vpChannelFgmt.setCurrentItem(playerEvent.getFragmentChannelPosition());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel;
    }

    /**
     * getCount and getPageTitle stay consistent only because initData fills mTitles and mFragments
     * to equal lengths; getItem returns the prebuilt fragments rather than creating new ones.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
