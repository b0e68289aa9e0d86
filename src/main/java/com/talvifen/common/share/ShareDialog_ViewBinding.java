/*
 * Injects ShareDialog's five TextView fields from its inflated view and clears them again when
 * unbind is called.
 */
package com.talvifen.common.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;

/**
 * Share Dialog ViewBinding
 */

public class ShareDialog_ViewBinding implements Unbinder {

    private ShareDialog target;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;
        // Each lookup searches the given source view by id and casts the result to TextView. The
        // quoted field name is what the library puts in its error when the view is missing or has
        // another type.
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.tvFriendGroup = Utils.findRequiredViewAsType(source, R.id.tv_friend_group, "field 'tvFriendGroup'", TextView.class);
        target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
        target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareDialog target = this.target;
        // Unbinding works only once: the target is cleared first, so a second call throws instead
        // of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWechat = null;
        target.tvFriendGroup = null;
        target.tvPic = null;
        target.tvLink = null;
        target.tvCancel = null;
    }
}
