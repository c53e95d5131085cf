/*
 * Builds one text tab per title in a horizontal row and tracks a single selected index, recoloring
 * every tab whenever the index changes. Tapping a different tab selects it and reports the change.
 * Tapping the current tab only reports a reselect.
 */
package com.syrorex.gaozhongapp.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.tablayout.listener.OnTabSelectListener;

/**
 * 分段标签（今日/本月/总榜），选中的一段高亮
 */
public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    private int currentTab = 0;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        // Rebuilding discards the old tabs but keeps currentTab, so the same index stays selected
        // when it still exists.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, so tab spacing varies with screen density.
            tab.setPadding(20, 0, 20, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap only moves the selection.
                    if (listener == null) {
                        setCurrentTab(position);
                    } else if (currentTab == position) {
                        listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Example: currentTab 3 with three new titles falls back to 0; with five titles it stays
        // at 3.
        setCurrentTab(currentTab < titles.length ? currentTab : 0);
    }

    private void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected tab swaps the two colors, showing a filled background with white text;
            // the others show a white background with colored text.
            tab.setBackgroundColor(i == position ? Color.parseColor("#36a3ff") : Color.WHITE);
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#36a3ff"));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
