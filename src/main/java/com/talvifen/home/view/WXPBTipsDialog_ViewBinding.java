/*
 * Links WXPBTipsDialog's text field and its tv_wxpb click handler to views under a source view,
 * and undoes both in unbind. The one-argument constructor searches the dialog window's decor view,
 * so the dialog's layout must be set first. Lookups throw when an id is missing, and unbind can
 * run only once.
 */
package com.talvifen.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class WXPBTipsDialog_ViewBinding implements Unbinder {
    private WXPBTipsDialog target;

    /**
     * Kept so unbind can detach its listener.
     */
    private View wxpbView;

    @UiThread
    public WXPBTipsDialog_ViewBinding(WXPBTipsDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WXPBTipsDialog_ViewBinding(final WXPBTipsDialog target, View source) {
        this.target = target;

        target.mWxPbCountsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mWxPbCountsTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_wxpb, "method 'wxpb'");
        wxpbView = view;
        // Clicks go through DebouncingOnClickListener before reaching wxpb.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxpb();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WXPBTipsDialog target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWxPbCountsTv = null;

        wxpbView.setOnClickListener(null);
        wxpbView = null;
    }
}
