/*
 * Connects a CoordinatorLayout content view to the refresh kernel. When the content is a
 * CoordinatorLayout, nested scrolling is turned off on the refresh layout. Each direct
 * AppBarLayout child then gets an offset listener that turns its vertical offset into two flags
 * for the given listener. Any other content view is left unchanged.
 */
package com.zenderen.android.ui.smartrefresh.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zenderen.android.ui.smartrefresh.api.RefreshKernel;
import com.zenderen.android.ui.smartrefresh.listener.CoordinatorLayoutListener;

public class DesignUtil {

    public static void checkCoordinatorLayout(View contentView,RefreshKernel refresh,final CoordinatorLayoutListener listener) {
        // Any Throwable thrown inside is caught and ignored, so this call never fails for its
        // caller.
        try {
            if (contentView instanceof CoordinatorLayout) {
                refresh.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((CoordinatorLayout) contentView,listener);
            }
        } catch (Throwable ignored) {}
    }

    private static void wrapperCoordinatorLayout(ViewGroup contentView,final CoordinatorLayoutListener listener) {
        // Only direct children are scanned, from last to first, so an AppBarLayout nested deeper
        // gets no listener.
        for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
            final View child = contentView.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout)child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The offset is 0 when the bar is fully expanded and negative as it
                        // collapses, so isTop holds only at full expansion. blockFling holds once
                        // the bar is fully collapsed: with a range of 200 and an offset of -200,
                        // 200 + (-200) = 0 <= 0.
                        boolean isTop = verticalOffset >= 0;
                        boolean blockFling = appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        listener.onCoordinatorUpdate(isTop,blockFling);
                    }
                });
            }
        }
    }
}
