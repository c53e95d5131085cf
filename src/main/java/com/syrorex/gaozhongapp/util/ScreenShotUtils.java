/*
 * Draws an activity's window into a bitmap, writes it as a PNG into the public Pictures folder and
 * then broadcasts a media scan for the new file. An empty string is returned whenever nothing was
 * saved.
 */
package com.syrorex.gaozhongapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏工具：把当前页面保存为图片
 */
public class ScreenShotUtils {

    /**
     * 截取activity当前界面，保存到相册目录，返回图片路径，失败返回""
     */
    public static String shotScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before its first layout the decor view measures 0×0, and createBitmap cannot make a
        // bitmap of zero size, so the method stops early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on the success and the failure path alike; once compressed, the pixels are no
            // longer needed.
            bitmap.recycle();
        }
        //通知相册刷新
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
