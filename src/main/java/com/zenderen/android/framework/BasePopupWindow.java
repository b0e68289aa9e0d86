/*
 * Base popup that either takes a ready content view or inflates the layout id a subclass returns.
 * It then binds ButterKnife fields, applies fixed popup settings and runs the subclass hooks
 * initView, initData and initListener, in that order. Because the hooks run inside the superclass
 * constructor, subclass field initializers have not yet run when they are called. Helpers measure
 * the content, place it relative to a view's height from the bottom of the screen, and dim the
 * window behind it.
 */
package com.zenderen.android.framework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.zenderen.android.util.ApplicationContext;

/**
 * @desc Base {@link PopupWindow}.
 */
abstract public class BasePopupWindow extends PopupWindow {

    /**
     * Root view of the popup, set in the constructor before any hook runs; getContext, getViewById
     * and getWidthAndHeight all read it.
     */
    protected View contentView;// 根试图

    /**
     * Passes a null content view down the chain, so the layout from setContentViewId is inflated
     * with the application context.
     */
    public BasePopupWindow() {
        this(null);
    }

    /**
     * 指定宽高，带焦点
     */
    public BasePopupWindow(int width, int height) {
        this(null, null, width, height, true);
    }

    @Deprecated
    public BasePopupWindow(View contentView) {
        this(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, View contentView) {
        this(context, contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Deprecated
    public BasePopupWindow(View contentView, int width, int height) {
        this(null, contentView, width, height, true);
    }

    public BasePopupWindow(Context context, View contentView, int width, int height) {
        this(context, contentView, width, height, true);
    }

    /**
     * Main constructor; every other constructor ends here. When contentView is null, inflation
     * falls back to the application context if no context was given, and setContentView below
     * replaces the null view handed to the super constructor.
     */
    public BasePopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        if (contentView == null)
            this.contentView = View.inflate(context == null ? ApplicationContext.getApplicationContext() : context, setContentViewId(), null);
        else
            this.contentView = contentView;

        setContentView(this.contentView);
        // Binding comes after the content view is set and before the hooks, so annotated view
        // fields are already filled when initView runs.
        ButterKnife.bind(this, this.contentView);

        // The fixed settings run before the hooks, so a subclass can change them again in initView
        // or initListener.
        initPopupWindow();

        initView();
        initData();
        initListener();
    }

    public Context getContext(){
        return contentView.getContext();
    }

    /**
     * 初始化
     */
    private void initPopupWindow() {
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setFocusable(true);
        // 设置此参数获得焦点，否则无法点击
        setTouchable(true);
        // With outside touches delivered to the popup, a tap beyond its bounds dismisses it.
        setOutsideTouchable(true);     //设置非PopupWindow区域可触摸
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * Used only when no content view was passed to the constructor; otherwise the return value is
     * never read.
     */
    @LayoutRes
    protected abstract int setContentViewId();

    /**
     * Look for a child view with the given id. If this view has the given
     * id, return this view.
     *
     * @param id The id to search for.
     * @return The view that has the given id in the hierarchy or null
     */
    public <K extends View> K getViewById(int id) {
        // The generic return lets callers assign without a cast; a mismatched K fails with
        // ClassCastException at the assignment.
        return contentView.findViewById(id);
    }

    /**
     * Bottom gravity measures the y offset upward from the bottom of the window. For a 120 px
     * source view, the popup's bottom edge sits 120 px up. Nothing happens while the popup is
     * already showing.
     */
    public void showTopCenter(View srcView) {
        if (isShowing()) return;

        showAtLocation(srcView, Gravity.BOTTOM, 0, srcView.getHeight());
    }

    /**
     * Adds topMargin to the anchor height. Unlike the one-argument form, it does not check
     * isShowing first.
     */
    public void showTopCenter(View anchor, int topMargin) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight() + topMargin);
    }

    /**
     * 测量View宽高
     */
    public int[] getWidthAndHeight() {
        // UNSPECIFIED specs let the content take its natural size. measure must run before the
        // getters, because an unmeasured view reports 0.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        return new int[]{contentView.getMeasuredWidth(), contentView.getMeasuredHeight()};
    }

    /**
     * 使弹窗背后变暗
     */
    public void dimBehind() {
        // Finds the view that holds the window layout params. The depth depends on whether a
        // background is set and on the API level; on 23 and above the code climbs one parent more
        // in both cases.
        final View container;
        if (getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23)
                container = (View) getContentView().getParent();
            else container = getContentView();
        } else {
            if (Build.VERSION.SDK_INT >= 23)
                container = (View) getContentView().getParent().getParent();
            else container = (View) getContentView().getParent();
        }
        final Context context = getContentView().getContext();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The cast to window params only holds for the view attached directly to the window
        // manager, which is why the container choice above matters.
        final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigning rather than OR-ing leaves FLAG_DIM_BEHIND as the only flag. The dim amount of
        // 0.3 darkens the content behind by 30 percent.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        // Pushes the new params to the attached window. It needs the popup to be showing, since
        // the container only carries window params then.
        wm.updateViewLayout(container, p);
    }
}
