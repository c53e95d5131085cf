/*
 * Shrinks an image file with ImageUtils.getSmallBitmap, then writes it as JPEG at quality 80 under
 * gaozhongapp/compress on external storage. It returns the new file, or null if decoding or
 * writing fails.
 */
package com.syrorex.gaozhongapp.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompress {

    /**
     * 压缩图片(宽高不超过1280,质量80)并保存,失败返回null
     */
    public static File compressandsaveimage(String path) {
        Bitmap bitmap = ImageUtils.getSmallBitmap(path, 1280, 1280);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "gaozhongapp/compress");
        // The result of mkdirs is ignored; a missing directory shows up as an IOException when the
        // stream opens, which returns null.
        dir.mkdirs();
        // The timestamp prefix keeps repeated compressions of the same source from overwriting one
        // another.
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
