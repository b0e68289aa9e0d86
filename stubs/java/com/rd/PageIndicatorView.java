// Stand-in for PageIndicatorView (com.rd), which no registry serves: a row of dots, one per page of
// the ViewPager named by the layout attribute piv_viewPager (its count follows that pager's
// adapter); setSelection fills one dot.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Draws count dots with the selected one filled, and keeps count in step with the adapter of the
 * pager named by piv_viewPager. Unlike the library view, it ignores every other piv_ attribute,
 * such as radius, padding and colours, and it does not follow page changes, so the filled dot
 * moves only through setSelection.
 */
public class PageIndicatorView extends View {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int padding;
    private int viewPagerId = View.NO_ID;
    private PagerAdapter adapter;
    private int count;
    private int selection;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCount(adapter.getCount());
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                @Nullable PagerAdapter newAdapter) {
            followAdapter(newAdapter);
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(3 * density);
        padding = Math.round(6 * density);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("piv_viewPager".equals(attrs.getAttributeName(i))) {
                    viewPagerId = attrs.getAttributeResourceValue(i, View.NO_ID);
                }
            }
        }
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewPager viewPager = findViewPager();
        if (viewPager != null) {
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            followAdapter(viewPager.getAdapter());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewPager viewPager = findViewPager();
        if (viewPager != null) {
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        followAdapter(null);
        super.onDetachedFromWindow();
    }

    /**
     * The pager is looked up from the nearest ancestor that holds it.
     */
    private ViewPager findViewPager() {
        if (viewPagerId == View.NO_ID) {
            return null;
        }
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            View view = ((View) parent).findViewById(viewPagerId);
            if (view instanceof ViewPager) {
                return (ViewPager) view;
            }
        }
        return null;
    }

    private void followAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        setCount(adapter == null ? 0 : adapter.getCount());
    }

    private void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages at density 2 give radius 6 and padding 12, so the width is 3 * 12 +
        // 2 * 12 = 60 px before the view's own padding.
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * padding;
        width += getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius + i * (2 * radius + padding);
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
