/*
 * Pager of local drawable images set up through chained calls; finishConfig builds the adapter
 * from the stored image list and starts the timer. The image list and timer seconds must therefore
 * be set before finishConfig, while the click listener is read at click time and can be set later.
 * The timer reposts itself until it is removed on detach or by a new finishConfig.
 */
package com.syrorex.gaozhongapp.banner.views;

import android.content.Context;
import android.graphics.Outline;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片轮播：链式配置，定时翻页，循环播放，点击回调图片下标
 */
public class BannerViewPager extends ViewPager {
    private List<Integer> imgResIds = new ArrayList<>();
    private boolean loop;
    private int timerSeconds;
    private float cornerRadius;
    private OnClickBannerListener bannerListener;

    /**
     * Advances one page per tick. On the last page it wraps to the first only when loop is set,
     * otherwise it stays there. With 3 images and loop on, pages go 0, 1, 2, 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = getCurrentItem() + 1;
            if (next < imgResIds.size()) {
                setCurrentItem(next);
            } else if (loop) {
                setCurrentItem(0);
            }
            // Reposts itself on every tick, so the timer runs until removeCallbacks. The 1000L
            // keeps the millisecond delay a long.
            postDelayed(this, timerSeconds * 1000L);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager initBanner(List<Integer> imgResIds, boolean loop) {
        // Keeps the caller's list itself, not a copy, so later edits to that list change what the
        // adapter reports.
        this.imgResIds = imgResIds;
        this.loop = loop;
        return this;
    }

    public BannerViewPager addPageMargin(int pageMargin, int pagePadding) {
        setPageMargin(pageMargin);
        // Side padding with clipToPadding off lets the neighbouring pages show at the edges.
        setPadding(pagePadding, 0, pagePadding, 0);
        setClipToPadding(false);
        return this;
    }

    public BannerViewPager addStartTimer(int seconds) {
        timerSeconds = seconds;
        return this;
    }

    public BannerViewPager addRoundCorners(int dp) {
        // Converts dp to pixels with the screen density; 8 dp at density 2 gives 16 px.
        cornerRadius = dp * getResources().getDisplayMetrics().density;
        return this;
    }

    public BannerViewPager finishConfig() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgResIds.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imgResIds.get(position));
                // Builds the rounded outline from the view's own size, and clipToOutline then cuts
                // the image to that shape.
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
                imageView.setClipToOutline(true);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            // position is fixed when the page is created, so the callback gets the
                            // image's index in imgResIds.
                            bannerListener.onBannerClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Drops any pending tick first, so calling finishConfig again does not run two timers.
        removeCallbacks(nextPage);
        // Zero or negative seconds means no auto-advance.
        if (timerSeconds > 0) {
            postDelayed(nextPage, timerSeconds * 1000L);
        }
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting tick once the view leaves the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }
}
