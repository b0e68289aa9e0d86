package com.zenderen.android.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenderen.android.log.L;

/**
 * ViewPager that survives the "pointerIndex out of range" IllegalArgumentException the support
 * ViewPager throws on some multi-touch sequences (a second finger lifted while a page is being
 * dragged, or a child that scales its content). The faulty event is dropped instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            L.e("ViewPagerFixed", "onTouchEvent: " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            L.e("ViewPagerFixed", "onInterceptTouchEvent: " + e.getMessage());
        }
        return false;
    }
}
