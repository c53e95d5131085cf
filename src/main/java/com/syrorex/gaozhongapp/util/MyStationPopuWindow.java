/*
 * Shows three modal popups over an Activity: a form that saves a new named listen-list album to
 * the local DBFlow table, an action sheet for an existing album, and a QQ-number prompt that
 * submits the feedback form. Every show method dims the activity window to alpha 0.7, and the
 * dismiss listener it registers sets the alpha back to 1. All of them share the popuWindow and
 * contentView fields, and their click listeners go through OnNoFastClickListener so rapid repeat
 * taps are dropped. The QQ prompt casts the activity to OpinionsAndFeedbackActivity, so it may
 * only be used from that screen.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum_Table;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.mine.OpinionsAndFeedbackActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述    我的电台popuwindow
 */

public class MyStationPopuWindow {

    /**
     * The first show call inflates a layout and builds the PopupWindow; later calls reuse that
     * window and content view, except that the album-operation popup builds its own window when
     * the current content view is not its layout.
     */
    private Activity activity;
    /**
     * Shared by all three show methods and created lazily on the first show call.
     */
    private PopupWindow popuWindow;
    /**
     * Holds the layout inflated into popuWindow; every findViewById below resolves against
     * whichever layout this currently holds.
     */
    private View contentView;

