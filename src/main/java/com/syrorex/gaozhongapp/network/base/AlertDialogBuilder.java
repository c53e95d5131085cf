/*
 * Collects a message, two button labels, two listeners and a cancelable flag through chained
 * setters. builder() then inflates R.layout.dialog_alert into a new Dialog and wires both buttons.
 * Each button closes the dialog before its listener runs. The built dialog is kept in a field so
 * that dismissDialog can close it later.
 */
package com.syrorex.gaozhongapp.network.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;

/**
 * 确认对话框：提示内容、左右两个按钮
 */
public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    /**
     * Empty by default, so a dialog built without a message shows no text.
     */
    private String message = "";
    private String left = "确定";
    private String right = "取消";
    /**
     * Passed straight to Dialog.setCancelable; false stops the back key from closing the dialog.
     */
    private boolean cancelable = true;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setDialog_message(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setDialog_Left(String left) {
        this.left = left;
        return this;
    }

    public AlertDialogBuilder setDialog_Right(String right) {
        this.right = right;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setLeftlistener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public AlertDialogBuilder setRightlistener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    /**
     * 创建对话框，点击任一按钮先关闭对话框再回调
     */
    public Dialog builder() {
        // Each call makes a new Dialog and overwrites the field, so dismissDialog only reaches the
        // latest one. The dialog is not shown here; the caller must call show().
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        bind((TextView) dialog.findViewById(R.id.tvDialogLeft), left, leftListener);
        bind((TextView) dialog.findViewById(R.id.tvDialogRight), right, rightListener);
        return dialog;
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs after the dialog has already closed.
                // With a null listener the button only closes the dialog.
                dismissDialog();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void dismissDialog() {
        // Does nothing before builder() has run or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
