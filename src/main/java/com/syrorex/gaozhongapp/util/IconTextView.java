package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows icon-font glyphs set as text (for example Html.fromHtml("&#xe62b;")).
 * The app ships no icon font, so the glyphs are drawn with the default typeface.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
