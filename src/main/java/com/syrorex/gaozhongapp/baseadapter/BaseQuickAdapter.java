/*
 * Reserves adapter position 0 for one header row once any header is added, and the data items
 * follow it. All headers sit in one vertical LinearLayout that serves as that row's view.
 * replaceData copies the items into the adapter's own list and resets the fade-in tracking. With a
 * header present, data item i is at adapter position i + 1.
 */
package com.syrorex.gaozhongapp.baseadapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter with one item layout: subclasses bind each item in convert(). Header views
 * sit in one vertical container shown above the items.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View type of the header row; item rows use type 0.
     */
    private static final int HEADER_VIEW = 0x00000111;

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private LinearLayout headerLayout;
    private boolean openAnimation = false;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    /**
     * Shows a copy of the given items in place of the current ones.
     */
    public void replaceData(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Resets the fade-in tracking so rows fade in again after new data arrives.
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Adds a header below the ones already there; returns its index among the headers.
     */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(header);
            // Only the first header adds a row. Later headers grow the existing container, so row
            // 0 changes height and no row is added.
            notifyItemInserted(0);
        } else {
            headerLayout.addView(header);
        }
        return headerLayout.indexOfChild(header);
    }

    /**
     * Puts the header in the first header place, replacing the one there.
     */
    public int setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        headerLayout.removeViewAt(0);
        headerLayout.addView(header, 0);
        return 0;
    }

    /**
     * Rows fade in the first time they come on screen.
     */
    public void openLoadAnimation() {
        openAnimation = true;
    }

    private int getHeaderLayoutCount() {
        // All headers count as one row, however many there are.
        return headerLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The one header container may still be attached to an earlier parent, and adding a
            // view that has a parent throws, so it is detached first.
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new BaseViewHolder(headerLayout);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            // Subtracts the header row, so with a header adapter position 1 maps to data index 0.
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows past the furthest animated position fade in, so scrolling back up shows rows
        // without animating them again.
        if (openAnimation && holder.getItemViewType() != HEADER_VIEW && holder.getLayoutPosition() > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }
}
