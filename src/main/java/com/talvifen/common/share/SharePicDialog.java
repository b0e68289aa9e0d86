/*
 * Shows a share card for an auction item, turns it into an image, saves it to the device's picture
 * folder and sends it to a chat friend or the friend circle. initData reads shareConfig, so
 * setShareConfig must come first for the card to show item data. initData fills the card from
 * shareConfig.data, picks one of two layouts by dataType and draws a QR code from linkUrl. A share
 * tap runs shareToWeChat, which waits 200 ms and captures layout_share_pic as a Bitmap. It then
 * copies the bitmap, starts the permission-gated save and passes the copy to ShareUtil.share.
 */
package com.talvifen.common.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.util.QRCodeUtil;
import com.talvifen.util.SpanUtils;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.framework.BaseDialogFragment;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.OnSingleClickListener;
import com.zenderen.android.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SharePicDialog extends BaseDialogFragment {
    @BindView(R.id.tv_wechat_pic)
    TextView tvWechat;
    @BindView(R.id.tv_friend_group_pic)
    TextView tvFriendGroup;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.img_pic)
    ImageView img_pic;
    /**
     * The view captured into the shared image, so whatever it shows at the moment of capture is
     * exactly what gets saved and sent.
     */
    @BindView(R.id.layout_share_pic)
    FrameLayout layout_share_pic;

    /******
     * 图片的分享布局
     */
    @BindView(R.id.img_good)
    ImageView imgGood;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_junjia)
    TextView tvJunjia;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    /**
     * Shown for dataType 1 and hidden for dataType 2; layoutShareFromGotcha below is set the
     * opposite way.
     */
    @BindView(R.id.layout_share_detail)
    LinearLayout layoutShareFromDetail;
    /****分享xx的布局****/
    @BindView(R.id.tv_good_name_gotcha)
    TextView tvGoodNameFromGotcha;
    @BindView(R.id.tv_market_price_gotcha)
    TextView tvMarketPriceFromGotcha;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.layout_share_gotcha)
    LinearLayout layoutShareFromGotcha;

    /**
     * Set by the caller through setShareConfig and read by initData and by both share buttons,
     * which do nothing while it is null.
     */
    ShareUtil.ShareConfig shareConfig;


    @Override
    protected int setContentViewId() {
        return R.layout.dialog_share_pic;
    }

    @Override
    protected void getIntentInfo() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only an AuctionInfo payload can fill the card. With no config, no data or another type,
        // the method returns and the card keeps whatever the layout file shows.
        if (shareConfig == null || shareConfig.data == null || !(shareConfig.data instanceof AuctionInfo)) {
            return;
        }
        //设置商品头像
        AuctionInfo auctionInfo = (AuctionInfo) shareConfig.data;
        // The goods image URL goes through CommonUtil.parseImageUrl before ImageLoader loads it
        // into the card.
        ImageLoader.load(imgGood, CommonUtil.parseImageUrl(auctionInfo.defaultGoodsImage));
        //二维码
        imgQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(shareConfig.linkUrl));
        // The QR code set above encodes shareConfig.linkUrl. dataType 1 shows the detail layout
        // and 2 the won-auction layout; any other value switches neither, leaving both layouts as
        // the XML sets them.
        switch (shareConfig.dataType) {
            case 1:
                showDetailInfo(auctionInfo);
                break;
            case 2:
                showGotchaInfo(auctionInfo);
                break;
        }
    }

    /**
     * 分享图片到微信
     *
     * @param shareType 0 微信好友，1 朋友圈
     */
    private void shareToWeChat(final int shareType) {
        // The host is cast to CommonActivity for its loading dialog, which stays up until the
        // success or error consumer hides it.
        if (getActivity() != null) {
            ((CommonActivity) getActivity()).showLoadingDialog();
        }
        // The timer is given the main-thread scheduler, so it fires there after 200 ms and
        // captureShareLayout runs on the main thread, where views must be drawn.
        // subscribeOn(Schedulers.io()) only moves the subscription, not the emission.
        Observable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new Function<Long, Bitmap>() {
                    @Override
                    public Bitmap apply(Long aLong) throws Exception {
                        return captureShareLayout();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // The loading dialog is hidden before the null check. A null capture
                        // therefore ends with the loading dialog gone, this dialog still open and
                        // nothing shared.
                        if (getActivity() != null) {
                            ((CommonActivity) getActivity()).dismissLoadingDialog();
                        }
                        if (bitmap != null) {
                            // A mutable ARGB_8888 copy, separate from the captured bitmap, is what
                            // gets saved and shared.
                            Bitmap shareBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            L.d("shareBitmap = null " + (shareBitmap == null));
                            // Saving only starts a permission request, and sharing below runs
                            // regardless of whether permission is granted or the save succeeds.
                            saveBitmapToAlbum(shareBitmap);
                            try {
                                // shareType 0 sends to SHARE_MEDIA.WEIXIN and 1 to
                                // SHARE_MEDIA.WEIXIN_CIRCLE. Any other value shares nothing but
                                // still dismisses.
                                switch (shareType) {
                                    case 0:
                                        ShareUtil.share((BaseActivity) getActivity(), shareBitmap, SHARE_MEDIA.WEIXIN);
                                        break;
                                    case 1:
                                        ShareUtil.share((BaseActivity) getActivity(), shareBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                                        break;
                                }
                                // Dismisses only if ShareUtil.share returned without throwing; an
                                // exception is printed and the dialog stays open.
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the timer or the capture land here. Only the loading dialog
                        // is hidden, and this dialog stays open for another try.
                        throwable.printStackTrace();
                        if (getActivity() != null) {
                            ((CommonActivity) getActivity()).dismissLoadingDialog();
                        }
                    }
                });

    }

    /**
     * 保存图片到相册，需要存储权限
     *
     * @param bitmap
     */
    private void saveBitmapToAlbum(final Bitmap bitmap) {
        // Both the host activity and the base class's context are needed, the first for the
        // permission request and the second for the app name.
        if (getActivity() == null) {
            return;
        }
        if (context == null) {
            return;
        }
        final String appName = context.getString(R.string.app_name);
        // The file is named by the current time in milliseconds, e.g. 1234567890.jpg, inside the
        // public Pictures directory. Each save therefore gets a new file unless two land in the
        // same millisecond.
        String captureName = System.currentTimeMillis() + ".jpg";
        String galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsoluteFile().getPath();
        final String path = galleryPath + File.separator + captureName;
        L.d(TAG, "path==" + path);
        //创建文件
        final File file = new File(path);
        // The empty file and any missing parent folders are created before the permission check.
        // An IOException is only printed, and the flow still asks for permission and tries the
        // save.
        if (!file.exists()) {
            try {
                if (file.getParentFile() != null) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both storage permissions are requested together, and the bitmap is written only in
        // onGranted.
        AndPermission.with(getActivity())
                .runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // permission 对应的权限组合
                        try {
                            // After a successful write, the media-scanner broadcast asks the
                            // system to index the new file so it appears in the gallery. A false
                            // return or any exception shows the failure toast, and exceptions are
                            // also posted to CrashReport.
                            if (CommonUtil.saveBitmapToSd(path, bitmap)) {
                                ApplicationContext.getApplicationContext().sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(path))));
                                ToastUtil.showToast("已保存至相册");
                            } else {
                                ToastUtil.showToast("保存至相册失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("保存至相册失败");
                            CrashReport.postCatchedException(e);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Denial only shows a toast; the share already under way in shareToWeChat
                        // is not affected.
                        ToastUtil.showToast("请允许存储权限");
                    }
                })
                .rationale(new Rationale() {
                    @Override
                    public void showRationale(Context context, Object data, final RequestExecutor executor) {
                        showRationaleDialog(context, (List<String>) data, executor);
                    }

                    // The rationale dialog cannot be closed with back or an outside tap, so the
                    // user must choose. The positive button continues the request through
                    // executor.execute(), and the negative one ends it through executor.cancel().
                    public void showRationaleDialog(Context context, List<String> permissions, final RequestExecutor executor) {
                        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                                .setCancelable(false)
                                .setTitle("请允许存储权限")
                                .setMessage("您的设备未允许" + appName + "存储权限，请设置相关权限。").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        executor.cancel();
                                    }
                                }).show();
                    }
                }).start();
    }

    private void showGotchaInfo(AuctionInfo data) {
        layoutShareFromDetail.setVisibility(View.GONE);
        layoutShareFromGotcha.setVisibility(View.VISIBLE);
        tvGoodNameFromGotcha.setText(data.goodsName);
        tvMarketPriceFromGotcha.setText("市场价:\u00A5" + data.marketPrice);
        SpanUtils.setSelectTextColor(tvPrice, R.color.cf84b21, "以" + data.currentPrice + "元成功拍得", new String[]{data.currentPrice + "元"});
    }

    /**
     * Layout for dataType 1. setFlags replaces the paint's flags with strike-through plus
     * anti-aliasing, so the market price is drawn crossed out.
     */
    private void showDetailInfo(AuctionInfo data) {
        layoutShareFromDetail.setVisibility(View.VISIBLE);
        layoutShareFromGotcha.setVisibility(View.GONE);
        tvGoodName.setText(data.goodsName);
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvMarketPrice.setText("市场价:\u00A5" + data.marketPrice);
        // Prefixing with an empty string turns goodsAvePrice into a String, so setText shows it as
        // text; an int passed alone would be taken as a resource id.
        tvJunjia.setText("" + data.goodsAvePrice);
    }


    /**
     * 将需要分享的View转换为图Bitmap.
     *
     * @return Bitmap
     */
    private Bitmap captureShareLayout() {
        // Uses the view's drawing cache. createBitmap copies the cache before it is disabled,
        // because disabling releases the cached bitmap. A null cache makes createBitmap throw, and
        // that reaches shareToWeChat's error consumer.
        layout_share_pic.setDrawingCacheEnabled(true);
        layout_share_pic.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(layout_share_pic.getDrawingCache());
        layout_share_pic.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void initListener() {
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try only catches what is thrown while building the chain, such as a failed
                // cast of the host activity. Failures inside the chain go to the error consumer
                // instead.
                if (shareConfig == null) return;
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0053000143");
                try {
                    shareToWeChat(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvFriendGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the chat button, with shareType 1 selecting the friend circle.
                if (shareConfig == null) return;
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0053000144");
                try {
                    shareToWeChat(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvCancel.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onClicked(View v) {
                // Cancel needs no config, so it reports and dismisses even when none was set.
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0053000145");
                dismiss();
            }

        });
    }

    @Override
    protected void setWindowFeature() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the dim amount changes here and the existing window flags are kept, so 0.8 takes
        // effect only if FLAG_DIM_BEHIND is already set.
        params.dimAmount = 0.8f;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Call this before initData runs for the card to show item data. The reference is kept, not
     * copied.
     */
    public void setShareConfig(ShareUtil.ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
