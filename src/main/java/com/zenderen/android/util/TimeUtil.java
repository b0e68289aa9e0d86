/*
 * Formats dates and millisecond timestamps into fixed patterns in the default time zone. A new
 * SimpleDateFormat is built on each call, because that class keeps state while formatting and is
 * unsafe to share across threads.
 */
package com.zenderen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 格式：2018年06月01日 12:30
     */
    public static String formatDateStyle5(Date date) {
        // Locale.CHINA keeps the output the same whatever the device locale is.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 格式：2018-06-01 12:30:45
     */
    public static String formatDateStyle7(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 格式：12:30:45
     *
     * @param time 毫秒时间戳
     */
    public static String formatTimeStyle3(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
