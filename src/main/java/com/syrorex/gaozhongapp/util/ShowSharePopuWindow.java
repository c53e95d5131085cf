/*
 * Shows a full-width share menu at the bottom of the screen and dims the host activity's window
 * while it is open, restoring full opacity when it closes. The caller passes hiddenItem to hide
 * one of the five option rows (1 to 5) and a pageData string. Tapping an option closes the menu
 * and posts a ShareEvent on the default EventBus carrying that option's code and pageData, for a
 * subscriber elsewhere to act on. Cancel only closes the menu. Each call inflates a new content
 * view and builds a new PopupWindow.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.eventbus.ShareEvent;

import org.greenrobot.eventbus.EventBus;

public class ShowSharePopuWindow {

    private View contentView;
    private PopupWindow popuWindow;
    /**
     * Supplies the context for inflating the menu and owns the window whose alpha is dimmed and
     * later restored.
     */
    private Activity activity;


    public ShowSharePopuWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * The menu is anchored to parent's own parent, so parent must already be attached under a
     * parent view. A hiddenItem outside 1 to 5, such as 0, leaves all five rows visible.
     */
    public void showSelectSexPopuWidow(View parent, int hiddenItem, final String pageData) {

        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_share, null);
            // MATCH_PARENT width and WRAP_CONTENT height make the menu span the screen width and
            // be only as tall as its rows.
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        // A fully transparent background drawable is set so that a touch outside the menu can
        // close it.
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.7 dims the whole activity window behind the menu. The dismiss listener
        // below sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popuWindow.setOutsideTouchable(true);
        // Focusable lets the menu take key events such as back, which closes it.
        popuWindow.setFocusable(true);
        //显示的view
        popuWindow.showAtLocation((View) parent.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        //弹框消失恢复透明度
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismissal, whether from an outside touch, back, or a
                // button, so the dimming is always undone.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }

        });
        //窗口按钮显示
        LinearLayout shareWechat = (LinearLayout) contentView.findViewById(R.id.llShareToWechart);
        LinearLayout shareWechatCircle = (LinearLayout) contentView.findViewById(R.id.llShareToWechartCircle);
        LinearLayout shareQq = (LinearLayout) contentView.findViewById(R.id.llShareToQQ);
        LinearLayout shareQqZone = (LinearLayout) contentView.findViewById(R.id.llShareToQQZone);
        LinearLayout saveLocal = (LinearLayout) contentView.findViewById(R.id.llSaveLocal);

        LinearLayout cancel = (LinearLayout) contentView.findViewById(R.id.llCancel);

        // Each row is set explicitly either way. For example, hiddenItem 3 hides only shareQq,
        // while rows 1, 2, 4 and 5 are shown.
        if (hiddenItem == 1) {
            shareWechat.setVisibility(View.GONE);
        } else {
            shareWechat.setVisibility(View.VISIBLE);
        }

        if (hiddenItem == 2) {
            shareWechatCircle.setVisibility(View.GONE);
        } else {
            shareWechatCircle.setVisibility(View.VISIBLE);
        }

        if (hiddenItem == 3) {
            shareQq.setVisibility(View.GONE);
        } else {
            shareQq.setVisibility(View.VISIBLE);
        }

        if (hiddenItem == 4) {
            shareQqZone.setVisibility(View.GONE);
        } else {
            shareQqZone.setVisibility(View.VISIBLE);
        }

        if (hiddenItem == 5) {
            saveLocal.setVisibility(View.GONE);
        } else {
            saveLocal.setVisibility(View.VISIBLE);
        }

        //按钮点击事件
        shareWechat.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
                EventBus.getDefault().post(new ShareEvent(1, pageData));
            }
        });

        shareWechatCircle.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
                EventBus.getDefault().post(new ShareEvent(2, pageData));
            }
        });

        shareQq.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
                EventBus.getDefault().post(new ShareEvent(3, pageData));
            }
        });

        shareQqZone.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
                EventBus.getDefault().post(new ShareEvent(4, pageData));
            }
        });

        saveLocal.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
                EventBus.getDefault().post(new ShareEvent(5, pageData));
            }
        });

        // Cancel closes the menu without posting any ShareEvent.
        cancel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
            }
        });
    }
}
