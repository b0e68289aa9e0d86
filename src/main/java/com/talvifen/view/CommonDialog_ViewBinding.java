/*
 * Looks up each ButterKnife-bound view of CommonDialog in a source view and assigns it to the
 * dialog's fields, then nulls those fields again on unbind. The one-argument constructor uses the
 * dialog window's decor view as source, so the content layout must already be set. Each lookup
 * fails with an exception if its id is absent or, for typed fields, the view has another class;
 * calling unbind twice throws.
 */
package com.talvifen.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;

public class CommonDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private CommonDialog target;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target) {
        // The decor view holds the content set by setContentView; binding before that finds none
        // of these ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        this.target = target;

        target.mBgLl = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mBgLl'", LinearLayout.class);
        target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mTitleLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLl'", LinearLayout.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mLeftTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
        target.mOperationLl = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mOperationLl'", LinearLayout.class);
        target.mSingleConfirmTv = Utils.findRequiredViewAsType(source, R.id.tv_single_confirm, "field 'mSingleConfirmTv'", TextView.class);
        // mLine and titleLine are declared as plain View, so no class check is needed.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottom'", RelativeLayout.class);
        target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        this.target = null;

        // After this the dialog's methods that touch these fields, such as showTitle, throw
        // NullPointerException.
        target.mBgLl = null;
        target.mTitleLl = null;
        target.mTitleTv = null;
        target.mContentLl = null;
        target.mLeftTv = null;
        target.mRightTv = null;
        target.mOperationLl = null;
        target.mSingleConfirmTv = null;
        target.mLine = null;
        target.mBottom = null;
        target.titleLine = null;
    }
}
