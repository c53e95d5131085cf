/*
 * Builds full-width bottom-sheet menus over an Activity and turns each menu tap into a
 * CommentOrPostOperateEvent posted on the default EventBus. Each event carries the caller's
 * fromPage string and an integer operate type. Each of the three show methods inflates its own
 * layout, dims the Activity window while the popup is open, restores it on dismiss, and then wires
 * that layout's rows. Every call overwrites the popup and content view fields, and the listeners
 * reach the popup through the field, so a tap dismisses whichever window this instance showed
 * last. Subscribers can tell the menus apart only by operate type: 1 to 4 come from the report
 * menu, 5 and 6 from the comment-or-post menu, and 7 and 8 from the own-item menu.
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
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;

import org.greenrobot.eventbus.EventBus;

public class ShowCommentOrPostPopuWindow {

    /**
     * Replaced on each show call; the click and dismiss listeners read this field at tap time
     * rather than capturing a local.
     */
    private PopupWindow popuWindow;
    /**
     * Provides the LayoutInflater and the Window whose alpha is dimmed and restored; it is held
     * for the lifetime of this helper.
     */
    private Activity activity;
    /**
     * Root of the most recently inflated layout; its rows are looked up right after the popup is
     * shown.
     */
    private View contentView;

    public ShowCommentOrPostPopuWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the ppw_comment_or_post menu, which has a follow row (type 5), a report row (type 6)
     * and a plain dismiss row. The view passed in must have a View parent, because the popup is
     * shown against that parent rather than against the view itself.
     */
    public void showCommentOrPostPopuWindow(View view, String fromPage) {
        // Clearing the field first means the guard below is always taken, so a new PopupWindow and
        // a fresh layout are built on every call.
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_comment_or_post, null);
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A fully transparent drawable gives the window a background, which PopupWindow relies on
        // for outside-touch and back-key dismissal on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        // Dims the whole Activity window to 70% opacity behind the popup by editing the window's
        // own attributes and writing them back with setAttributes.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        // With width MATCH_PARENT and height WRAP_CONTENT, Gravity.BOTTOM with zero offsets pins
        // the popup flush to the bottom edge as a full-width sheet. The cast throws
        // ClassCastException if the view's parent is not a View.
        popuWindow.showAtLocation((View) view.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        // Restores full opacity however the popup closes: row taps, the dismiss row, an outside
        // touch and the back key all pass through this listener.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        LinearLayout llFollow = contentView.findViewById(R.id.llFollow);
        LinearLayout llReport = contentView.findViewById(R.id.llReport);
        LinearLayout llDismiss = contentView.findViewById(R.id.llDismiss);

        // The popup is dismissed before the event is posted, so the dim is already undone when
        // subscribers react. fromPage is captured from the parameter and copied into the event so
        // receivers can tell which page the menu came from.
        llFollow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(5);
                EventBus.getDefault().post(event);
            }
        });

        llReport.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(6);
                EventBus.getDefault().post(event);
            }
        });

        // Closes without posting anything; the dismiss listener still restores the window alpha.
        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuWindow.dismiss();
            }
        });
    }

    /**
     * Uses the same setup as showCommentOrPostPopuWindow but inflates ppw_comment_or_post_my,
     * whose llPostWorking and llDelete rows post types 7 and 8.
     */
    public void showCommentOrPostPopuWindowMy(View view, String fromPage) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_comment_or_post_my, null);
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) view.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        LinearLayout llPostWorking = contentView.findViewById(R.id.llPostWorking);
        LinearLayout llDelete = contentView.findViewById(R.id.llDelete);
        LinearLayout llDismiss = contentView.findViewById(R.id.llDismiss);

        llPostWorking.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(7);
                EventBus.getDefault().post(event);
            }
        });

        llDelete.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(8);
                EventBus.getDefault().post(event);
            }
        });

        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuWindow.dismiss();
            }
        });
    }

    /**
     * Report sheet from ppw_report. Its four rows llFirst to llForth post types 1 to 4 in that
     * order, so each number equals the row's position in the layout.
     */
    public void showReportPopuWindow(View view, String fromPage) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_report, null);
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) view.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        LinearLayout llFirst = contentView.findViewById(R.id.llFirst);
        LinearLayout llSecond = contentView.findViewById(R.id.llSecond);
        LinearLayout llThird = contentView.findViewById(R.id.llThird);
        LinearLayout llForth = contentView.findViewById(R.id.llForth);
        LinearLayout llDismiss = contentView.findViewById(R.id.llDismiss);

        llFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(1);
                EventBus.getDefault().post(event);
            }
        });

        llSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(2);
                EventBus.getDefault().post(event);
            }
        });

        llThird.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(3);
                EventBus.getDefault().post(event);
            }
        });

        llForth.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
                CommentOrPostOperateEvent event = new CommentOrPostOperateEvent();
                event.setFromPage(fromPage);
                event.setOperateType(4);
                EventBus.getDefault().post(event);
            }
        });

        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuWindow.dismiss();
            }
        });
    }
}
