/*
 * Settings-page popups that collect a sex, a school grade, or a new nickname or signature and pass
 * the value straight to the owning SettingActivity. Values go through putUserBaseInfo, or through
 * userNameCheck for nicknames, and no events are posted. Each show method inflates a fresh layout
 * into the shared popuWindow and contentView fields, dims the Activity window to 70%, and restores
 * full opacity in the dismiss listener. Each choice fills exactly one argument of putUserBaseInfo:
 * sex goes second, signature third and graduation year fifth, with empty strings in the other
 * positions.
 */
package com.syrorex.gaozhongapp.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.mine.SettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowSettingPopuWindow {

    private PopupWindow popuWindow;
    /**
     * Typed as SettingActivity rather than Activity because the handlers call its putUserBaseInfo
     * and userNameCheck methods.
     */
    private SettingActivity activity;
    private View contentView;

    public ShowSettingPopuWindow(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Bottom sheet with man, woman and dismiss rows; the choice is saved as soon as a row is
     * tapped, with no confirm step.
     */
    public void showSelectSexPopuWidow(View view) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_select_sex, null);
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

        LinearLayout llMan = contentView.findViewById(R.id.llMan);
        LinearLayout llWoman = contentView.findViewById(R.id.llWoman);
        LinearLayout llDismiss = contentView.findViewById(R.id.llDismiss);
        llMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sex is passed as the second argument: "1" from the man row and "0" from the
                // woman row.
                activity.putUserBaseInfo("", "1", "", "", "");
                popuWindow.dismiss();
            }
        });

        llWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.putUserBaseInfo("", "0", "", "", "");
                popuWindow.dismiss();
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
     * Bottom sheet whose grade rows appear in the layout as three, two and one; each row converts
     * its grade to a year before saving.
     */
    public void showSelectGradePopuWidow(View view) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_bottom_select_grade, null);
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

        LinearLayout llGradeThree = contentView.findViewById(R.id.llGradeThree);
        LinearLayout llGradeTwo = contentView.findViewById(R.id.llGradeTwo);
        LinearLayout llGradeOne = contentView.findViewById(R.id.llGradeOne);
        LinearLayout llDismiss = contentView.findViewById(R.id.llDismiss);
        // The grade is sent as the graduation year: current year for grade three, +1 for two, +2 for one
        llGradeThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year comes from the device clock at tap time, formatted with the default
                // locale and parsed back to an int so the other rows can add 1 or 2 to it.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                Date curDate = new Date(System.currentTimeMillis());
                int in = Integer.parseInt(formatter.format(curDate));
                activity.putUserBaseInfo("", "", "", "", "" + in);
                popuWindow.dismiss();
            }
        });

        llGradeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                Date curDate = new Date(System.currentTimeMillis());
                int in = Integer.parseInt(formatter.format(curDate));
                activity.putUserBaseInfo("", "", "", "", "" + (in + 1));
                popuWindow.dismiss();
            }
        });

        llGradeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                Date curDate = new Date(System.currentTimeMillis());
                int in = Integer.parseInt(formatter.format(curDate));
                activity.putUserBaseInfo("", "", "", "", "" + (in + 2));
                popuWindow.dismiss();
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
     * Centered dialog for editing text: type 0 edits the nickname and any other value edits the
     * signature. The content argument pre-fills the field.
     */
    public void showSetUserNameOrSignPopu(View view, final int type, String content) {
        popuWindow = null;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_set_username_sign, null);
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
        // Uses Gravity.CENTER instead of BOTTOM, so the edit box sits in the middle of the screen
        // rather than at the bottom.
        popuWindow.showAtLocation((View) view.getParent(), Gravity.CENTER, 0, 0);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        final EditText etContent = contentView.findViewById(R.id.etContent);
        TextView tvCannel = contentView.findViewById(R.id.tvCannel);
        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);

        if (type == 0) {
            tvTitle.setText("修改昵称");
        } else {
            tvTitle.setText("修改签名");
        }
        etContent.setText(content);

        tvCannel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popuWindow.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Input is trimmed first, so whitespace-only text counts as empty. In that case a
                // toast asks for a nickname or signature, and the popup stays open.
                String s = etContent.getText().toString().trim();
                if (s == null || "".equals(s)) {
                    if (type == 0) {
                        ToastTool.normal("请输入昵称");
                    } else {
                        ToastTool.normal("请输入签名");
                    }
                    return;
                }
                // Nicknames go to activity.userNameCheck instead of being saved here, while
                // signatures are saved directly as the third argument of putUserBaseInfo. The
                // popup closes in both cases without waiting for any result.
                if (type == 0) {
                    activity.userNameCheck(s);
                } else {
                    activity.putUserBaseInfo("", "", s, "", "");
                }
                popuWindow.dismiss();
            }
        });
    }

}
