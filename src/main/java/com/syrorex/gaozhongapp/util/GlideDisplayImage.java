/*
 * Loads URLs into ImageViews with Glide in three ways: plain, center-cropped with rounded corners,
 * or blurred. The blur is a custom BitmapTransformation that shrinks the image by four and runs a
 * horizontal and then a vertical box blur over an int pixel array. It returns a bitmap taken from
 * Glide's pool. Its equals, hashCode and disk cache key depend only on the fixed ID, so every
 * blurred load shares one cache key.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * 图片加载：普通、圆角、模糊
 */
public class GlideDisplayImage {

    public static void showImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角图片，radius 为圆角半径（dp）
     */
    public static void showMySizeCircleImg(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image;
        // the radius is converted from dp to pixels first.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radius))))
                .into(imageView);
    }

    /**
     * 模糊图片（背景用）
     */
    public static void showVagueImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation())).into(imageView);
    }

    /**
     * 缩小到 1/4 后做两遍（横、竖）盒式模糊
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * Feeds both hashCode and the disk cache key; every instance has the same ID.
         */
        private static final String ID = "com.syrorex.gaozhongapp.util.GlideDisplayImage.BlurTransformation";
        private static final int SCALE = 4;
        private static final int RADIUS = 6;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Downscaling by 4 cuts the work by about 16 and widens the effective blur; max(1,
            // ...) keeps tiny images at least 1 pixel wide or high, so 3x10 becomes 1x2.
            int width = Math.max(1, toTransform.getWidth() / SCALE);
            int height = Math.max(1, toTransform.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            int[] blurred = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            // The passes ping-pong between the arrays: horizontal into blurred, then vertical back
            // into pixels, which ends up holding the final result.
            blurPass(pixels, blurred, width, height, true);
            blurPass(blurred, pixels, width, height, false);
            // The result keeps the reduced size; outWidth and outHeight are not used.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap can return the source itself when no scaling is needed, and the
            // source bitmap is not recycled here.
            if (small != toTransform) {
                small.recycle();
            }
            return result;
        }

        private static void blurPass(int[] src, int[] dst, int width, int height, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window holds up to 2*RADIUS+1 = 13 samples, clipped at the edges; n
                    // counts the samples actually averaged, so an edge pixel averages 7.
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        // Horizontal passes read along a row (line * width + k); vertical passes
                        // walk down a column (k * width + line).
                        int c = src[horizontal ? line * width + k : k * width + line];
                        // The unsigned shift keeps alpha non-negative; the other channels are
                        // masked to 0..255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    // Each channel average is an integer from 0 to 255, so the repacked ARGB value
                    // does not spill between channels.
                    dst[horizontal ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // All instances are equal because the blur takes no parameters.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
        }
    }
}
