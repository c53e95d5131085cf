/*
 * Shows one text tab per title in a horizontally scrollable row bound to a ViewPager. A tap calls
 * setCurrentItem on the pager. The pager's page-selected callback then recolors the tabs and
 * scrolls the row to center the selected one, so the pager alone holds the selected index.
 */
package com.syrorex.gaozhongapp.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager滑动的标签栏，点击标签切换页面，选中标签使用主题色
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * HorizontalScrollView accepts a single direct child, so every tab goes into this row instead.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int textSelectColor = Color.parseColor("#36a3ff");
    private int textUnselectColor = Color.parseColor("#666666");

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        // The titles must cover every pager page, because onPageSelected looks up the tab at the
        // page index.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setPadding(30, 0, 30, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                // Centers the tab. Example: tab left 400, tab width 100, view width 600 gives a
                // scroll of 400 - 250 = 150, which puts the tab at 250 to 350 on screen.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        // Colors are applied now, because onPageSelected fires only on later page changes.
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        // Recolors at once, so a new select color shows without waiting for a page change.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Without a pager, every tab uses the unselected color.
            tab.setTextColor(viewPager != null && i == viewPager.getCurrentItem() ? textSelectColor : textUnselectColor);
        }
    }
}
