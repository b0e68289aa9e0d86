/*
 * Hosts a single fragment whose class and arguments arrive as intent extras, so any fragment can
 * be shown full-screen without its own activity. The static start methods build that intent from a
 * context, activity or fragment, the last two asking for a result. getIntentInfo reads the extras,
 * and initView then relies on them being set before it places the fragment in the container. Back
 * presses close the activity once only one back-stack entry is left.
 */
package com.zenderen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.zenderen.android.R;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.util.FragmentUtil;

public class FragmentContainerActivity extends BaseActivity {

    /**
     * Intent extra keys for the fragment class and its argument bundle.
     */
    private static final String ARGS_FRAGMENT = "ARGS_FRAGMENT";
    private static final String ARGS_BUNDLE = "ARGS_BUNDLE";

    FrameLayout layoutContainer;

    public Fragment currentFragment;
    Bundle bundle;
    Class<? extends Fragment> fragmentClass;

    /**
     * Starts with no arguments.
     */
    public static void startFragmentOverlay(Context context, Class<? extends Fragment> fragmentClass) {
        startFragmentOverlay(context, fragmentClass, null);
    }

    public static void startFragmentOverlay(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP clears any
        // activities above an existing instance of this activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_FRAGMENT, fragmentClass);
        // An empty bundle is not attached, so the hosted fragment then gets null arguments.
        if (args != null && !args.isEmpty()) {
            intent.putExtra(ARGS_BUNDLE, args);
        }
        // If nothing resolves the intent, the call quietly does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        // NEW_TASK is left out here; with it, a launch for a result is cancelled at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_FRAGMENT, fragmentClass);
        if (args != null && !args.isEmpty()) {
            intent.putExtra(ARGS_BUNDLE, args);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result is delivered to the given fragment's onActivityResult; the fragment must be
     * attached, since getActivity supplies the package manager.
     */
    public static void startFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FragmentContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_FRAGMENT, fragmentClass);
        if (args != null && !args.isEmpty()) {
            intent.putExtra(ARGS_BUNDLE, args);
        }
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
            fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void getIntentInfo() {
        super.getIntentInfo();
        if (getIntent() != null) {
            // Class is Serializable, hence this extra type; the result is null when the extra is
            // absent.
            fragmentClass = (Class<? extends Fragment>) getIntent().getSerializableExtra(ARGS_FRAGMENT);
            bundle = getIntent().getBundleExtra(ARGS_BUNDLE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        layoutContainer = findViewById(R.id.fl_container);
        // Without a fragment class there is nothing to show, so the activity closes itself.
        if (fragmentClass == null) {
            finish();
        } else
            try {
                // A failure to create or place the fragment is printed and swallowed, leaving the
                // activity open with an empty container.
                startFragmentInternal(fragmentClass, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With one entry left, the activity closes instead of popping it; with more entries, the
        // default handling pops one.
        if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void startFragmentInternal(Class<? extends Fragment> fragmentClass, Bundle args) {
        // The fragment created here is kept as currentFragment, which switchFragment then passes
        // as the fragment being switched away from.
        currentFragment = FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fl_container, fragmentClass, args, true);
    }

    public void switchFragment(Fragment fragment) {
        FragmentUtil.switchFragmentByTag(getSupportFragmentManager(), R.id.fl_container, currentFragment, fragment, true);
    }
}
