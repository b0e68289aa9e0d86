/*
 * Bottom-anchored share sheet with five buttons: ShareUtil.shareWx, ShareUtil.shareWxCircle, the
 * picture-share flow, copying the link, and cancel. The caller supplies a ShareUtil.ShareConfig
 * through setShareConfig. Each share button reads that config, reports a fixed event code through
 * TalvifenEventReporter, passes the config's fields to a ShareUtil call or the clipboard, and then
 * dismisses the sheet. The matching ShareDialog_ViewBinding fills the five button fields.
 */
package com.talvifen.common.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.framework.BaseDialogFragment;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.OnSingleClickListener;

public class ShareDialog extends BaseDialogFragment {

    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_friend_group)
    TextView tvFriendGroup;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The caller owns this config, and the click handlers write title and imageUrl back into this
     * same object, so the changes stay visible to whoever holds it. While it is null, every button
     * except cancel does nothing.
     */
    ShareUtil.ShareConfig shareConfig;


    @Override
    protected int setContentViewId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void getIntentInfo() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

        tvWechat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                // Without a config or a host activity there is nothing to share into, so the tap
                // is ignored and the sheet stays open.
                if (shareConfig == null || getActivity() == null) return;

                TalvifenEventReporter.getInstance().report("A_TALVIFEN0052000138");

                // dataType 1 replaces the title with ShareConfig.getAuctionDetailShareWxTitle()
                // before sharing; any other type keeps the title it came with.
                if (shareConfig.dataType == 1) {
                    shareConfig.title = ShareUtil.ShareConfig.getAuctionDetailShareWxTitle();
                }

                // The host activity is cast to BaseActivity, so the sheet has to be shown from
                // one.
                ShareUtil.shareWx((BaseActivity) getActivity(), shareConfig.title, shareConfig.description,
                        shareConfig.imageUrl, shareConfig.linkUrl);
                dismiss();
            }
        });

        tvFriendGroup.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onClicked(View v) {
                if (shareConfig == null || getActivity() == null) return;

                TalvifenEventReporter.getInstance().report("A_TALVIFEN0052000139");

                if (shareConfig.dataType == 1) {
                    shareConfig.title = ShareUtil.ShareConfig.getAuctionDetailShareWxTitle();
                }

                // 用户有头像时用头像作为分享图片
                shareConfig.imageUrl = TextUtils.isEmpty(UserManager.getInstance().getUser().getHeadImg()) ? shareConfig.imageUrl : UserManager.getInstance().getUser().getHeadImg();
                // The avatar URL is written into shareConfig.imageUrl rather than a local, and the
                // description is passed as an empty string, so a circle post carries only the
                // title, image and link.
                ShareUtil.shareWxCircle((BaseActivity) getActivity(), shareConfig.title, "",
                        shareConfig.imageUrl, shareConfig.linkUrl);

                dismiss();
            }
        });

        tvPic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (shareConfig == null || getActivity() == null) return;

                TalvifenEventReporter.getInstance().report("A_TALVIFEN0052000140");

                // Hands the whole config, including data and dataType, to ShareUtil.showPicDialog
                // under the tag "PicDialog", then closes this sheet.
                ShareUtil.showPicDialog((BaseActivity) getActivity(), shareConfig, "PicDialog");
                dismiss();
            }
        });

        tvLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (shareConfig == null || getActivity() == null) return;

                TalvifenEventReporter.getInstance().report("A_TALVIFEN0052000141");

                // Only linkUrl is copied; CommonUtil.setClipText also receives the message shown
                // to the user after copying.
                CommonUtil.setClipText(context, shareConfig.linkUrl, "链接已复制\n快发给朋友试试吧~");
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onClicked(View v) {
                // Cancel needs no config, so it reports and dismisses even when setShareConfig was
                // never called.
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0052000142");
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowFeature() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge at full width and content height, so it sits as a
        // sheet along the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        // Plain assignment replaces any existing window flags with FLAG_DIM_BEHIND alone, and that
        // flag is what makes the 0.6 dimAmount take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setAttributes(params);
        // Back presses and outside taps close the sheet without going through the cancel button's
        // listener, so its event is not reported.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Call this before the user taps a share button. The dialog keeps the reference itself, not a
     * copy.
     */
    public void setShareConfig(ShareUtil.ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }
}
