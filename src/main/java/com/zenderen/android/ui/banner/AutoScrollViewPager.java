/*
 * ViewPager that turns its own pages from a main-thread Handler. scrollTask advances one page and
 * reposts itself every interval, startAutoScroll and stopAutoScroll post or remove it, and a
 * finger on the pager holds it back. isAutoScroll records whether turning is on, so touch handling
 * only restarts the timer when it should.
 */
package com.zenderen.android.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停，抬起后重新计时。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 3000;

    /**
     * Bound to the main looper, so scrollTask runs on the UI thread, where setCurrentItem may be
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposted after every run, even a run that turned nothing because there were fewer
            // than two pages, so the loop goes on until stopAutoScroll.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动翻页，第一次翻页在interval之后
     */
    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /**
     * 开始自动翻页
     *
     * @param delayTimeInMills 第一次翻页的延时，之后按interval翻页
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        // Removing first means repeated start calls leave a single pending task rather than
        // several that turn pages faster.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * Turns to the next page; with fewer than two pages there is nothing to turn.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // With 4 pages on item 3, next is 4, past the end, so the pager jumps to 0 without
        // animation; on item 1 it slides to 2.
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Jumps back to the first page without sliding across all the others.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Down cancels the pending turn so the page does not move under the finger; up or
                // cancel posts it again a full interval later.
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager stops turning; startAutoScroll starts it again.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
