/*
 * Checks the channel tab and the channel picker against the channel list stored under
 * "channelData". The pager holds an all page plus channel pages, and a channel tapped on the
 * recommend tab switches to its page. With nothing stored, only the all page remains. In
 * ChannelActivity the switches write each channel's chosen flag back to that storage, keep at
 * least four chosen, and the recommend tab then lists the chosen channels.
 */
package com.syrorex.gaozhongapp.ui.channel;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.ui.radiostation.RadioTestBase;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch.ielse.view.SwitchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends RadioTestBase {

    @Test
    public void channelTabsShowAllAndEachChannelsAlbums() {
        View root = tab(R.id.tvChannel);
        ViewPager pager = root.findViewById(R.id.vpChannelFgmt);
        // Seven pages, and page 0 is the all page.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertTrue(list(root, R.id.rvAllChannel).getAdapter().getItemCount() >= 2);
        // a channel tapped on the recommend tab opens its page on the channel tab
        tap(root.findViewById(R.id.tvRecommend));
        // The fourth channel row on the recommend tab (child 3) must switch the pager to item 4.
        tap(list(root, R.id.rvChannel).getChildAt(3).findViewById(R.id.llItemClick));
        assertTrue(pager.isShown());
        assertEquals(4, pager.getCurrentItem());
        View page = null;
        // Pages are matched by their title text, not by child index, because the pager's child
        // views need not follow item order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("最热专辑 - 数学".equals(text(pager.getChildAt(i), R.id.tvTitle))) {
                page = pager.getChildAt(i);
            }
        }
        assertEquals(2, list(page, R.id.rvNewestSingleChannel).getAdapter().getItemCount());
    }

    @Test
    public void noStoredChannelListShowsOnlyTheAllTab() {
        // the channel list is stored only once CountDownActivity has fetched it
        new LocalStorage(RuntimeEnvironment.getApplication()).putString("channelData", "");
        View root = tab(R.id.tvChannel);
        ViewPager pager = root.findViewById(R.id.vpChannelFgmt);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        tap(root.findViewById(R.id.tvRecommend));
        tap(root.findViewById(R.id.llChannelEdit));
        ChannelActivity channels = start(ChannelActivity.class, next());
        assertEquals(0, list(channels.getWindow().getDecorView(), R.id.rvChannel).getAdapter().getItemCount());
    }

    @Test
    public void chooseVisibleChannelsKeepsAtLeastFour() {
        View recommend = tab(0);
        // The seeded list starts with 4 channels chosen for the recommend tab.
        assertEquals(4, list(recommend, R.id.rvChannel).getAdapter().getItemCount());
        tap(recommend.findViewById(R.id.llChannelEdit));
        ChannelActivity channels = start(ChannelActivity.class, next());
        RecyclerView rows = list(channels.getWindow().getDecorView(), R.id.rvChannel);
        // 物理 chosen; then 单词 may go, and 听力 may not (four stay)
        SwitchView physics = rows.getChildAt(4).findViewById(R.id.svSelect);
        tap(physics);
        assertTrue(physics.isOpened());
        // With five chosen after turning physics on, row 0 may be turned off, leaving four.
        SwitchView first = rows.getChildAt(0).findViewById(R.id.svSelect);
        tap(first);
        assertFalse(first.isOpened());
        // Row 1 would drop the count to three, so it is refused with a toast and stays on.
        SwitchView second = rows.getChildAt(1).findViewById(R.id.svSelect);
        tap(second);
        assertEquals("最少选择4个", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isOpened());
        // Each toggle is saved at once: the stored flags now read "0" for row 0 and "1" for row 4.
        List<RecommendRadioEntify.ChannelListBean> saved = JSON.parseArray(new LocalStorage(RuntimeEnvironment.getApplication())
                .getString("channelData", ""), RecommendRadioEntify.ChannelListBean.class);
        assertEquals("0", saved.get(0).getSelectd());
        assertEquals("1", saved.get(4).getSelectd());
        // the recommend tab shows the chosen channels
        RecyclerView shown = list(tab(0), R.id.rvChannel);
        assertEquals(4, shown.getAdapter().getItemCount());
        assertEquals("物理", text(shown.getChildAt(3), R.id.tvName));
    }
}
