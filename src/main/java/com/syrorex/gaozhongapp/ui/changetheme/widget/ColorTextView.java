package com.syrorex.gaozhongapp.ui.changetheme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.ui.changetheme.ColorUiInterface;

/**
 * TextView that follows the blue/pink theme. On setTheme it re-reads from the new theme the theme
 * attributes its layout gives for android:textColor and android:background ("?attr/themeColor");
 * a view whose layout names neither takes the theme colour (R.attr.themeColor) as text colour.
 */
public class ColorTextView extends TextView implements ColorUiInterface {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int textColorAttr;
    private final int backgroundAttr;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColorAttr = themeAttr(attrs, "textColor");
        backgroundAttr = themeAttr(attrs, "background");
        if (textColorAttr == 0 && backgroundAttr == 0) {
            setTheme(context.getTheme());
        }
    }

    /**
     * The attribute id of a "?attr/..." value of the given android: attribute, or 0.
     */
    private static int themeAttr(AttributeSet attrs, String name) {
        String value = attrs == null ? null : attrs.getAttributeValue(ANDROID_NS, name);
        if (value == null || !value.startsWith("?")) {
            return 0;
        }
        return Integer.decode(value.substring(1));
    }

    @Override
    public void setTheme(Resources.Theme newTheme) {
        TypedValue value = new TypedValue();
        if (textColorAttr == 0 && backgroundAttr == 0) {
            if (newTheme.resolveAttribute(R.attr.themeColor, value, true)) {
                setTextColor(value.data);
            }
            return;
        }
        if (textColorAttr != 0 && newTheme.resolveAttribute(textColorAttr, value, true) && isColor(value)) {
            setTextColor(value.data);
        }
        if (backgroundAttr != 0 && newTheme.resolveAttribute(backgroundAttr, value, true)) {
            if (isColor(value)) {
                setBackgroundColor(value.data);
            } else {
                setBackgroundResource(value.resourceId);
            }
        }
    }

    private static boolean isColor(TypedValue value) {
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    @Override
    public View getView() {
        return this;
    }
}
