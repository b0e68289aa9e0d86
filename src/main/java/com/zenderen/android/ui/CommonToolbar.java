/*
 * Builds a reusable title bar by inflating a toolbar layout into this LinearLayout and caching its
 * child views in fields. Clicks on the back, close and two right image buttons are forwarded to
 * one optional listener. The rest of the public methods either show or hide parts, set the title
 * or right-hand text, or hand out the child views so callers can handle them directly.
 * SimpleToolbarClickListener supplies empty callbacks so a caller overrides only the ones it
 * needs.
 */
package com.zenderen.android.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenderen.android.R;

public class CommonToolbar extends LinearLayout {

    private ImageView imgBack;

    private ProgressBar progressBar;
    private ImageView imgRight, imgRight2, imgClose, imgTitle;
    private TextView textViewRight;
    private View line;

    private TextView titleTextView;
    private RelativeLayout mParentRl;
    private RelativeLayout mBgRl;

    /**
     * Null until setOnToolbarClickListener is called; button clicks are ignored while it is null.
     */
    private OnToolBarClicked listener;

    /**
     * inflate with attachToRoot true returns the root it attached to, so this holds the toolbar
     * itself.
     */
    View layoutToolbar;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's views as children of this toolbar; the lookups below search within
        // them.
        layoutToolbar = LayoutInflater.from(context).inflate(R.layout.base_layout_common_toolbar, this, true);
        // A clickable view consumes the touches it receives, so taps on empty areas of the bar do
        // not fall through to views behind it.
        layoutToolbar.setClickable(true);
        mParentRl = layoutToolbar.findViewById(R.id.layout_toolbar);
        mBgRl = layoutToolbar.findViewById(R.id.rl_toolbar_bg);
        line = layoutToolbar.findViewById(R.id.line);
        imgBack = ButterKnife.findById(layoutToolbar, R.id.img_back);
        imgClose = ButterKnife.findById(layoutToolbar, R.id.img_close);
        imgTitle = layoutToolbar.findViewById(R.id.img_title);
        titleTextView = ButterKnife.findById(layoutToolbar, R.id.txt_title);
        imgRight = ButterKnife.findById(layoutToolbar, R.id.img_right);
        imgRight2 = ButterKnife.findById(layoutToolbar, R.id.img_right2);
        textViewRight = ButterKnife.findById(layoutToolbar, R.id.txt_right_title);

        // The title is forced visible whatever the layout file sets.
        titleTextView.setVisibility(VISIBLE);

        progressBar = ButterKnife.findById(layoutToolbar, R.id.progressBar);

        // The listener field is read when the click happens, so a listener set after construction
        // still gets the clicks.
        imgRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightViewClicked();
                }
            }
        });

        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackViewClicked();
                }
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseViewClicked();
                }
            }
        });

        imgRight2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightView2Clicked();
                }
            }
        });
    }

    /**
     * Each setter skips the call if the view was not found in the layout.
     */
    public void setTitle(@NonNull Spannable title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitle(@NonNull String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Takes a string resource id, not a raw number to display.
     */
    public void setTitle(@StringRes int titleRid) {
        if (titleTextView != null) {
            titleTextView.setText(titleRid);
        }
    }

    public RelativeLayout getParentRl() {
        return mParentRl;
    }

    /**
     * Makes the right text visible; no click on it reaches the listener, so callers attach one
     * through getTextViewRight.
     */
    public void setRightText(@NonNull String rightText) {
        if (textViewRight != null) {
            textViewRight.setText(rightText);
            textViewRight.setVisibility(VISIBLE);
        }
    }

    public void setRightText(@StringRes int rightTextId) {
        if (textViewRight != null) {
            textViewRight.setText(rightTextId);
            textViewRight.setVisibility(VISIBLE);
        }
    }

    public void hideBack() {
        if (imgBack != null) imgBack.setVisibility(GONE);
    }

    public void showBack() {
        if (imgBack != null) imgBack.setVisibility(VISIBLE);
    }

    public void hideRightImage() {
        if (imgRight != null) imgRight.setVisibility(GONE);
    }

    /**
     * Passing -1 for both shows the image with its current picture and background unchanged.
     */
    public void showRightImage() {
        showRightImage(-1, -1);
    }

    /**
     * -1 means "keep current"; for example, showRightImage(R.drawable.ic_clear, -1) swaps the
     * picture and leaves the background as it was.
     */
    public void showRightImage(@DrawableRes int rid, @DrawableRes int bid) {
        if (imgRight != null) {
            imgRight.setVisibility(VISIBLE);
            if (rid != -1) imgRight.setImageResource(rid);
            if (bid != -1) imgRight.setBackgroundResource(bid);
        }
    }

    public void showRightImage2() {
        showRightImage2(-1, -1);
    }

    /**
     * Same rules as showRightImage, applied to the second right image.
     */
    public void showRightImage2(@DrawableRes int rid, @DrawableRes int bid) {
        if (imgRight2 != null) {
            imgRight2.setVisibility(VISIBLE);
            if (rid != -1) imgRight2.setImageResource(rid);
            if (bid != -1) imgRight2.setBackgroundResource(bid);
        }
    }

    public void showClose() {
        if (imgClose != null) imgClose.setVisibility(VISIBLE);
    }

    public void hideClose() {
        if (imgClose != null) imgClose.setVisibility(GONE);
    }

    /**
     * No setter touches this image; callers configure it through the returned view.
     */
    public ImageView getImgTitle() {
        return imgTitle;
    }

    public void hideLine() {
        if (line != null) line.setVisibility(View.GONE);
    }

    public void showLine() {
        if (line != null) line.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes visibility; progress values are set through getProgressBar.
     */
    public void hideHProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    public void showHProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public RelativeLayout getBgRl() {
        return mBgRl;
    }

    public ImageView getBackView() {
        return imgBack;
    }

    public ImageView getCloseView() {
        return imgClose;
    }

    public ImageView getImgRight() {
        return imgRight;
    }

    public ImageView getImgRight2() {
        return imgRight2;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTextViewRight() {
        return textViewRight;
    }

    /**
     * 设置点击监听器<br>
     * 当然, 可以通过{@link CommonToolbar#getImgRight()}{@link CommonToolbar#getBackView()}
     * {@link CommonToolbar#getCloseView()}的方式自己处理
     *
     * @param listener {@link CommonToolbar.SimpleToolbarClickListener}
     */
    public void setOnToolbarClickListener(CommonToolbar.OnToolBarClicked listener) {
        // Passing null stops forwarding; a new call replaces any earlier listener.
        this.listener = listener;
    }

    /**
     * One callback per image button, matching the four click handlers set in init; the right text
     * has none.
     */
    public interface OnToolBarClicked {

        /**
         * 后退
         */
        void onBackViewClicked();

        /**
         * 关闭
         */
        void onCloseViewClicked();

        /**
         * 右侧第二个按扭
         */
        void onRightView2Clicked();

        /**
         * 右侧第一个按钮
         */
        void onRightViewClicked();
    }

    /**
     * Abstract though every method has a body, so it can only be used through a subclass, usually
     * an anonymous one.
     */
    public static abstract class SimpleToolbarClickListener implements OnToolBarClicked {
        @Override
        public void onBackViewClicked() {

        }

        @Override
        public void onCloseViewClicked() {

        }

        @Override
        public void onRightView2Clicked() {

        }

        @Override
        public void onRightViewClicked() {

        }
    }

}
