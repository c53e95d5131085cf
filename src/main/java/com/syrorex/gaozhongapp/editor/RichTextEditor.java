/*
 * Keeps text fields and images in one vertical list inside a scroll view, and tracks the text
 * field that last had focus. insertImage splits that field at the cursor: the text before stays,
 * the image goes right after it, and the rest moves into a new field below, which takes focus.
 * buildEditData reads the list back in order and skips empty text fields. A new editor starts with
 * one hinted text field.
 */
package com.syrorex.gaozhongapp.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器: 文字段(DeletableEditText)与图片依次排列
 */
public class RichTextEditor extends ScrollView {

    private LinearLayout allLayout;//所有段的容器
    /**
     * Set by each field's focus listener and by insertImage; clearAllLayout sets it back to null.
     */
    private EditText lastFocusEdit;//最近获得焦点的文字段

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("请输入内容");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEditText(String hint) {
        final DeletableEditText editText = new DeletableEditText(getContext());
        editText.setHint(hint);
        editText.setBackground(null);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each field records itself when focused, so insertImage knows which field to
                    // split.
                    lastFocusEdit = editText;
                }
            }
        });
        return editText;
    }

    /**
     * 在光标处插入图片: 光标后的文字移到图片下方的新文字段
     */
    public void insertImage(String imagePath, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            // A file that cannot be decoded leaves the layout unchanged.
            return;
        }
        // After clearAllLayout, or when the field is no longer in the layout, a new empty field is
        // appended at the end and split instead.
        if (lastFocusEdit == null || lastFocusEdit.getParent() != allLayout) {
            lastFocusEdit = createEditText("");
            allLayout.addView(lastFocusEdit);
        }
        String text = lastFocusEdit.getText().toString();
        // Clamps the selection into the text; a selection start of -1 becomes 0. Example: "abcdef"
        // with the cursor at 2 keeps "ab" and moves "cdef" below the image.
        int cursor = Math.max(0, Math.min(lastFocusEdit.getSelectionStart(), text.length()));
        // Taken before inserting, so the image goes at index + 1 and the new field at index + 2,
        // both right after the split field.
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        addImageViewAtIndex(index + 1, bitmap, imagePath);
        addEditTextAtIndex(index + 2, text.substring(cursor));
        // The field below the image becomes the current one, so a second insert lands after it.
        lastFocusEdit = (EditText) allLayout.getChildAt(index + 2);
        lastFocusEdit.requestFocus();
    }

    public void addEditTextAtIndex(int index, CharSequence editStr) {
        EditText editText = createEditText("");
        editText.setText(editStr);
        allLayout.addView(editText, index);
    }

    public void addImageViewAtIndex(int index, Bitmap bitmap, String imagePath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(imagePath);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        allLayout.addView(imageView, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void clearAllLayout() {
        // Leaves no field at all, so the next insertImage creates one.
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    /**
     * 按顺序取出各段: 非空文字段与图片
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData itemData = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Empty text fields are dropped, but every image gives an entry.
                if (text.length() == 0) {
                    continue;
                }
                itemData.inputStr = text;
            } else if (child instanceof ImageView) {
                // Reads the path that addImageViewAtIndex stored in the tag.
                itemData.imagePath = (String) child.getTag();
            }
            dataList.add(itemData);
        }
        return dataList;
    }

    /**
     * Each entry sets one field: inputStr for a text field, imagePath for an image.
     */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
