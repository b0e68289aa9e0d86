/*
 * Base bottom-sheet dialog that inflates the subclass's layout and calls initView from its
 * constructor. Because of this, a subclass's getLayoutId and initView run before that subclass's
 * own fields are initialized. setupWindow sizes the window to three fifths of the screen height,
 * pins it to the bottom and lets an outside touch close it.
 */
package com.talvifen.cashier.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvifen.cashier.utils.ScreenUtil;

public abstract class CommonBottomSheetDialog extends BottomSheetDialog {
    protected View mParentView;
    public CommonBottomSheetDialog(@NonNull Context context) {
        this(context,0);
    }

    public CommonBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mParentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mParentView);
        initView();
    }

    /**
     * This constructor inflates nothing, so mParentView stays null and initView is not called.
     */
    protected CommonBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void initView(){
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenHeight(getContext()) * 3 / 5);
        window.setGravity(Gravity.BOTTOM);
        // The background is transparent by default; subclasses replace it through
        // setBackgroundDrawableResource.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        // The same minimum height on the content keeps the sheet at that size even when the layout
        // is shorter.
        mParentView.setMinimumHeight(ScreenUtil.getScreenHeight(getContext()) * 3 / 5);
    }

    protected void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    public abstract int getLayoutId();
}
