/*
 * Assigns PBTipsDialog's seven text views from a source view and nulls them in unbind. The
 * one-argument constructor uses the dialog window's decor view as the source. Every lookup throws
 * if its id is missing or the view has the wrong type. No click listeners are wired here, because
 * the dialog attaches its own in refreshViews.
 */
package com.talvifen.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;

public class PBTipsDialog_ViewBinding implements Unbinder {
    private PBTipsDialog target;

    @UiThread
    public PBTipsDialog_ViewBinding(PBTipsDialog target) {
        // The decor view holds the layout only after setContentView, so binding must follow it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PBTipsDialog_ViewBinding(PBTipsDialog target, View source) {
        this.target = target;

        // Finds the view, fails if it is missing, and casts it to TextView.
        target.mConfirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mConfirmTv'", TextView.class);
        target.mGuidTv = Utils.findRequiredViewAsType(source, R.id.tv_guid, "field 'mGuidTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
        target.mConfirmTopTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm_top, "field 'mConfirmTopTv'", TextView.class);
        target.mConfirmBottomTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm_bottom, "field 'mConfirmBottomTv'", TextView.class);
        target.mPBTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_pb_tips, "field 'mPBTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PBTipsDialog target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirmTv = null;
        target.mGuidTv = null;
        target.mTitleTv = null;
        target.mDescTv = null;
        target.mConfirmTopTv = null;
        target.mConfirmBottomTv = null;
        target.mPBTipsTv = null;
    }
}
