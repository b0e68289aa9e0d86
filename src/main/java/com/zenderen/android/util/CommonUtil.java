/*
 * Stateless static helpers: URL and number formatting, dp/sp conversion, the soft keyboard,
 * package info, clipboard, bitmap saving and process lookup. Parsing helpers fall back to "" or 0
 * on empty or malformed input instead of throwing. getProcessName reads ApplicationContext, so
 * that context must be assigned before it is called.
 */
package com.zenderen.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtil {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    /**
     * Matches 11 digits that start with 1 followed by 3–9. There is no trimming, so " 13812345678"
     * fails.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private CommonUtil() {
    }

    /**
     * 图片地址处理：null转为""，"//"开头的地址补全协议头
     */
    public static String parseImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * 数量转换，满一万时以"万"为单位，保留两位小数，如12345显示为1.23万
     */
    public static String toTenThousandCount(String count) {
        return toTenThousandCount(count, 2);
    }

    /**
     * 数量转换，满一万时以"万"为单位，保留一位小数，如12345显示为1.2万
     */
    public static String toTenThousandCount2(String count) {
        return toTenThousandCount(count, 1);
    }

    /**
     * The value is parsed as a BigDecimal, so decimals and negatives are accepted. Anything
     * unparsable returns "0".
     */
    private static String toTenThousandCount(String count, int scale) {
        // 空值或非数字(如"null")显示为0
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        BigDecimal number;
        try {
            number = new BigDecimal(count.trim());
        } catch (NumberFormatException e) {
            return "0";
        }
        // Values below 10000 in magnitude are returned as the trimmed input, unchanged, so "0123"
        // stays "0123". Negatives are converted too: -12345 becomes "-1.23万".
        if (number.abs().compareTo(TEN_THOUSAND) < 0) {
            return count.trim();
        }
        // Digits are truncated, never rounded: 12345 at scale 2 gives 1.2345 → 1.23 → "1.23万".
        // toPlainString is needed because stripTrailingZeros turns 200000/10000 = 20.00 into 2E+1.
        // With it the result is "20万" rather than "2E+1万".
        return number.divide(TEN_THOUSAND, scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates, so 1.5dp at density 1.5 (2.25px) gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * null转为""
     */
    public static String isNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 转为long，空值或非数字返回0
     */
    public static long toLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Only whole numbers parse. "12.5" or anything out of long range returns 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
    }

    public static void hideInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideInputMethod(activity, view.getWindowToken());
    }

    public static void hideInputMethod(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The soft input is requested for this specific view, so it takes focus first.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            showInputMethod(activity, view);
        }
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : isNull(info.versionName);
    }

    /**
     * 版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null when the package lookup fails. Callers then fall back to "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return isNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * 复制文本到剪贴板
     */
    public static void setClipText(Context context, String text) {
        setClipText(context, text, "已复制");
    }

    /**
     * 复制文本到剪贴板，并提示toast
     */
    public static void setClipText(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // The toast shows only after a successful copy. It is skipped when no clipboard service
        // exists.
        ToastUtil.showToast(toast);
    }

    /**
     * 保存图片到path(jpg)，成功返回true
     */
    public static boolean saveBitmapToSd(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // If the parent directories cannot be created, FileOutputStream throws
            // FileNotFoundException, an IOException. The method then returns false.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // JPEG at quality 100, whatever extension the path has. The result is compress()'s own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当前进程名
     */
    public static String getProcessName() {
        Context context = ApplicationContext.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service is unavailable or this process's pid is not in the list.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
