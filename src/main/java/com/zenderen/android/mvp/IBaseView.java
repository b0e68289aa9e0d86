package com.zenderen.android.mvp;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 最上层的父View
 */
public interface IBaseView {

    /**
     * 获取当前view上下文，这个上下文应当等同于activity对象
     *
     * @return
     */
    @Nullable
    Context getAttachedContext();

    /**
     * init present
     */
    void initPresenter();
}
