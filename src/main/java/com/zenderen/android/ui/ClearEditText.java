/*
 * Provides a text field that shows a clear icon in its right drawable slot only while it has focus
 * and holds text, and empties itself when the user lifts a finger over that icon. The field
 * listens to its own focus and text changes, so every path that shows or hides the icon goes
 * through setClearIconVisible. It also offers a horizontal shake animation, and it passes an
 * enclosing TextInputLayout's hint to the input method.
 */
package com.zenderen.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.zenderen.android.R;

/**
 * The view is its own TextWatcher and focus listener; init registers both, so replacing the focus
 * listener from outside stops the focus-based hiding.
 */
public class ClearEditText extends AppCompatEditText implements
        TextWatcher,
        View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * init runs after super so that a right drawable set in XML is already present and can be
     * reused.
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        /**
         *获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
         *左边：con1, 上边：con2, 右边：con3 下边：con4
         */
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.ic_clear);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is null whenever the icon is hidden, so taps there do nothing while the
        // field is empty or unfocused.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 400, right padding 16 and icon width 48 give a hit range of x
                // between 336 and 384, both ends excluded.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text fires onTextChanged with length 0, which hides the icon
                    // again.
                    this.setText(null);
                }
            }
        }
        // The event still reaches the normal handling, so focus and cursor placement work as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also runs for programmatic changes, such as setText(null) from the clear tap.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return
     */
    public static Animation shakeAnimation(int counts) {
        // Moves between 0 and 10 px along x. CycleInterpolator swings the value between -1 and 1,
        // so the offset spans -10 to +10 px, and counts full cycles fit into the 1000 ms run;
        // shakeAnimation(5) gives five swings.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the icon shows only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // swapped.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // With no connection there is nothing to fill in, so null is returned at once.
        if (connection == null) {
            return connection;
        }
        if (outAttrs.hintText == null) {
            // If we don't have a hint and our parent is a TextInputLayout, use its hint for the
            // EditorInfo. This allows us to display a hint in 'extract mode'.
            ViewParent parent = getParent();
            // Climbs the ancestors until the first TextInputLayout, or until a parent that is not
            // a View ends the walk.
            while (parent instanceof View) {
                if (parent instanceof TextInputLayout) {
                    outAttrs.hintText = ((TextInputLayout) parent).getHint();
                    return connection;
                }
                parent = parent.getParent();
            }
        }
        return connection;
    }
}
