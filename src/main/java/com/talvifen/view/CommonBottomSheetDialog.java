/*
 * Provides a base BottomSheetDialog whose content is a layout named by the subclass through
 * getLayoutId. The theme constructor inflates that layout, sets it as content and then calls
 * initView, which sizes the window to full width and three fifths of the screen height, anchors it
 * to the bottom and lets outside touches cancel it.
 */
package com.talvifen.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvifen.R;
import com.zenderen.android.util.ScreenUtil;

public abstract class CommonBottomSheetDialog extends BottomSheetDialog{
    protected View mParentView;

    public CommonBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CommonBottomSheetDialog(@NonNull Context context, int theme) {
        super(context,theme);
        // getLayoutId is called from the constructor, before any subclass field is initialized, so
        // it should return a constant resource id.
        mParentView = LayoutInflater.from(context).inflate(getLayoutId(),null);
        setContentView(mParentView);
        initView();
    }

    protected CommonBottomSheetDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void initView(){
        configureWindow();
    }

    private void configureWindow(){
        Window window = getWindow();
        // Integer arithmetic multiplies first, so a 1920-pixel screen gives 1920 * 3 = 5760, then
        // / 5 = 1152 pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext())*3/5);//设置弹窗高度为屏幕的60%
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        // The content root gets the same minimum height as the window, so short layouts still fill
        // the sheet.
        mParentView.setMinimumHeight(ScreenUtil.getScreenHeight(getContext())*3/5);
    }

    protected void setBackgroundDrawableResource(int resourceId){
        getWindow().setBackgroundDrawableResource(resourceId);
    }

    public abstract int getLayoutId();
}
