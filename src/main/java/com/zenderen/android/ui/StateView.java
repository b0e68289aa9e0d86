/*
 * Overlay that shows one of three full-size white panels over existing content: a centred progress
 * spinner, an empty-data text or a retry text. bind finds or creates the single instance for a
 * container. showLoading, showEmpty and showError all go through showState, which leaves one panel
 * visible and shows the overlay. showContent hides the overlay and restores any siblings that
 * showState hid, and hiddenSiblings is the state those two paths share.
 */
package com.zenderen.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenderen.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载中、空数据、加载失败三种状态的布局，盖在绑定的View上；showContent后隐藏，露出原内容。
 * bind adds it as the last child of the given ViewGroup (or of the given view's parent), so it
 * overlays the content in a FrameLayout or RelativeLayout. In a LinearLayout there is no room to
 * overlay, so the other children are hidden while a state shows and come back on showContent.
 */
public class StateView extends FrameLayout {

    private final View loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private OnRetryClickListener onRetryClickListener;
    /**
     * Siblings this view set to GONE in a LinearLayout parent. Only those that were VISIBLE are
     * recorded, so showContent brings back exactly these and leaves siblings that were already
     * hidden alone.
     */
    private final List<View> hiddenSiblings = new ArrayList<>();

    public StateView(Context context) {
        super(context);
        // Touches on a shown state must not reach the content below it.
        setClickable(true);
        // Starts hidden, so a freshly bound StateView leaves the content visible until a show
        // method is called.
        setVisibility(GONE);

        FrameLayout loadingLayout = new FrameLayout(context);
        loadingLayout.setBackgroundColor(Color.WHITE);
        loadingLayout.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loadingLayout;
        emptyView = newStateText(context, "暂无数据");
        errorView = newStateText(context, "加载失败，点击重试");
        // The listener is read at click time, so it may be set after construction; with none set,
        // a click on the error text does nothing.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick();
                }
            }
        });
        // All three panels fill the StateView; since showState keeps only one of them VISIBLE,
        // their stacking order does not matter.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定到view上：view是ViewGroup时加在它里面，否则加在它的父布局里。已绑定过的返回原来的StateView
     * (BaseFragment keeps its root view and decorates it again each time the view is created).
     */
    public static StateView bind(View view) {
        // A view that is not a ViewGroup must already have a parent, or container is null and the
        // loop below throws.
        ViewGroup container = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        // Only direct children are searched, so a second bind on the same view returns the
        // existing StateView instead of stacking another one.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof StateView) {
                return (StateView) container.getChildAt(i);
            }
        }
        StateView stateView = new StateView(view.getContext());
        // Added last, so it is drawn above the earlier children; the MarginLayoutParams give
        // setTopMargin a margin to change.
        container.addView(stateView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    private static TextView newStateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        // Spaces the text from an image that setStateStyle may put above it.
        textView.setCompoundDrawablePadding(CommonUtil.dpToPx(context, 12));
        textView.setText(text);
        return textView;
    }

    public void showLoading() {
        showState(loadingView);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showError() {
        showState(errorView);
    }

    public void showContent() {
        setVisibility(GONE);
        // Only siblings that showState hid are restored; the list is then cleared so the next show
        // collects them afresh.
        for (View sibling : hiddenSiblings) {
            sibling.setVisibility(VISIBLE);
        }
        hiddenSiblings.clear();
    }

    private void showState(View state) {
        // Exactly one panel ends up VISIBLE, so calling a different show method just switches
        // panels.
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        // Siblings are collected only on the first show after showContent. For example, in a
        // LinearLayout holding a title bar, a list and this view, showLoading hides the title bar
        // and the list; a later showError does not scan again, and showContent makes both visible.
        if (getParent() instanceof LinearLayout && hiddenSiblings.isEmpty()) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                    hiddenSiblings.add(child);
                }
            }
        }
    }

    /**
     * 设置空数据的文字和图片(图片在文字上方，0为不显示图片)
     */
    public void setEmptyViewStyle(String text, @DrawableRes int imgResId) {
        setStateStyle(emptyView, text, imgResId);
    }

    /**
     * 设置加载失败的文字和图片(图片在文字上方，0为不显示图片)
     */
    public void setErrorViewStyle(String text, @DrawableRes int imgResId) {
        setStateStyle(errorView, text, imgResId);
    }

    private static void setStateStyle(TextView stateView, String text, @DrawableRes int imgResId) {
        stateView.setText(text);
        // The drawable goes in the top slot, so the image sits above the text; a resource id of 0
        // removes it.
        stateView.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
    }

    /**
     * 状态布局距顶部的距离，用于留出标题栏
     *
     * @param topMargin 单位dp
     */
    public void setTopMargin(int topMargin) {
        // The cast relies on bind having added this view with MarginLayoutParams, or with the
        // parent's subclass of them; the dp value is converted to px before it is stored.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = CommonUtil.dpToPx(getContext(), topMargin);
        setLayoutParams(params);
    }

    /**
     * Gives callers the empty-data TextView for further styling; setEmptyViewStyle still replaces
     * its text and image.
     */
    public View getEmptyView() {
        return emptyView;
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
