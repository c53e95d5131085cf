/*
 * Wraps one content child, adds a header above it and a footer below it, and moves all children
 * together by a shared vertical offset called spinner. A vertical drag is intercepted only when
 * the scrollable view inside the content is already at its edge in that direction. The finger
 * distance is halved, and on release the layout either settles at the header or footer height and
 * calls the listener, or springs back to zero. A separate scroll listener starts loading when a
 * RecyclerView or NestedScrollView is scrolled down to its end. The state field keeps refresh and
 * load from overlapping until the matching finish call resets it.
 */
package com.syrorex.gaozhongapp.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载布局：包住一个内容视图（RecyclerView 等）。
 * 内容在顶部时下拉并松手超过头部高度，调用 onRefresh；内容在底部时上拉并松手超过底部高度，
 * 或列表滚动到底部时，调用 onLoadMore。finishRefresh / finishLoadMore 结束刷新或加载。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Both start paths require STATE_NONE, and only the matching finish method returns to it, so
     * at most one operation runs at a time.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /**
     * The first child from inflation; measuring and layout use it to size the whole view and fill
     * its bounds.
     */
    private View content;
    /**
     * All edge checks run on this view: the first scrolling descendant of content, or content
     * itself when none is found.
     */
    private View scrollable;
    private RefreshHeader refreshHeader;
    private final TextView footer;
    private OnRefreshLoadMoreListener listener;
    private int state = STATE_NONE;
    /**
     * Current translation shared by every child: positive reveals the header, negative reveals the
     * footer, and zero is at rest.
     */
    private float spinner;
    /**
     * Y of the last ACTION_DOWN; each move delta is measured from here, not from the previous
     * event.
     */
    private float downY;
    private boolean dragging;
    /**
     * Fixed when a drag begins: true for a pull-down refresh, false for a pull-up load.
     */
    private boolean pullDown;
    private final int touchSlop;
    /**
     * Only one animation runs at a time; animateSpinner cancels the running one before starting
     * the next.
     */
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The footer is at least 50 dp tall in pixels. Release and auto-load both use its measured
        // height as the trigger and the resting distance.
        footer.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        footer.setText("正在加载...");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child becomes content. The footer and header are added afterwards, so they
        // never take index 0.
        content = getChildAt(0);
        scrollable = findScrollable(content);
        if (scrollable == null) {
            scrollable = content;
        }
        // Only RecyclerView and NestedScrollView get automatic load-more on scroll; other
        // scrollables load only through a pull-up drag.
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means scrolling toward the end of the list; upward scrolls never
                    // start loading.
                    if (dy > 0) {
                        loadMoreAtEnd();
                    }
                }
            });
        } else if (scrollable instanceof NestedScrollView) {
            ((NestedScrollView) scrollable).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        loadMoreAtEnd();
                    }
                }
            });
        }
        // The footer is added before the default header. onLayout tells them apart by identity,
        // not by index.
        addView(footer);
        // A header set in code before inflation finishes is kept; otherwise a ClassicsHeader is
        // used.
        if (refreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
    }

    private static View findScrollable(View view) {
        // Depth-first in child order: the first matching view wins, and the search does not
        // continue below a match.
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        // Replacing a header removes the old view first, so at most one header view is ever a
        // child.
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        addView(header.getView());
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Acts only while refreshing; calls made during loading or at rest are ignored.
     */
    public SmartRefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            refreshHeader.onFinish();
            animateSpinner(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            animateSpinner(0);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer are measured with UNSPECIFIED height, so they take their natural
        // height even though they sit outside the bounds.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, child == content ? heightMeasureSpec : unspecified);
        }
        int width = content == null ? 0 : content.getMeasuredWidth();
        int height = content == null ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.layout(0, 0, width, height);
            } else if (child == footer) {
                // The footer sits just below the bottom edge. Any other child, meaning the header,
                // sits just above the top edge. Both stay hidden until the spinner moves them in.
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY() - downY);
                break;
        }
        // Once a drag begins, returning true takes the rest of the gesture away from the content,
        // which then receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                // Claiming ACTION_DOWN keeps later events coming here when no child consumed the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before release, so the trigger check uses the
                // distance at the up event.
                moveTo(event.getY() - downY);
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startDragIfPulled(float dy) {
        // No drag starts while refreshing or loading, or when there is no listener to call on
        // release.
        if (dragging || state != STATE_NONE || listener == null) {
            return;
        }
        // canScrollVertically(-1) is false when the content is at its top. Example: with a
        // touchSlop of 16 px, a 20 px pull down at the top starts a refresh drag, but a 10 px pull
        // does not.
        if (dy > touchSlop && !scrollable.canScrollVertically(-1)) {
            dragging = true;
            pullDown = true;
        } else if (dy < -touchSlop && !scrollable.canScrollVertically(1)) {
            dragging = true;
            pullDown = false;
        }
    }

    private void moveTo(float dy) {
        // Lets a drag begin inside onTouchEvent as well, for gestures that reached this view
        // without being intercepted.
        startDragIfPulled(dy);
        if (!dragging) {
            return;
        }
        // 阻尼：内容只跟随手指移动距离的一半
        float offset = pullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
        // The offset was clamped to the side where the drag started, so moving back past the start
        // point gives 0 instead of revealing the other edge.
        setSpinner(offset);
        if (pullDown) {
            // Percent is the offset divided by the header height, with a floor of 1 to avoid
            // dividing by zero before measurement. Example: a 300 px pull gives an offset of 150;
            // with a 120 px header the percent is 1.25.
            refreshHeader.onMoving(offset / Math.max(1, refreshHeader.getView().getMeasuredHeight()));
        }
    }

    private void release() {
        if (!dragging) {
            return;
        }
        dragging = false;
        int headerHeight = refreshHeader.getView().getMeasuredHeight();
        int footerHeight = footer.getMeasuredHeight();
        // Example: with a 120 px header, a spinner of 150 starts a refresh, the content settles at
        // 120 and onRefresh runs. A spinner of 100 springs back to 0.
        if (pullDown && spinner > 0 && spinner >= headerHeight) {
            state = STATE_REFRESHING;
            refreshHeader.onStartAnimator();
            animateSpinner(headerHeight);
            listener.onRefresh(this);
        } else if (!pullDown && spinner < 0 && -spinner >= footerHeight) {
            state = STATE_LOADING;
            animateSpinner(-footerHeight);
            listener.onLoadMore(this);
        } else {
            animateSpinner(0);
        }
    }

    /**
     * 列表被滚动到底部时自动加载更多
     */
    private void loadMoreAtEnd() {
        // Checks state and dragging so that a scroll during a drag or an active refresh does not
        // start a second operation.
        if (state == STATE_NONE && !dragging && listener != null && !scrollable.canScrollVertically(1)) {
            state = STATE_LOADING;
            animateSpinner(-footer.getMeasuredHeight());
            listener.onLoadMore(this);
        }
    }

    /**
     * Applied as translationY, so layout positions stay fixed and only the drawn and touch
     * positions shift.
     */
    private void setSpinner(float offset) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateSpinner(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current spinner, so an interrupted animation continues from where it
        // stopped and runs for 250 ms.
        animator = ValueAnimator.ofFloat(spinner, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
