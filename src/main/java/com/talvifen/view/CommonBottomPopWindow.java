/*
 * Provides a base PopupWindow for bottom panels: a subclass names a layout resource through
 * getParentView, and the context constructors inflate it and pass it to setupWindow. The window
 * fills the width, wraps its content's height, takes focus, animates with the AnimBottom style and
 * has a transparent background. The inflated root is kept in mParentView so subclasses can reach
 * its child views after construction.
 */
package com.talvifen.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvifen.R;

public abstract class CommonBottomPopWindow extends PopupWindow {
    protected Context mContext;
    protected View mParentView;

    public CommonBottomPopWindow(Context context) {
        this(context, null);
    }

    public CommonBottomPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initView runs inside the constructor and needs mContext set on the line above; any
        // subclass override runs before the subclass's own field initializers.
        initView();
    }

    public CommonBottomPopWindow(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);
    }

    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(getParentView(), null);
        setupWindow(view);
    }


    private void setupWindow(View view) {
        mParentView = view;
        setContentView(mParentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(view.getContext().getResources().getColor(android.R.color.transparent)));
        // Returning true consumes touches that reach the content root, so taps on its empty areas
        // do not fall through; children with their own listeners still get their events first.
        mParentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public abstract int getParentView();
}
