/*
 * Draws a rounded track with a centred hint and a handle, and lets the user drag the handle along
 * the track. onTouchEvent moves the handle through moveBlock, which clamps the position, redraws
 * and reports the handle's edges to the listener. Releasing the handle at the right end calls
 * onSlideOpen and leaves it there. Releasing it anywhere else snaps it back to 0.
 */
package com.syrorex.gaozhongapp.widget.slidetoggleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 锁屏页的滑动解锁条：把滑块拖到最右端松手即打开
 */
public class SlideToggleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float blockLeft = 0;
    private float downX;
    private boolean dragging = false;
    private SlideToggleListener slideToggleListener;

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        blockPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlideToggleListener(SlideToggleListener slideToggleListener) {
        this.slideToggleListener = slideToggleListener;
    }

    /**
     * The handle is as wide as the view is tall, so with a corner radius of height/2 it is drawn
     * as a circle.
     */
    private float blockWidth() {
        return getHeight();
    }

    private float maxLeft() {
        // For example, a 600×100 view lets the handle's left edge run from 0 to 500; a view
        // narrower than it is tall gives 0.
        return Math.max(0, getWidth() - blockWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The baseline sits below the middle by half of ascent plus descent, where ascent is
        // negative: ascent -30 and descent 8 put it 11 px down, which centres the glyphs
        // vertically.
        canvas.drawText("滑动解锁 >>", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        rect.set(blockLeft, 0, blockLeft + blockWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, blockPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the handle returns false, so the later events of that gesture
                // are not delivered here and the bare track cannot be dragged.
                dragging = event.getX() >= blockLeft && event.getX() <= blockLeft + blockWidth();
                // Stores where the finger sits inside the handle, so the handle keeps that offset
                // while moving instead of jumping under the finger.
                downX = event.getX() - blockLeft;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveBlock(event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (blockLeft >= maxLeft()) {
                        if (slideToggleListener != null) {
                            slideToggleListener.onSlideOpen(this);
                        }
                    } else {
                        moveBlock(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBlock(float left) {
        blockLeft = Math.max(0, Math.min(left, maxLeft()));
        invalidate();
        if (slideToggleListener != null) {
            slideToggleListener.onBlockPositionChanged(this, (int) blockLeft, (int) (blockLeft + blockWidth() / 2), (int) (blockLeft + blockWidth()));
        }
    }

    public interface SlideToggleListener {
        void onBlockPositionChanged(SlideToggleView view, int leftBlock, int middleBlock, int rightBlock);

        void onSlideOpen(SlideToggleView view);
    }
}
