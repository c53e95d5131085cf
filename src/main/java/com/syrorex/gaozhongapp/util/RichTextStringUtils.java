/*
 * Splits rich-text HTML into an ordered list of plain-text pieces and whole <img> tags, and pulls
 * the double-quoted src value out of one tag, so a caller can walk the pieces and call getImgSrc
 * on those that are tags.
 */
package com.syrorex.gaozhongapp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextStringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>");
    private static final Pattern IMG_SRC = Pattern.compile("src=\"([^\"]*)\"");

    /**
     * 按<img>标签切分: 文字段与图片标签依次排列
     */
    public static List<String> cutStringByImgTag(String content) {
        List<String> list = new ArrayList<>();
        Matcher matcher = IMG_TAG.matcher(content);
        int start = 0;
        while (matcher.find()) {
            // Empty text is never added, so "<img a><img b>" gives exactly two pieces and a tag at
            // position 0 gives no leading empty string.
            if (matcher.start() > start) {
                list.add(content.substring(start, matcher.start()));
            }
            list.add(matcher.group());
            start = matcher.end();
        }
        if (start < content.length()) {
            list.add(content.substring(start));
        }
        return list;
    }

    /**
     * 取得<img>标签的src
     */
    public static String getImgSrc(String imgTag) {
        Matcher matcher = IMG_SRC.matcher(imgTag);
        return matcher.find() ? matcher.group(1) : null;
    }
}
