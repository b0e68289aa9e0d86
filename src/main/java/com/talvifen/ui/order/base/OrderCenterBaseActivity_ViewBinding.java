/*
 * Binds the tab strip and the pager of an OrderCenterBaseActivity to the views with ids tb_filter
 * and viewPager, and clears both fields again on unbind.
 */
package com.talvifen.ui.order.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.ViewPagerFixed;
import com.flyco.tablayout.SlidingTabLayout;

public class OrderCenterBaseActivity_ViewBinding implements Unbinder {
    private OrderCenterBaseActivity target;

    @UiThread
    public OrderCenterBaseActivity_ViewBinding(OrderCenterBaseActivity target) {
        // With no explicit root, lookups start from the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderCenterBaseActivity_ViewBinding(OrderCenterBaseActivity target, View source) {
        this.target = target;

        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tb_filter, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mContentVp'", ViewPagerFixed.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderCenterBaseActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are and the next
        // call then fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSlidingTabLayout = null;
        target.mContentVp = null;
    }
}
