/*
 * An EditText whose input connection turns a soft keyboard's single-character backward delete into
 * a DEL key press and release, so key listeners on the view see that deletion as a KEYCODE_DEL
 * event.
 */
package com.syrorex.gaozhongapp.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Suppresses the lint warning that asks for the AppCompat variant of EditText.
 */
@SuppressLint("AppCompatCustomView")
public class DeletableEditText extends EditText {

    public DeletableEditText(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
    }

    /**
     * 重构这个方法,对DEL键进行监听
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the platform connection; mutable true lets the wrapper's target be replaced later.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return new DeleteInputConnection(connection, true);

    }

    private class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Only forwards; deleteSurroundingText routes its synthetic DEL events through here.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // 调用super. sendKeyEvent(event)
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the one-before, none-after case is converted: (1, 0) sends DEL down then up and
            // returns true only if both succeed, while (2, 0) or (0, 1) falls through unchanged.
            if (beforeLength == 1 && afterLength == 0) {

                // 删除单个字符时，模拟DEL键的按下和抬起
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }
}
