package com.talvifen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenderen.android.util.CommonUtil;

/**
 * 角标：红底白字的数字，挂在目标View上。
 * setTargetView puts the target and the badge into one FrameLayout that takes the target's place
 * in its parent, so the badge's gravity and margins are relative to the target.
 */
public class BadgeView extends TextView {

    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int paddingH = CommonUtil.dpToPx(context, 5);
        int paddingV = CommonUtil.dpToPx(context, 1);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setMinWidth(CommonUtil.dpToPx(context, 16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F44336"));
        background.setCornerRadius(CommonUtil.dpToPx(context, 8));
        setBackground(background);
        // Hidden until it gets text.
        setText(null);
    }

    /**
     * 文字为空时是否隐藏角标
     */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // hideOnNull is still false while the TextView constructor sets its first text.
        if (hideOnNull && TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * @param leftDipMargin   左边距(dp)
     * @param topDipMargin    上边距(dp)
     * @param rightDipMargin  右边距(dp)
     * @param bottomDipMargin 下边距(dp)
     */
    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = CommonUtil.dpToPx(getContext(), leftDipMargin);
        params.topMargin = CommonUtil.dpToPx(getContext(), topDipMargin);
        params.rightMargin = CommonUtil.dpToPx(getContext(), rightDipMargin);
        params.bottomMargin = CommonUtil.dpToPx(getContext(), bottomDipMargin);
        setLayoutParams(params);
    }

    /**
     * 把角标挂到target上；target需要有父布局
     */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // Siblings laid out relative to the target's id find the container in its place.
        container.setId(target.getId());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        parent.addView(container, index, targetParams);
    }
}
