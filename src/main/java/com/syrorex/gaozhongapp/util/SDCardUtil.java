/*
 * Turns a picked image Uri into a file path and saves bitmaps as JPEG files, both under the
 * gaozhongapp/pictures folder of external storage, which getPictureDir creates if needed on every
 * call. New file names carry the current time in milliseconds. Each public method returns null
 * when reading or writing fails.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtil {

    /**
     * 图片保存目录
     */
    private static File getPictureDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "gaozhongapp/pictures");
        dir.mkdirs();
        return dir;
    }

    /**
     * 由Uri取得文件路径; content Uri 的内容复制到图片目录
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A Uri with no scheme or a file scheme already names a path, so nothing is copied and
        // that path is returned as is.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getPictureDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | NullPointerException e) {
            // openInputStream can return null, which makes in.read throw NullPointerException;
            // that case ends here with a null path, like any IOException.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 保存图片到SD卡,返回保存路径
     */
    public static String saveToSdCard(Bitmap bitmap) {
        File file = new File(getPictureDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