    /**
     * The activity supplies the inflater context and the window whose alpha is dimmed and
     * restored.
     */
    public MyStationPopuWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * 创建听单的popuWindow
     *
     * @param parentView 节点view
     */
    public void showAddListenListPopuWidow(View parentView) {
        // Inflates only on first use, so a later call keeps the same view and any text left in the
        // name field from before.
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(
                    R.layout.ppw_mystation_add_listenlist, null);
            popuWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        // Dims the whole activity behind the popup; the dismiss listener below puts alpha back to
        // 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Focus lets the EditText receive keyboard input, and outside touches close the popup.
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        // Anchors on the parent of parentView, so that view must already be attached to a parent.
        popuWindow.showAtLocation((View) parentView.getParent(), Gravity.CENTER, 0, 0);
        popuWindow.update();
        // Setting the listener replaces any earlier one on this window, so only one restore runs
        // per dismiss.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Lookups and listeners are redone on every show, so each new listener replaces the one
        // set by the previous call.
        final EditText etCreateAlbumName = (EditText) contentView.findViewById(R.id.etCreateAlbumName);
        TextView tvCannel = (TextView) contentView.findViewById(R.id.tvCannel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popuWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimming makes whitespace-only input count as empty, which keeps the popup open
                // with a toast.
                String nameString = etCreateAlbumName.getText().toString().trim();
                if ("".equals(nameString)) {
                    ToastTool.normal("请输入专辑名称");
                } else {
                    // querySingle returns null when no row has exactly this name, so an existing
                    // name blocks the save.
                    ListenListAlbum album = SQLite.select().from(ListenListAlbum.class).where(ListenListAlbum_Table.name.is(nameString)).querySingle();
                    if (album != null) {
                        ToastTool.normal("专辑名称重复");
                    } else {
                        // A user-created album: mainType 100 and type 9, with addTime set to the
                        // current epoch milliseconds as a string and the remote fields left as
                        // empty strings or 0.
                        ListenListAlbum myListenAlbum = new ListenListAlbum();
                        myListenAlbum.addTime = System.currentTimeMillis() + "";
                        myListenAlbum.mainType = 100;
                        myListenAlbum.type = 9;
                        myListenAlbum.name = nameString;
                        myListenAlbum.albumId = "";
                        myListenAlbum.anchorId = "";
                        myListenAlbum.picture = "";
                        myListenAlbum.maxShowCount = 0;
                        myListenAlbum.upDateTime = "";
                        // Saves before posting the event, so subscribers that reload the table
                        // already see the new row.
                        myListenAlbum.save();
                        popuWindow.dismiss();
                        // Posted on the default EventBus after dismissing, carrying the key string
                        // that PlayerEvent subscribers receive.
                        EventBus.getDefault().post(new PlayerEvent("updatelisteningListFgmtUi"));
                    }
                }
            }
        });
    }

    /**
     * 听单操作的popuWindow
     *
     * @param parentView 节点view
     * @param album      听单item
     */
    public void showOperateSelfAlbumPopu(View parentView, ListenListAlbum album) {
        // Rebuilds the window when none exists or when contentView lacks tvAlbumName, meaning it
        // holds another popup's layout; the new PopupWindow then replaces the shared field.
        if (popuWindow == null || contentView.findViewById(R.id.tvAlbumName) == null) {
            contentView = LayoutInflater.from(activity).inflate(
                    R.layout.ppw_self_album_fgmt_operate, null);
            popuWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        // Shown as a bottom sheet, unlike the centred form popups.
        popuWindow.showAtLocation((View) parentView.getParent(), Gravity.BOTTOM, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView tvAlbumName = (TextView) contentView.findViewById(R.id.tvAlbumName);
        LinearLayout llResetName = (LinearLayout) contentView.findViewById(R.id.llResetName);
        TextView tvDownAlbumShow = (TextView) contentView.findViewById(R.id.tvDownAlbumShow);
        TextView tvMoveAlbumShow = (TextView) contentView.findViewById(R.id.tvMoveAlbumShow);
        TextView tvShareAlbum = (TextView) contentView.findViewById(R.id.tvShareAlbum);
        TextView tvDeleteAlbum = (TextView) contentView.findViewById(R.id.tvDeleteAlbum);
        LinearLayout llDeleteAlbum = (LinearLayout) contentView.findViewById(R.id.llDeleteAlbum);

        // album must be non-null, since its name and type are read directly.
        tvAlbumName.setText(album.name);
        // 类型为8的听单不显示删除
        if (album.type == 8) {
            llDeleteAlbum.setVisibility(View.GONE);
        } else {
            // The visibility is set explicitly because the view is reused between albums, and a
            // type-8 album would otherwise leave the row hidden for the next one.
            llDeleteAlbum.setVisibility(View.VISIBLE);
        }

        llResetName.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
        tvDownAlbumShow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
        tvMoveAlbumShow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
        tvShareAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
        tvDeleteAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
    }

    /**
     * 创建意见反馈填写QQ号的popuWindow
     *
     * @param parentView 节点view
     */
    public void showGetQQNumPopuWidow(View parentView) {
        // Created lazily in the same way as the add-album popup.
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(
                    R.layout.ppw_get_qq_num, null);
            popuWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) parentView.getParent(), Gravity.CENTER, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        final EditText etQQNum = (EditText) contentView.findViewById(R.id.etQQNum);
        TextView tvCannel = (TextView) contentView.findViewById(R.id.tvCannel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
        // The click casts activity to OpinionsAndFeedbackActivity; any other activity type throws
        // ClassCastException at that point.
        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //无QQ回调，立即反馈
                ((OpinionsAndFeedbackActivity) activity).submissionOpinionsAndFeedback("");
                // Dismissing after submitting also triggers the dismiss listener, which restores
                // the window alpha.
                popuWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String numString = etQQNum.getText().toString().trim();
                // An empty entry keeps the popup open and submits nothing.
                if ("".equals(numString)) {
                    ToastTool.normal("请输入QQ号");
                } else {
                    // Only input accepted by DataUtil.checkIsQQ is submitted; otherwise the popup
                    // stays open with an error toast.
                    if (DataUtil.checkIsQQ(numString)) {
                        //有QQ回调，立即反馈
                        ((OpinionsAndFeedbackActivity) activity).submissionOpinionsAndFeedback(numString);
                        popuWindow.dismiss();
                    } else {
                        ToastTool.normal("QQ号错误");
                    }
                }
            }
        });
    }
}
