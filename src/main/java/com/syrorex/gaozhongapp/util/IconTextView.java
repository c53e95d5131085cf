package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView that shows icon-font glyphs set as text (for example Html.fromHtml("&#xe62b;")).
 * The app ships no icon font, so each glyph the code sets is shown as a short word in its place.
 */
public class IconTextView extends TextView {
    private static final Map<Character, String> WORDS = new HashMap<>();

    static {
        WORDS.put('\ue62b', "更多");
        WORDS.put('\ue610', "锁定");
        WORDS.put('\ue61e', "▼");
        WORDS.put('\ue61d', "▲");
        WORDS.put('\ue696', "暂停");
        WORDS.put('\ue695', "播放");
        WORDS.put('\ue6a5', "已下载");
        WORDS.put('\ue65c', "下载");
        WORDS.put('\ue6a7', "已加入");
        WORDS.put('\ue658', "加入");
        WORDS.put('\ue6aa', "顺序");
        WORDS.put('\ue654', "单曲");
        WORDS.put('\ue653', "循环");
        WORDS.put('\ue655', "随机");
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                String word = WORDS.get(text.charAt(i));
                shown.append(word != null ? word : String.valueOf(text.charAt(i)));
            }
            text = shown.toString();
        }
        super.setText(text, type);
    }
}
