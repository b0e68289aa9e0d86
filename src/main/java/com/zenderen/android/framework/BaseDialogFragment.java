package com.zenderen.android.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * DialogFragment的基类，和BaseFragment一样按 getIntentInfo、initView、initData、initListener 的顺序初始化。
 * The dialog has no title and a transparent window, so its look comes from the layout alone;
 * setWindowFeature then sets gravity, size and dim once the dialog holds its content.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public final String TAG = getClass().getSimpleName();

    @Nullable
    public Context context;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getIntentInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The superclass puts the view into the dialog here; window settings made before that would
        // be reset by the theme's floating-window layout.
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWindowFeature();
    }

    @Override
    public void onDestroy() {
        // As in BaseFragment, the views stay bound until onDestroy, so work still running after
        // the view is torn down finds them.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int setContentViewId();

    /**
     * Runs from onAttach, before any view exists.
     */
    protected abstract void getIntentInfo();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    /**
     * 设置Dialog窗口的位置、大小、背景变暗等，getDialog()此时可用
     */
    protected abstract void setWindowFeature();
}
