/*
 * Helpers for a player cover image. One downloads an image URL into a Bitmap with 5-second connect
 * and read timeouts and returns null on any failure. The other crops a bitmap to a centered circle
 * with transparent corners.
 */
package com.syrorex.gaozhongapp.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 播放器封面：下载图片、裁成圆形
 */
public class PlayerUtil {

    //下载网络图片，失败返回null
    public static Bitmap netPicToBmp(String src) {
        HttpURLConnection connection = null;
        try {
            // This is blocking I/O; on Android it must run off the main thread, where the network
            // call throws NetworkOnMainThreadException.
            connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode. The try-with-resources
                // closes the stream, then the finally block disconnects, including after this
                // return.
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //居中裁成圆形
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // Example: a 300x200 bitmap gives size 200, left 50 and top 0, so the source rectangle
        // (50,0)-(250,200) fills the 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent. A
        // null bitmap fails here.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the opaque circle was already drawn, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
