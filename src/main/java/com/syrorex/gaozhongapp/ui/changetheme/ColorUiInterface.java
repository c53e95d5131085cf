/*
 * Views that take a new Resources.Theme and expose their underlying View.
 */
package com.syrorex.gaozhongapp.ui.changetheme;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    void setTheme(Resources.Theme newTheme);
    View getView();
}
