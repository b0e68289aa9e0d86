/*
 * Draws a row of dots for a ViewPager's pages and highlights the current one. setViewPager
 * registers the indicator as the pager's page-change listener, stores the dot count and moves to
 * the initial page. onPageSelected then keeps currentPage in step and passes every event on to an
 * optional listener. onMeasure sizes the view to fit the dots, and onDraw centres them in whatever
 * size it gets.
 */
package com.zenderen.android.ui.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenderen.android.util.CommonUtil;

/**
 * 圆点指示器：每页一个圆点，当前页实心高亮。循环广告条的页码按实际数量取余。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int size;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour: unselected dots are half-transparent white, and the selected dot is opaque
        // white.
        pagePaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(Color.WHITE);
        radius = CommonUtil.dpToPx(context, 3);
        gap = CommonUtil.dpToPx(context, 8);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // The dot count defaults to the adapter's page count, or 0 without an adapter, in which
        // case onDraw draws nothing.
        setViewPager(view, initialPosition, view.getAdapter() == null ? 0 : view.getAdapter().getCount());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition, int pageSize) {
        // Detaches from the previous pager, so only one pager drives the indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        setSize(pageSize);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must have run first, since viewPager is used here; moving the pager may
        // also call onPageSelected, which sets currentPage too.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only redraws; the dot count is not read again from the adapter, so a change in the number of
     * pages goes through setSize.
     */
    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setSize(int size) {
        this.size = size;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 5 dots with radius 6 px, gap 16 px and no padding, the width is 5 * 12 + 4 * 16 + 1
        // = 125 px and the height is 13 px; the extra pixel keeps the int cast from cutting off a
        // dot edge.
        int width = (int) (getPaddingLeft() + getPaddingRight() + size * 2 * radius + Math.max(0, size - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (size <= 0) {
            return;
        }
        // The dots are centred in the view, whatever size the layout gives it.
        float dotsWidth = size * 2 * radius + (size - 1) * gap;
        // Starts the row so it is centred between the paddings; in a view narrower than the dots,
        // left falls before the padding and the row overflows on both sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For a looping banner whose pager position runs past the real count, position 7 with 3
        // dots lights dot 1.
        int selected = currentPage % size;
        for (int i = 0; i < size; i++) {
            // Dot i's centre is one radius in from its own slot, and each slot is a diameter plus
            // a gap wide; with the sizes above, dot 2 sits at left + 6 + 2 * 28 = left + 62.
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == selected ? selectedPaint : pagePaint);
        }
    }
}
