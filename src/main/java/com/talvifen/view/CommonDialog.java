/*
 * Builds a centered dialog frame of title bar, content area and buttons, whose content area
 * receives a subclass layout named by getCustomView. initView sets the frame layout, binds the
 * fields through ButterKnife, adds the custom view and applies the visibility hooks that
 * subclasses override. Left and right clicks may dismiss the dialog and then notify the registered
 * CommonDialogClickListener; show sets the window width to 80% of the screen width.
 */
package com.talvifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvifen.R;
import com.zenderen.android.util.ScreenUtil;

public abstract class CommonDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.ll_bg)
    public LinearLayout mBgLl;
    @BindView(R.id.ll_title)
    LinearLayout mTitleLl;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.ll_content)
    LinearLayout mContentLl;
    @BindView(R.id.tv_left)
    TextView mLeftTv;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.ll_operation)
    LinearLayout mOperationLl;
    @BindView(R.id.tv_single_confirm)
    TextView mSingleConfirmTv;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.rl_bottom)
    RelativeLayout mBottom;
    @BindView(R.id.title_line)
    protected View titleLine;


    /**
     * When null, left and right clicks skip the callback and only dismiss, if autoDismiss allows
     * it.
     */
    private CommonDialogClickListener clickListener;

    public void showTitle(){
        mTitleLl.setVisibility(View.VISIBLE);
    }

    public void setCommonDialogClickListener(CommonDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CommonDialog(Context context) {
        this(context, -1);
    }

    public CommonDialog(Context context, int theme) {
        super(context, R.style.CompactDialog);
        // initView runs during construction, so subclass overrides of it and of the visibility
        // hooks execute before the subclass's own field initializers.
        initView();
    }

    protected void initView() {
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        View customView =
                LayoutInflater.from(getContext()).inflate(getCustomView(),
                        null, false);
        // The custom layout is inflated without a parent, so its root layout attributes are
        // dropped and the LinearLayout's default layout parameters apply when it is added.
        mContentLl.addView(customView);
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mBottom.setOnClickListener(this);
        // The operation bar visibility chosen by setSingleConfirm is then replaced by
        // isShowOperation, so a subclass that shows the single button should also return GONE
        // there to hide the left and right pair.
        setSingleConfirm(this.isShowSingleConfirm(),null);
        mOperationLl.setVisibility(this.isShowOperation());
        mLine.setVisibility(this.isShowOperation());
        mBottom.setVisibility(this.isShowBottom());
        ButterKnife.bind(this);
    }

    protected int getLayoutId(){
        return R.layout.common_dialog2_layout;
    }

    /**
     * 子类可复写该方法，选择是否显示底部
     * @return View.GONE 不显示，View.VISIBLE 显示
     */
    protected int isShowBottom(){
        return View.GONE;
    }

    /**
     * 子类可复写该方法，选择是否显示底部默认的单个确定按钮功能，也可主动调用setSingleConfirm方法添加监听
     * @return View.VISIBLE 显示，否则不显示
     */
    protected int isShowSingleConfirm(){
        return View.GONE;
    }

    /**
     * 子类可复写该方法，选择是否显示操作栏（左侧取消和右侧确定）
     * @return View.GONE 不显示，View.VISIBLE 显示
     */
    protected int isShowOperation(){
        return View.VISIBLE;
    }

    /**
     * 设置按钮的显示与点击事件
     * @param visibility 按钮是否显示
     * @param singleConfirmListener 按钮的点击监听事件
     */
    public void setSingleConfirm(int visibility, View.OnClickListener singleConfirmListener){
        // Any value other than VISIBLE, INVISIBLE included, hides the single button and shows the
        // left and right bar; a null listener leaves the button's current listener in place.
        if(visibility == View.VISIBLE){
            mSingleConfirmTv.setVisibility(View.VISIBLE);
            if(singleConfirmListener != null)
                mSingleConfirmTv.setOnClickListener(singleConfirmListener);
            mOperationLl.setVisibility(View.GONE);
        }else{
            mSingleConfirmTv.setVisibility(View.GONE);
            mOperationLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否自动关闭弹窗
     * @return 默认自动关闭
     */
    protected boolean autoDismiss(){
        return true;
    }

    protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Dismissal comes before the callback, and the listener is called whether or not
                // autoDismiss allows closing.
                if (autoDismiss()) {
                    dismiss();
                }
                if(clickListener != null)
                    clickListener.onLeft();
                break;
            case R.id.tv_right:
                if (autoDismiss()) {
                    dismiss();
                }
                if(clickListener != null)
                    clickListener.onRight();
                break;
            // The bottom area dismisses even when autoDismiss returns false, and notifies no
            // listener.
            case R.id.rl_bottom:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The width is applied on each show: a 1080-pixel-wide screen gives (int) (0.8 * 1080) =
        // 864 pixels.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (0.8 * ScreenUtil.getScreenWidth(getContext()));
        getWindow().setAttributes(layoutParams);
    }

    /**
     * This overloads Dialog's setTitle(CharSequence) without overriding it: a String argument
     * lands in the frame's own title bar, which then becomes visible.
     */
    public void setTitle(String title) {
        mTitleLl.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    protected abstract int getCustomView();

    /**
     * Notified of left and right button clicks, after any automatic dismissal.
     */
    public interface CommonDialogClickListener {
        /**
         * 左边按钮点击监听
         */
        void onLeft();

        /**
         * 右边按钮点击监听
         */
        void onRight();
    }
}
