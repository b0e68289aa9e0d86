/*
 * Links NoviceGuideFragment's view fields and click handlers to views found under a source view,
 * and undoes the links in unbind. The skip image is both stored in mSkipIv and wired to skip(),
 * while the next view is only wired to toNext(). Clicks go through DebouncingOnClickListener.
 * unbind can run only once.
 */
package com.talvifen.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class NoviceGuideFragment_ViewBinding implements Unbinder {
    private NoviceGuideFragment target;

    /**
     * Kept so unbind can detach its listener.
     */
    private View skipView;

    private View nextView;

    @UiThread
    public NoviceGuideFragment_ViewBinding(final NoviceGuideFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.iv_skip, "field 'mSkipIv' and method 'skip'");
        target.mSkipIv = Utils.castView(view, R.id.iv_skip, "field 'mSkipIv'", ImageView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skip();
            }
        });
        // Also checks that the view is an ImageView before assigning it.
        target.mContentIv = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mContentIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'toNext'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoviceGuideFragment target = this.target;
        // A null target is the marker for bindings already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkipIv = null;
        target.mContentIv = null;

        skipView.setOnClickListener(null);
        skipView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
