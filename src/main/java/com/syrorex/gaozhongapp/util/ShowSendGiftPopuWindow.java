/*
 * Shows a bottom sheet that displays a gift's name and icon and lets the user pick a count from 1
 * up to the owned quantity. On send, it posts a SendGiftEvent on the default EventBus carrying
 * pageData, the count, giftId and giftName. The count lives only in the text of tvWillBuyCount,
 * and the minus, plus and send handlers each read and parse that text, so it must stay a plain
 * integer string. The Activity window is dimmed to 70% while the sheet is open and restored when
 * it is dismissed.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.eventbus.SendGiftEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class ShowSendGiftPopuWindow {

    /**
     * Rebuilt on every show call; the cancel and send handlers dismiss through this field, so they
     * act on the window most recently shown by this instance.
     */
    private PopupWindow popuWindow;
    private Activity activity;
    private View contentView;

    public ShowSendGiftPopuWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * The view passed in must have a View parent, which anchors the full-width sheet at the
     * bottom. qtyCount is the upper bound for the counter and is compared as text, not as a
     * number.
     */
    public void showSendGiftPopuWidow(View view, String pageData, String giftName, String qtyCount, String iconPath, String giftId) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_send_gift, null);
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

        TextView tvGiftName = contentView.findViewById(R.id.tvGiftName);
        CircleImageView ivPresentIcon = contentView.findViewById(R.id.ivPresentIcon);
        TextView tvDelCount = contentView.findViewById(R.id.tvDelCount);
        TextView tvWillBuyCount = contentView.findViewById(R.id.tvWillBuyCount);
        TextView tvAddCount = contentView.findViewById(R.id.tvAddCount);
        TextView tvCannel = contentView.findViewById(R.id.tvCannel);
        TextView tvSendGift = contentView.findViewById(R.id.tvSendGift);

        tvGiftName.setText(giftName);
        // Every opening starts the counter at 1, whatever was chosen last time, because the layout
        // is inflated afresh.
        tvWillBuyCount.setText("1");
        // The icon path is appended to a fixed host prefix, so iconPath must be the part of the
        // address that follows it.
        GlideDisplayImage.showImg(activity,"http://img.cdn.example"+iconPath, ivPresentIcon);

        tvDelCount.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String countStr = tvWillBuyCount.getText().toString().trim();
                // Lower bound: when the counter reads "1", a tap only shows a toast saying at
                // least one must be sent, so the counter never reaches 0.
                if("1".equals(countStr)){
                    ToastTool.normal("至少要赠送一个");
                    return;
                }
                tvWillBuyCount.setText(""+(Integer.parseInt(countStr)-1));
            }
        });

        tvAddCount.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String countStr = tvWillBuyCount.getText().toString().trim();
                // The upper bound is checked by string equality. With qtyCount "3", taps move the
                // counter 1 to 2 to 3, and further taps only toast that the user has 3. A qtyCount
                // not written exactly as the counter renders it, for example with spaces or
                // leading zeros, never matches, so no cap applies.
                if((""+qtyCount).equals(countStr))
                {
                    ToastTool.normal("您只有"+qtyCount+"个");
                    return;
                }
                tvWillBuyCount.setText(""+(Integer.parseInt(countStr)+1));
            }
        });

        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
            }
        });

        tvSendGift.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String countStr = tvWillBuyCount.getText().toString().trim();
                // Here the event is posted before the dismiss, the reverse order of the comment
                // menus. The count is parsed from the displayed text, so it is whatever the minus
                // and plus handlers left there.
                SendGiftEvent event = new SendGiftEvent(pageData,Integer.parseInt(countStr),giftId,giftName);
                EventBus.getDefault().post(event);
                popuWindow.dismiss();
            }
        });
    }
}
