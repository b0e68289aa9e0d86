/*
 * Static helpers that check target apps are installed, share a web link or image through the Umeng
 * ShareAction API, and open the two share dialogs. Each public share variant wraps its picture in
 * a UMImage and funnels into the six-argument share, which stops when the activity is gone or the
 * target client is missing, and otherwise builds the media and fires the share. ShareConfig
 * carries the title, description, image and link handed to a dialog after it is shown, plus fixed
 * or formatted title and description texts.
 */
package com.talvifen.common.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ShareUtil {

    /**
     * Package names meant for isAppInstalled; share itself asks UMShareAPI.isInstall instead.
     */
    public static final String APP_WEIXIN = "com.tencent.mm";
    public static final String APP_QQ = "com.tencent.mobileqq";
    public static final String APP_WEIBO = "com.sina.weibo";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ShareUtil() {

    }

    /**
     * 判断App是否安装
     */
    public static boolean isAppInstalled(@NonNull Context context, @NonNull String pkgName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // A null list is treated the same as no match, so the method returns false.
        if (packageInfos != null) {
            // Linear scan with exact, case-sensitive package-name equality; flags 0 fetches the
            // basic info only.
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * shareQQ, shareWx and shareWxCircle differ only in the SHARE_MEDIA target passed on.
     */
    public static void shareQQ(BaseActivity activity, String title, String desc, String imgUrl, String linkUrl) {
        UMImage image = new UMImage(activity, imgUrl);
        share(activity, title, desc, image, linkUrl, SHARE_MEDIA.QQ);
    }

    public static void shareWx(BaseActivity activity, String title, String desc, String imgUrl, String linkUrl) {
        UMImage image = new UMImage(activity, imgUrl);
        share(activity, title, desc, image, linkUrl, SHARE_MEDIA.WEIXIN);
    }

    public static void shareWxCircle(BaseActivity activity, String title, String desc, String imgUrl, String linkUrl) {
        UMImage image = new UMImage(activity, imgUrl);
        share(activity, title, desc, image, linkUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * Empty title, description and link make share take the image-only branch below.
     */
    public static void share(BaseActivity activity, Bitmap bitmap, SHARE_MEDIA share_media) {
        UMImage image = new UMImage(activity, bitmap);
        share(activity, "", "", image, "", share_media);
    }

    public static void share(BaseActivity activity, File file, SHARE_MEDIA share_media) {
        UMImage image = new UMImage(activity, file);
        share(activity, "", "", image, "", share_media);
    }

    /**
     * 分享
     */
    public static void share(BaseActivity activity, String title, String desc, UMImage image, String linkUrl, SHARE_MEDIA share_media) {

        // Null or destroyed activities end the call silently, with no toast, since ShareAction
        // needs a live activity.
        if (null == activity) {
            return;
        }

        if (activity.isDestroyedCompat()) {
            return;
        }

        // 判断微信是否安装
        if (SHARE_MEDIA.WEIXIN.equals(share_media)
                || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)
                || SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
            // Each platform group shows its own missing-client toast and returns before anything
            // is built.
            if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
                ToastUtil.showLongToast(R.string.share_wechat_client_inavailable);
                return;
            }
        }

        if (SHARE_MEDIA.QQ.equals(share_media)) {
            if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
                ToastUtil.showLongToast(R.string.share_qq_client_inavailable);
                return;
            }
        }

        if (SHARE_MEDIA.SINA.equals(share_media)) {
            if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
                ToastUtil.showLongToast(R.string.share_weibo_client_inavailable);
                return;
            }
        }

        UMWeb umWeb = new UMWeb(linkUrl);
        // Caps text at 100 characters: a 150-character title keeps its first 97 plus three dots,
        // giving 100.
        if (!TextUtils.isEmpty(title) && title.length() > 100) {
            title = title.substring(0, 97) + "...";
        }
        umWeb.setTitle(title);

        if (!TextUtils.isEmpty(desc) && desc.length() > 100) {
            desc = desc.substring(0, 97) + "...";
        }

        // The listener toasts success, failure or cancel; onStart does nothing.
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Errors are printed to the stack trace only and not reported further.
                        t.printStackTrace();
                        ToastUtil.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtil.showToast("分享取消");
                    }
                });

        // 有链接时分享网页并以图片作缩略图，否则直接分享图片
        if (!TextUtils.isEmpty(linkUrl)) {
            // This second UMWeb is attached after the one set when the action was built.
            UMWeb web = new UMWeb(linkUrl);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                web.setDescription(desc);
            }
            web.setThumb(image);
            shareAction.withMedia(web);
        } else if (null != image) {
            if (!TextUtils.isEmpty(title)) {
                image.setTitle(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                image.setDescription(desc);
            }
            shareAction.withMedia(image);
        }

        shareAction.share();
    }

    /**
     * The activity is dereferenced without a null check, unlike share.
     */
    public static void showDialog(BaseActivity activity, ShareConfig shareConfig, String tag) {
        if (activity.isDestroyedCompat()) {
            return;
        }
        ShareDialog dialog = new ShareDialog();
        dialog.setCancelable(true);

        if (dialog.isRemoving()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        // The config is set after show is called; the dialog keeps the reference.
        dialog.setShareConfig(shareConfig);
        // Reports a fixed event code each time the dialog is shown; showPicDialog reports a
        // different one.
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0052");
    }

    public static void showPicDialog(BaseActivity activity, ShareConfig shareConfig, String tag) {
        if (activity.isDestroyedCompat()) {
            return;
        }
        SharePicDialog dialog = new SharePicDialog();
        dialog.setCancelable(true);

        if (dialog.isRemoving()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        dialog.setShareConfig(shareConfig);
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0053");
    }

    /**
     * Fields are package-private with no getters, so code outside this package cannot read them
     * directly.
     */
    public static class ShareConfig<T> {
        String title, linkUrl, description, imageUrl;
        Bitmap thumb;

        T data;
        /**
         * Set together with data through setData; neither constructor assigns them.
         */
        int dataType;

        public ShareConfig(String title, String desc, String imgUrl, String linkUrl) {
            this.title = title;
            this.description = desc;
            this.imageUrl = imgUrl;
            this.linkUrl = linkUrl;
        }

        /**
         * Uses a ready Bitmap thumbnail instead of an image URL, so imageUrl stays null.
         */
        public ShareConfig(String title, String desc, Bitmap thumb, String linkUrl) {
            this.title = title;
            this.description = desc;
            this.thumb = thumb;
            this.linkUrl = linkUrl;
        }

        public void setData(T data, int dataType) {
            this.data = data;
            this.dataType = dataType;
        }

        /**
         * nextInt(5) yields 0 to 4, so each call picks one of the five titles at random.
         */
        public static String getAuctionDetailShareWxTitle() {
            String[] texts = new String[]{"听说有人98元拍中iPhone X！", "你也可以98元拍中iPhone X！", "在家玩拍卖，居然98元拍中iPhone X！",
                    "我也想98元拍中iPhone X！", "就差你了！98元拍中iPhone X！"};
            return texts[new Random().nextInt(texts.length)];
        }

        public static String getAuctionDetailShareWxDesc() {
            return "拍中，1折到手；拍不中，全额返还！";
        }

        /**
         * %1s is a width of one, not an argument index, so the three values fill in order;
         * nickName "A", price "99", item "B" gives 我【A】拍得价值99元的B!.
         */
        public static String getGotchaDialogWxTitle(String nickName, String retailPrice, String gotcha) {
            return String.format("我【%1s】拍得价值%2s元的%3s!", nickName, retailPrice, gotcha);
        }

        public static String getGotchaDialogWxDesc() {
            return "送您1000拍币，你也能低价拍中！";
        }
    }
}
