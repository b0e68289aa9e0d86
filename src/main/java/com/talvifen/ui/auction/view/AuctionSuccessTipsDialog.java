/*
 * Dialog shown over an auction page that shows a won lot's image and name, forwards the pay tap to
 * a caller-supplied listener, and opens a share sheet from the underlined share text. The
 * constructor stores the AuctionInfo and host activity, then binds the name and share listener and
 * loads the image. initView, which finds the views and sizes the image, has to have run before
 * bindGoodsAndShare, because that method uses goodsNameText and shareText. Taps and dismissals set
 * report ids on the host activity.
 */
package com.talvifen.ui.auction.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.share.ShareUtil;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.view.CommonDialog;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.ScreenUtil;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonObject;

/**
 * 功能: 拍卖成功
 */
public class AuctionSuccessTipsDialog extends CommonDialog {
    private View.OnClickListener payClickListener;
    ImageView goodsImageView;
    TextView goodsNameText;
    TextView shareText;
    TextView payButton;
    private AuctionInfo auctionInfo;
    private BaseAuctionDetailActivity activity;

    public AuctionSuccessTipsDialog(@NonNull Context context, AuctionInfo auctionInfo, View.OnClickListener clickListener) {
        super(context);
        // The cast requires the context to be a BaseAuctionDetailActivity; any other Context
        // throws ClassCastException here.
        activity = (BaseAuctionDetailActivity) context;
        this.payClickListener = clickListener;
        this.auctionInfo = auctionInfo;
        bindGoodsAndShare();
        // bindGoodsAndShare also returns early on null, so a null auctionInfo leaves no name,
        // image or share action, but the pay button still works.
        if (this.auctionInfo != null) {
            ImageLoader.load(goodsImageView, this.auctionInfo.defaultGoodsImage);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mBgLl.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        payButton = findViewById(R.id.tv_pay);
        goodsImageView = findViewById(R.id.iv_goods);
        ViewGroup.LayoutParams layoutParams = goodsImageView.getLayoutParams();
        // The width is 48% of the screen width, truncated: on a 1080 px screen that is 518 px. The
        // next line copies it to the height, so the image is square.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.48);
        goodsImageView.getLayoutParams().height = goodsImageView.getLayoutParams().width;
        goodsNameText = findViewById(R.id.tv_good_name);
        shareText = findViewById(R.id.tv_share);
        shareText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The listener runs before dismiss, so it sees the dialog still open; dismiss then sets
        // the closing report id.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    private void bindGoodsAndShare() {
        if (auctionInfo == null) {
            return;
        }
        goodsNameText.setText(CommonUtil.isNull(auctionInfo.goodsName));
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auctionInfo == null) {
                    ToastUtil.showToast("分享还未准备好，请稍后再试~");
                    return;
                }
                if (activity != null) {
                    // This report id is set before the share dialog opens, and a later dismiss
                    // replaces it.
                    activity.setReportId("A_TALVIFEN0014000137");
                }

                // Payload for the share link: scene 2, the current user's nickname and id, the won
                // price and the goods name. It is serialized to JSON and URI-encoded into the
                // bp_data query parameter.
                JsonObject adJsonObj = new JsonObject();
                adJsonObj.addProperty("scene", 2);
                adJsonObj.addProperty("name", CommonUtil.isNull(UserManager.getInstance().getUser().getNickName()));
                adJsonObj.addProperty("userId", UserManager.getInstance().getUserId());
                adJsonObj.addProperty("price", auctionInfo.currentPrice);
                adJsonObj.addProperty("goodsName", auctionInfo.goodsName);

                // The title gets its prices by concatenating doubles, so a currentPrice of 12
                // appears as 12.0.
                ShareUtil.ShareConfig config = new ShareUtil.ShareConfig<>(
                        ShareUtil.ShareConfig.getGotchaDialogWxTitle(auctionInfo.currentPrice + "", auctionInfo.marketPrice + "", auctionInfo.goodsName),
                        ShareUtil.ShareConfig.getGotchaDialogWxDesc(), CommonUtil.parseImageUrl(auctionInfo.defaultGoodsImage),
                        "https://auction.example/auctionH5App/share?bp_data=" + Uri.encode(adJsonObj.toString()));
                config.setData(auctionInfo, 2);

                // The share sheet opens only if the dialog's context resolves to a BaseActivity;
                // otherwise the tap stops after setting the report id.
                BaseActivity baseActivity = (BaseActivity) ApplicationContext.getActivityContext(getContext());
                if (baseActivity != null) {
                    ShareUtil.showDialog(baseActivity, config, "AuctionSuccessTipsDialog");
                }
            }
        });
    }


    /**
     * These overrides supply the custom layout and View visibility constants: the bottom area is
     * shown and the operation area is hidden.
     */
    @Override
    protected int getCustomView() {
        return R.layout.app_auction_success_layout;
    }

    @Override
    protected int isShowBottom() {
        return View.VISIBLE;
    }

    @Override
    protected int isShowOperation() {
        return View.GONE;
    }


    @Override
    public void dismiss() {
        // Every dismissal, by pay or otherwise, sets this report id after the window closes.
        super.dismiss();
        if (activity != null) {
            activity.setReportId("A_TALVIFEN0014000057");
        }
    }
}
