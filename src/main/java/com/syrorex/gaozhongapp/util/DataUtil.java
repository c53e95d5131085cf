/*
 * Static helpers that encode a Bitmap as PNG bytes, format percentages and byte sizes as text,
 * check the QQ number pattern and drop list rows whose audioID repeats.
 */
package com.syrorex.gaozhongapp.util;

import android.graphics.Bitmap;

import com.syrorex.gaozhongapp.dbtool.ListenListShow;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据处理工具
 */
public class DataUtil {

    /**
     * Bitmap 转 PNG 字节（微信分享缩略图）；needRecycle 为 true 时回收 bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; compression finishes before the
        // bitmap may be recycled.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 百分比，整数文字，例如 (30, 120) 得 "25"；总数为 0 时得 "0"
     */
    public static String getPercentage(int count, int total) {
        if (total <= 0) {
            return "0";
        }
        // The long multiply avoids int overflow before dividing; the result is truncated, so (1,
        // 3) gives "33".
        return String.valueOf((int) (count * 100L / total));
    }

    /**
     * 文件大小文字，例如 1536 得 "1.5KB"；0 得 "0"
     */
    public static String getPrintSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB; 1536 becomes 1.5 in
        // unit 1 and prints "1.5KB", and anything larger stays in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    /**
     * QQ 号：5 到 11 位数字，首位不为 0
     */
    public static boolean checkIsQQ(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }

    /**
     * 按 audioID 去重，保留第一次出现的行
     */
    public static List<ListenListShow> removeDuplicateOutputField(List<ListenListShow> list) {
        Set<String> audioIds = new HashSet<>();
        List<ListenListShow> result = new ArrayList<>();
        for (ListenListShow show : list) {
            // Set.add returns false for an audioID already seen, so only the first row per ID is
            // kept, in the original order.
            if (audioIds.add(show.audioID)) {
                result.add(show);
            }
        }
        return result;
    }
}
