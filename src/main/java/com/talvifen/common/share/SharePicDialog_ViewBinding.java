/*
 * Injects SharePicDialog's buttons, the captured container and both card layouts from the inflated
 * dialog view, and releases them on unbind. The constructor fills all fifteen @BindView fields the
 * dialog declares, so its code can use them once binding is done. unbind nulls the same fields so
 * the dialog no longer references its views.
 */
package com.talvifen.common.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;

/**
 * Share Dialog ViewBinding
 */

public class SharePicDialog_ViewBinding implements Unbinder {

    private SharePicDialog target;

    @UiThread
    public SharePicDialog_ViewBinding(SharePicDialog target, View source) {
        // The target is stored so that unbind knows which dialog to clear.
        this.target = target;
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat_pic, "field 'tvWechat'", TextView.class);
        target.tvFriendGroup = Utils.findRequiredViewAsType(source, R.id.tv_friend_group_pic, "field 'tvFriendGroup'", TextView.class);
        // The lookup searches only the source view passed in, so ShareDialog's use of the same
        // tv_cancel id in its own layout does not clash.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
        // layout_share_pic must be a FrameLayout and the two card containers LinearLayouts; a
        // layout using another view class fails here rather than at first use.
        target.layout_share_pic = Utils.findRequiredViewAsType(source, R.id.layout_share_pic, "field 'layout_share_pic'", FrameLayout.class);
        target.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
        target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
        target.tvJunjia = Utils.findRequiredViewAsType(source, R.id.tv_junjia, "field 'tvJunjia'", TextView.class);
        target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
        target.layoutShareFromDetail = Utils.findRequiredViewAsType(source, R.id.layout_share_detail, "field 'layoutShareFromDetail'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvGoodNameFromGotcha = Utils.findRequiredViewAsType(source, R.id.tv_good_name_gotcha, "field 'tvGoodNameFromGotcha'", TextView.class);
        target.tvMarketPriceFromGotcha = Utils.findRequiredViewAsType(source, R.id.tv_market_price_gotcha, "field 'tvMarketPriceFromGotcha'", TextView.class);
        target.layoutShareFromGotcha = Utils.findRequiredViewAsType(source, R.id.layout_share_gotcha, "field 'layoutShareFromGotcha'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SharePicDialog target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the dialog instance outlive its view hierarchy without
        // holding on to it.
        target.tvWechat = null;
        target.tvFriendGroup = null;
        target.tvCancel = null;
        target.img_pic = null;
        target.layout_share_pic = null;
        target.imgGood = null;
        target.tvGoodName = null;
        target.tvMarketPrice = null;
        target.tvJunjia = null;
        target.imgQrcode = null;
        target.layoutShareFromDetail = null;
        target.tvPrice = null;
        target.tvGoodNameFromGotcha = null;
        target.tvMarketPriceFromGotcha = null;
        target.layoutShareFromGotcha = null;
    }
}
