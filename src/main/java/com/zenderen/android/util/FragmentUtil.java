/*
 * Static helpers that add, show, hide, replace and remove support-library fragments. Every
 * transaction uses commitAllowingStateLoss, so it commits even after state is saved. Changes made
 * then may be lost on restore. Fragments are identified by tag, and the switch and replace methods
 * use the class's simple name as that tag. The same name is used for back stack entries, which
 * lets remove(fm, tag) pop an entry instead of leaving it behind.
 */
package com.zenderen.android.util;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment的显示、切换与移除，fragment以tag标记
 */
public class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * 在containerId中添加fragment，以tag标记
     *
     * @param addToBackStack 是否加入回退栈
     */
    public static void show(FragmentManager fm, @IdRes int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 移除tag对应的fragment(同一tag有多个时移除最后添加的)。
     * 它是回退栈顶部以tag加入的记录时直接出栈，回退栈中不留下无效记录
     */
    public static void remove(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        int count = fm.getBackStackEntryCount();
        // show() names the back stack entry with the tag, so if the top entry has that name,
        // popping undoes the add itself.
        if (count > 0 && tag.equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStack();
        } else {
            // Otherwise the fragment is removed directly. Any older back stack entry that added it
            // stays in place.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 移除containerId中的所有fragment
     */
    public static void remove(FragmentManager fm, @IdRes int containerId) {
        FragmentTransaction ft = null;
        for (Fragment fragment : fm.getFragments()) {
            // getFragments can contain null slots. getId() is the container id the fragment was
            // added to.
            if (fragment != null && fragment.getId() == containerId) {
                if (ft == null) {
                    ft = fm.beginTransaction();
                }
                ft.remove(fragment);
            }
        }
        if (ft != null) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 从from切换到to：隐藏from，to所在tag(类名)的fragment已存在时直接显示它，否则添加to
     *
     * @return 切换后显示的fragment
     */
    public static Fragment switchFragmentByTag(FragmentManager fm, @IdRes int containerId, Fragment from, Fragment to, boolean addToBackStack) {
        // The tag is the simple class name, so at most one instance per class is reused. When one
        // already exists, the passed-in `to` is ignored.
        String tag = to.getClass().getSimpleName();
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null) {
            target = to;
        }
        // Switching to the fragment already shown makes no transaction.
        if (target == from) {
            return target;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null) {
            ft.hide(from);
        }
        // An existing fragment is only shown, which keeps its view and state. A new one is added
        // under the class-name tag.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(containerId, target, tag);
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return target;
    }

    /**
     * 用fragmentClass的新实例(参数为args)替换containerId中的内容，以类名为tag
     *
     * @return 新的fragment
     */
    public static Fragment replaceFragment(FragmentManager fm, @IdRes int containerId, Class<? extends Fragment> fragmentClass, Bundle args, boolean addToBackStack) {
        Fragment fragment;
        try {
            // Requires an accessible no-arg constructor. Failures are rethrown as
            // IllegalArgumentException naming the class.
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Unable to instantiate fragment " + fragmentClass.getName(), e);
        }
        fragment.setArguments(args);
        String tag = fragmentClass.getSimpleName();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes every fragment currently in the container before adding the new one.
        ft.replace(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }
}
