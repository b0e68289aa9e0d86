/*
 * Static helpers for auction screens. They turn a status and start time into a label, map tab
 * positions and auction types to type codes, names and route paths, format prices, and find the
 * phone-credit balance. They also load avatars and send banner links either to a web page or to an
 * ARouter destination.
 */
package com.talvifen.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.home.MainActivity;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.urlrouter.ActivityUrl;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.log.L;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.C;
import com.zenderen.android.util.Check;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 业务相关工具类
 */
public class BusinessUtil {
    /**
     * Auction type of the selected home tab, set by HomeFragment's tab listeners.
     */
    public static int selectedTabType;

    private BusinessUtil() {
    }

    /**
     * 拍卖状态
     * status;//1-竞拍中 2-已结束 3-已流拍
     *
     * @param status      拍卖状态
     * @param beginTime   开始时间(毫秒)
     * @param currentTime 当前时间(毫秒)
     * @return 状态文字，临近开始时返回null
     */
    public static String getAuctionStatus(int status, long beginTime, long currentTime) {
        //testMode模式
        int minute = 15;
        // Debuggable builds lower the threshold from 15 to 2 minutes, so the near-start case is
        // quick to reach.
        if (AppUtil.isDebuggable()) {
            minute = 2;
        }
        switch (status) {
            case C.auctionStatus_playing://竞拍中
                return "竞拍中";
            case C.auctionStatus_done://已结束
                return "已结束";
            case C.auctionStatus_dismissed://已流拍
                return "已流拍";
            // Any other status is decided by time. An auction that has not started gives either a
            // start label or null; one that has already started counts as in progress.
            default:
                if (beginTime > currentTime) {
                    // Integer division truncates the gap. 14 min 59 s ahead gives 14, which is
                    // below 15, so the method returns null. 20 min 30 s ahead gives 20, which
                    // produces an "HH:mm开始" label.
                    int minutesGap = (int) ((beginTime - currentTime) / (1000 * 60));
                    L.d("test", minutesGap + "----minutesGap");
                    if (minutesGap >= minute) {
                        // The clock time is formatted in the device's default time zone.
                        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(beginTime) + "开始";
                    } else {
                        L.d("test", ".....后开始");
                        return null;
                    }
                } else {
                    return "竞拍中";
                }
        }
    }

    public static void bannerNavigator(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Web links open a WebView fragment inside MainActivity, so context must be a MainActivity
        // on this path or the cast throws.
        if (url.startsWith("http://") || url.startsWith("https://")) {//web
            TalvifenWebViewFragment.startInMainActivity((MainActivity) context, url);
        } else if (url.startsWith("beepaiapp://")) {
            // Each query parameter is copied into the Bundle as a string. For example,
            // "?id=5&from=banner" gives id="5" and from="banner". A repeated key keeps only its
            // first value.
            Uri uri = Uri.parse(url);
            Set<String> set = uri.getQueryParameterNames();
            Bundle bundle = new Bundle();
            for (String key : set) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            // ARouter resolves the destination from the Uri itself. The callback only logs each
            // outcome.
            ARouter.getInstance().build(uri).with(bundle).navigation(context, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    L.d("bannerNavigator onFound ...");
                }

                @Override
                public void onLost(Postcard postcard) {
                    L.d("bannerNavigator onLost ...");
                }

                @Override
                public void onArrival(Postcard postcard) {
                    L.d("bannerNavigator onArrival ...");

                }

                @Override
                public void onInterrupt(Postcard postcard) {
                    L.d("bannerNavigator onInterrupt ...");

                }
            });
        } else {
            L.e("bannerNavigator unknown url....");
        }
    }

    /**
     * Returns the balance of the first entry whose fragmentId is 1. It returns 0 when Check.isNull
     * reports the list, or when no entry matches.
     */
    public static double getPhoneBalance(List<UserInfoDto.MyFragment> list) {
        if (Check.isNull(list)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            UserInfoDto.MyFragment myFragment = list.get(i);
            if (myFragment.fragmentId == 1) {
                return myFragment.fragmentBalance;
            }
        }
        return 0;
    }

    /**
     * Always gives two decimals, rounded half up: 12 gives "12.00" and 3.1 gives "3.10".
     */
    public static String getPrice(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    /**
     * Rounds half up to a whole number: 2.5 gives "3" and 1.4 gives "1".
     */
    public static String getLongPrice(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    /**
     * 加载用户头像
     */
    public static void loadUserHeadIcon(ImageView imageView, String headImageUrl) {
        if (imageView == null) {
            return;
        }
        // The same drawable covers loading (placeholder), a failed load (error) and a null URL
        // (fallback).
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_head);
        options.error(R.drawable.ic_default_head);
        options.fallback(R.drawable.ic_default_head);
        options.centerCrop()
                .skipMemoryCache(false)
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        ImageLoader.load(imageView, headImageUrl, options);
    }

    /**
     * Tab 1 maps to the free type and tab 2 to the dark type. Tab 0, or any other position, maps
     * to the normal type.
     */
    public static int getAuctionTypeByTabPos(int tabPos) {
        switch (tabPos) {
            case 1:
                return C.auctionType_free;
            case 2:
                return C.auctionType_dark;
            default://0
                return C.auctionType_normal;
        }
    }

    /**
     * Unknown types fall back to the normal label, in the same way getAuctionTypeUrl falls back to
     * NORMAL.
     */
    public static String getAuctionTypeName(int auctionType) {
        switch (auctionType) {
            case C.auctionType_free:
                return "免手续费";
            case C.auctionType_dark:
                return "比价捡漏";
            default:
                return "特惠拍场";
        }
    }

    /**
     * 3:免手续费
     * 4:比价捡漏 ->/auction/detail/secretly
     */
    public static String getAuctionTypeUrl(int auctionType) {
        switch (auctionType) {
            case C.auctionType_free:
                return ActivityUrl.Auction.Detail.NOPOUNDAGE;
            case C.auctionType_dark:
                return ActivityUrl.Auction.Detail.SECRETLY;
            default:
                return ActivityUrl.Auction.Detail.NORMAL;
        }
    }
}
