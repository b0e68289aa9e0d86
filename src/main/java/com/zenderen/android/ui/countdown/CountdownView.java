package com.zenderen.android.ui.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余的 时:分:秒，可选显示毫秒(百分之一秒)，到0时回调OnCountdownEndListener。
 * The end time is kept against the elapsed-time clock, so the ticks stay exact however late they
 * run, and a view that was detached and attached again resumes from the real remaining time.
 */
public class CountdownView extends TextView {

    private static final long INTERVAL_SECOND = 1000;
    private static final long INTERVAL_MILLISECOND = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private boolean showMillisecond;
    /**
     * SystemClock.elapsedRealtime() at which the countdown reaches zero; 0 when none is running.
     */
    private long endTime;
    /**
     * The milliseconds now shown, kept so a format change can redraw them.
     */
    private long shownTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                endTime = 0;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            long interval = showMillisecond ? INTERVAL_MILLISECOND : INTERVAL_SECOND;
            // Rounded up to the shown unit, so 5.5 s left shows 6 s and 00:00:00 appears only at
            // the end; the next tick lands where the shown value drops by one unit.
            long delay = remain % interval;
            updateShow(remain - delay + (delay == 0 ? 0 : interval));
            handler.postDelayed(this, delay == 0 ? interval : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShow(0);
    }

    /**
     * 开始倒计时，之前的倒计时被替换；0或负数只显示全0，不回调
     *
     * @param millisecond 剩余毫秒数
     */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        tick.run();
    }

    /**
     * 停止倒计时，显示保持不变，不回调
     */
    public void stop() {
        endTime = 0;
        handler.removeCallbacks(tick);
    }

    /**
     * 停止倒计时并全部显示0
     */
    public void allShowZero() {
        stop();
        updateShow(0);
    }

    /**
     * 是否显示毫秒，运行中的倒计时立即按新格式显示
     */
    public void isShowMilliseconds(boolean isShowMillisecond) {
        showMillisecond = isShowMillisecond;
        if (endTime != 0) {
            handler.removeCallbacks(tick);
            tick.run();
        } else {
            updateShow(shownTime);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void updateShow(long ms) {
        shownTime = ms;
        long hour = ms / (60 * 60 * 1000);
        long minute = ms / (60 * 1000) % 60;
        long second = ms / 1000 % 60;
        if (showMillisecond) {
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d:%02d", hour, minute, second, ms % 1000 / 10));
        } else {
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime != 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the ticking stops; endTime is kept so onAttachedToWindow can resume.
        handler.removeCallbacks(tick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
