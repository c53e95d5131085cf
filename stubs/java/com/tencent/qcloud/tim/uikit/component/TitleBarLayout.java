// Stand-in for TUIKit (not served): the title bar of the kit's conversation and chat views - a back
// button and a title.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;

public class TitleBarLayout extends LinearLayout {
    private final TextView left;
    private final TextView title;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar_layout, this);
        left = findViewById(R.id.page_title_left);
        title = findViewById(R.id.page_title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
