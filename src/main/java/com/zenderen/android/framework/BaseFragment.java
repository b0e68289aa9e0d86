/*
 * Base fragment that inflates its layout once and reuses it across view recreation, optionally
 * wrapping it under a toolbar, then runs initToolbar, initView, initData and initListener from
 * onViewCreated. It turns ViewPager visibility hints, show/hide and resume/pause into
 * onFirstUserVisible, onUserVisible and onUserInvisible callbacks and tracks whether the fragment
 * is in front. The hidden state is saved to the bundle and reapplied on restore, with saveData and
 * restoreData as hooks, and resume and pause report page timing to MobclickAgent.
 */
package com.zenderen.android.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderen.android.log.L;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment{
    /**
     * Bundle key for the hidden flag written in onSaveInstanceState and read in onViewCreated.
     */
    public static final String STATUS_IS_HIDDEN = "STATUS_IS_HIDDEN";

    @Nullable
    public Context context;
    protected View rootView;
    public View toolbar;
    public BaseFragment fragment;
    protected Unbinder unbinder;
    private boolean isFinished;
    // 标记view是否已经创建完毕，在onViewCreated方法中赋值为true
    private boolean viewHasCreated = false;
    // 标记fragment是否在viewpager中
    private boolean inViewPager = false;
    // 标记fragment是否是第一次可见
    private boolean hasFirstVisible = false;
    private boolean mFrontend = false;

    public final String TAG = getClass().getSimpleName();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getIntentInfo runs here, before onCreateView, so values it reads are ready for the
        // layout and the init hooks.
        this.fragment = this;
        this.context = context;
        //初始化intent
        getIntentInfo();
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a fragment coming back from the back stack gets the
        // same view; it is detached from its old parent because a view that has a parent cannot be
        // added to a new container.
        if (rootView == null) {
            if (setContentViewId() == 0) {
                throw new RuntimeException("must set a layout for this fragment");
            }
            rootView = inflater.inflate(setContentViewId(), null);
            rootView.setClickable(true);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        // Reset on each view creation, so the first visibility after each new view calls
        // onFirstUserVisible again.
        hasFirstVisible = false;
        unbinder = ButterKnife.bind(this, rootView);
        // A toolbar made before means the kept rootView already is its wrapper, decorated once.
        if (needShowToolbar() && toolbar == null) {
            toolbar = setCustomToolbar();
            if (toolbar == null) {
                toolbar = new CommonToolbar(context);
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getActionBarSize(context)));
            linearLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView = decorRootView(rootView);
            rootView = linearLayout;
        } else if (toolbar == null) {
            rootView = decorRootView(rootView);
        }
        return rootView;
    }

    /**
     *
     * 创建者在onViewCreated方法中调用方法使用
     *
     * initView()
     * initData()
     * initListener()
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHasCreated = true;
        initToolbar();
        initView();
        // On restore, the saved hidden flag is reapplied with a transaction and initData is
        // skipped, so restored fragments take their state from restoreData instead; initListener
        // runs in both cases.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATUS_IS_HIDDEN);
            L.d(TAG, "onViewCreated: savedInstanceState not null,getFragmentManager = null?" + (getFragmentManager() == null));
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        } else {
            L.i(TAG,getTag() + "initData: ");
            initData();
        }
        initListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint arriving before any view exists is taken as a sign of a ViewPager, which sets
        // hints before creating pages; only then does inViewPager become true.
        if (!viewHasCreated) {
            //没有创建view之前没必要分发事件
            inViewPager = true;
            L.i(TAG, getTag() + "onSetUserVisible:" + isVisibleToUser + "  , but has not prepared, never onCreateView, so ignore, and guess in viewpager");
            return;
        }

        // Outside a ViewPager hints are ignored here, and visibility comes from onResume, onPause
        // and onHiddenChanged.
        if (inViewPager) {
            if (getUserVisibleHint() && !isHidden()) {
                notifyVisible();
            } else {
                notifyInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls onUserVisible and onUserInvisible directly rather than notifyVisible, so showing a
        // fragment never fires onFirstUserVisible or sets hasFirstVisible.
        if (!hidden) {
            onUserVisible();
        } else {
            L.d(TAG, "--onHiddenChanged--");
            onUserInvisible();
        }
    }

    @CallSuper
    protected void onUserInvisible() {
        mFrontend = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG,getTag() + "  onResume");
        // In a ViewPager a resumed page counts as visible only if it is the current page and not
        // hidden; outside one, not being hidden is enough.
        if (inViewPager) {
            if (getUserVisibleHint() && !isHidden()) {
                notifyVisible();
            }
        } else {
            if (!isHidden()) {
                notifyVisible();
            }
        }
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG,getTag() + "  onPause");
        if (inViewPager) {
            notifyInvisible();
        } else {
            notifyInvisible();
        }
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 判断fragment是否显示
     */
    protected boolean isFrontendFragment() {
        return mFrontend;
    }

    /**
     * Example: after a new view, the first call runs onFirstUserVisible and sets hasFirstVisible;
     * every later call runs onUserVisible until the next onCreateView.
     */
    private void notifyVisible() {
        mFrontend = true;
        if (hasFirstVisible) {
            onUserVisible();
        } else {
            onFirstUserVisible();
            hasFirstVisible = true;
        }
    }

    private void notifyInvisible() {
        mFrontend = false;
        onUserInvisible();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before saveData, so a subclass writing the same key in saveData takes
        // precedence.
        outState.putBoolean(STATUS_IS_HIDDEN, isHidden());
        saveData(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复fragment数据
     */
    protected void restoreData(Bundle savedInstanceState){}

    protected void onFirstUserVisible() {
        Log.i(TAG,getTag() + "  onFirstUserVisible");
    }

    /**
     * Overrides must call super to keep isFrontendFragment accurate, since this sets mFrontend.
     */
    @CallSuper
    protected void onUserVisible() {
        mFrontend = true;
        L.i(TAG,getTag() + " onUserVisible,but not the first time");
    }


    protected void saveData(Bundle outState) {

    }

    public void notifyChildOnFatherUserVisible() {

    }

    public void notifyChildOnUserInvisible() {

    }

    /**
     * Searches rootView, which after toolbar wrapping is the LinearLayout, so toolbar children are
     * found too; must not be called before onCreateView, while rootView is still null.
     */
    public <K extends View> K getViewById(int id) {
        return getViewById(rootView, id);
    }

    public <K extends View> K getViewById(View rootView, int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        L.e(TAG,getTag()+ "  onDestroy");
        // ButterKnife bindings are released here, not in onDestroyView, so they stay attached to
        // the kept rootView between view recreations.
        isFinished = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();

    }

    /**
     * 判断fragment是否早已执行onDestroy， 供异步调用
     */
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * 通用装饰器接口
     *
     * @param rootView
     * @return 返回被装饰后的rootView
     */
    protected View decorRootView(View rootView) {
        return rootView;
    }


    @LayoutRes
    protected abstract int setContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void getIntentInfo();

    protected void initToolbar() {

    }

    protected View setCustomToolbar() {
        return null;
    }

    protected boolean needShowToolbar() {
        return false;
    }
}
