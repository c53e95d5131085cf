/*
 * Spins the image by re-posting one runnable every frame while a flag is set. start sets the flag
 * and posts once, and cancel clears the flag and removes the pending post.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放器唱片封面：播放时转动（20 秒一圈），暂停时停在当前角度
 */
public class ShadowImageView extends ImageView {

    private static final long FRAME = 50;
    private boolean rotating = false;

    private final Runnable rotateStep = new Runnable() {
        @Override
        public void run() {
            if (rotating) {
                // Each 50 ms step adds 360 × 50 / 20000 = 0.9 degrees, so 400 steps make one turn
                // in 20 s.
                setRotation((getRotation() + 360f * FRAME / 20000) % 360);
                postDelayed(this, FRAME);
            }
        }
    };

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void startRotateAnimation() {
        // A second start while already turning posts no second chain, which would double the
        // speed.
        if (!rotating) {
            rotating = true;
            postDelayed(rotateStep, FRAME);
        }
    }

    public void cancelRotateAnimation() {
        rotating = false;
        removeCallbacks(rotateStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRotateAnimation();
    }
}
