/*
 * Draws a grey ring, an orange arc for progress starting at the top, and a round thumb at the
 * arc's end, and turns touches into a progress value. Down and move events update the value and
 * redraw. Only the up event reports the value to the listener, so a drag gives one callback. Every
 * touch path goes through setCurProcess, which keeps the value between 0 and maxProcess.
 */
package com.syrorex.gaozhongapp.CircleSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放器封面外圈的圆形进度条：从顶部顺时针，拖动松手后回调 onChanged
 */
public class CircleSeekBar extends View {

    private int maxProcess = 100;
    private int curProcess = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        thumbPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public int getCurProcess() {
        return curProcess;
    }

    public void setCurProcess(int curProcess) {
        // Clamps into [0, maxProcess]. With max 100, setting 130 stores 100 and setting -5 stores
        // 0.
        this.curProcess = Math.max(0, Math.min(curProcess, maxProcess));
        invalidate();
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    private float thumbRadius() {
        return 7 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Shrinks the ring by the thumb radius so the thumb circle, centred on the ring, stays
        // inside the view.
        float r = Math.min(cx, cy) - thumbRadius();
        ringRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        // Sweep is the fraction of a full turn; with max 100 and progress 25 it is 90 degrees. A
        // max of 0 draws no arc instead of dividing by zero.
        float sweep = maxProcess > 0 ? 360f * curProcess / maxProcess : 0;
        canvas.drawArc(ringRect, -90, sweep, false, progressPaint);
        // Canvas angles start at three o'clock, so subtracting 90 measures from the top. At sweep
        // 90 the angle is 0 and the thumb sits at the right.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the gesture while the finger drags
                // around the ring.
                getParent().requestDisallowInterceptTouchEvent(true);
                setCurProcess(processAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                setCurProcess(processAt(event.getX(), event.getY()));
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onChanged(this, curProcess);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    //触点相对圆心的角度（顶部为0，顺时针）换算成进度
    private int processAt(float x, float y) {
        // Passing (dx, -dy) to atan2 gives 0 at the top and grows clockwise, because screen y
        // points down; a touch straight right of centre gives 90.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) angle += 360;
        // Example: 90 degrees with max 100 gives 25, and a touch just left of the top gives almost
        // 360 and so about maxProcess.
        return (int) Math.round(angle / 360 * maxProcess);
    }

    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekbar, int curValue);
    }
}
