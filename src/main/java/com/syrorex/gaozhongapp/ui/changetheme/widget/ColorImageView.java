/*
 * Tints its image with the color resolved from R.attr.themeColor, once at construction and again
 * whenever setTheme is called with another theme.
 */
package com.syrorex.gaozhongapp.ui.changetheme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.ui.changetheme.ColorUiInterface;

/**
 * ImageView tinted with the theme colour (R.attr.themeColor) of the blue/pink theme.
 */
public class ColorImageView extends ImageView implements ColorUiInterface {

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTheme(context.getTheme());
    }

    @Override
    public void setTheme(Resources.Theme newTheme) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs set to true follows references to the final color
        // value. If the theme lacks the attribute, the current tint is left unchanged.
        if (newTheme.resolveAttribute(R.attr.themeColor, value, true)) {
            // SRC_IN replaces each pixel's color with the theme color while keeping its alpha, so
            // the image's shape is preserved.
            setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public View getView() {
        // Returns the view itself, so theme-switching code can reach it through ColorUiInterface.
        return this;
    }
}
