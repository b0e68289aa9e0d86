/*
 * Hosts the app's main tabbed screen and stacks overlay fragments over it, such as login, the
 * novice guide and web views. initView creates the presenter, checks login state and attaches the
 * tab pager. initListener keeps the tab bar and the pager in sync. initData builds the tabs,
 * schedules an update check and registers the download and install receivers, which onDestroy
 * unregisters. Logout and tab-selection events reset the pager and swap overlays, and the back key
 * acts on the topmost fragment.
 */
package com.talvifen.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.AppUpgradeManager;
import com.talvifen.common.UserManager;
import com.talvifen.home.event.HomeSelectTabvent;
import com.talvifen.home.event.LogoutEvent;
import com.talvifen.home.mvp.MainContract;
import com.talvifen.home.mvp.MainPresenter;
import com.talvifen.home.receiver.ListenerInstallAPKReceiver;
import com.talvifen.home.view.NoviceGuideFragment;
import com.talvifen.login.MainLoginFragment;
import com.talvifen.login.PhoneLoginFragment;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.urlrouter.ActivityUrl;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.ui.ViewPagerFixed;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.FragmentUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under /main/home, so it can be opened by path.
 */
@Route(path = "/main/home") public class MainActivity extends CommonActivity
    implements MainContract.View {
  @BindView(R.id.tabLayout) CommonTabLayout tabLayout;
  @BindView(R.id.viewPager) ViewPagerFixed viewPager;

  MainTabPagerAdapter tabPagerAdapter;
  public static final int request_code_logout = 0x029a;

  MainPresenter presenter;

  /**
   * Holds the last fragment returned by switchFragment, which the next switch passes back as the
   * fragment to replace.
   */
  public Fragment currentFragment;
  AppUpgradeManager.DownloadBroadcastReceiver downloadReceiver = new AppUpgradeManager.DownloadBroadcastReceiver();
  ListenerInstallAPKReceiver apkInstallReceiver = new ListenerInstallAPKReceiver();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A ColorDrawable of 0 is fully transparent, so the window draws no background behind the
    // layout.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
  }

  public static void start(Context context) {
    // SINGLE_TOP with CLEAR_TOP brings an existing instance forward and delivers the intent to
    // onNewIntent instead of stacking a second copy. NEW_TASK allows the start to come from a
    // non-activity context.
    ARouter  .getInstance().build(ActivityUrl.Main.HOME) //
        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        .navigation();
  }

  @Override protected int setContentViewId() {
    return R.layout.activity_main;
  }

  @Override protected void setWindowFeature() {
    super.setWindowFeature();
    tintManager.setStatusBarAlpha(1.0F);
    tintManager.setStatusBarTintColor(ContextCompat.getColor(this, R.color.white));
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent, so later getIntent calls see the newest launch extras instead of
    // the first ones.
    setIntent(intent);
  }

  @Override protected void initView() {
    // The presenter must exist before checkLoginState runs, because that method skips the token
    // refresh when presenter is null.
    initPresenter();
    checkLoginState();
    tabPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
    // Keeps up to three pages on each side alive, so switching tabs does not recreate their
    // fragments.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setCurrentItem(0);
    viewPager.setAdapter(tabPagerAdapter);
  }

  private void showNoviceGuide() {
    NoviceGuideFragment noviceGuideFragment = new NoviceGuideFragment();
    noviceGuideFragment.setMainActivity(this);
    showFragment(noviceGuideFragment, NoviceGuideFragment.class.getSimpleName());
  }

  private void checkLoginState() {
    if (!UserManager.getInstance().isLogin()) {
      showLoginFragment();
    } else {
      RetrofitClient.init(UserManager.getInstance().getUserToken(),
          UserManager.getInstance().getUserId());
      // 刷新token
      if (UserManager.getInstance().getUser().expireInSec < 259200l && presenter != null) {
        presenter.refreshToken();
      }

      // The guide appears only when beginner is false and the prize count is nonzero, for example
      // beginner false with 2 prizes.
      if (!UserManager.getInstance().getUser().beginner
          && UserManager.getInstance().getUser().beginnerPrizeNums != 0) {
        showNoviceGuide();
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // onStart runs each time the activity returns to the foreground, and EventBus throws on a
    // second registration, so the check is needed.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    MobclickAgent.onPageStart("首页");
  }

  @Override protected void initData(Bundle savedInstanceState) {
    if (presenter != null) {
      presenter.initTabLayout(tabLayout);
    }
    //延时2s检测更新
    RxSchedulers.scheduleWorkerIo(new Action() {
          @Override public void run() throws Exception {
            if (!UserManager.getInstance().isLogin()) return;
            AppUpgradeManager.getInstance().checkUpdate(MainActivity.this);
          }
        }, 2000,
        TimeUnit.MILLISECONDS);
    // 检测更新广播注册
    registerReceiver(downloadReceiver,
        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    //注册apk安装完成监听广播
    registerInstallReceiver();
  }

  /**
   * 注册安装广播
   */
  private void registerInstallReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    // Package broadcasts carry package: URIs, so without this data scheme the filter would match
    // none of them.
    filter.addDataScheme("package");
    registerReceiver(apkInstallReceiver, filter);
  }

  @Override protected void initListener() {
    // Tab taps move the pager and page swipes move the tab bar, which keeps both on the same
    // index.
    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
      }

      @Override public void onTabReselect(int position) {
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void initPresenter() {
    if (presenter == null) presenter = new MainPresenter(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @MainThread
  public void onEventMainThread(LogoutEvent logoutEvent) {
    viewPager.setCurrentItem(0);
    removeFragment(PhoneLoginFragment.class.getSimpleName());
    removeFragment(MainLoginFragment.class.getSimpleName());
    showLoginFragment();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @MainThread
  public void onSelectTab(HomeSelectTabvent homeSelectTabvent) {

    // Closes any open web view overlay and jumps back to the first tab.
    removeFragment(TalvifenWebViewFragment.class.getSimpleName());
    viewPager.setCurrentItem(0);
  }

  private void showLoginFragment() {
    // Adds the login overlay 100 ms later on the main thread rather than at once.
    RxSchedulers.scheduleMainThread(new Action() {
      @Override public void run() throws Exception {
        showFragment(MainLoginFragment.newInstance(), MainLoginFragment.class.getSimpleName());
      }
    }, 100, TimeUnit.MILLISECONDS);
  }

  @Override protected void onPause() {
    // Hides the soft keyboard 50 ms after pausing, and skips the work if getActivity returns null
    // by then.
    RxSchedulers.scheduleMainThread(new Action() {
      @Override public void run() throws Exception {
        if (getActivity() != null) {
          getActivity().getWindow()
              .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
          CommonUtil.hideInputMethod(getActivity());
        }
      }
    }, 50, TimeUnit.MILLISECONDS);
    MobclickAgent.onPageEnd("首页");
    super.onPause();
  }

  @Override public void onBackPressed() {
    // Back handling looks at the last fragment in the manager's list and treats it as the topmost
    // overlay.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (Check.isNull(fragments)) {
      super.onBackPressed();
      return;
    }
    Fragment fragment = fragments.get(fragments.size() - 1);
    if (fragment == null) return;
    // On the login overlay, back releases the upgrade manager and sends the task to the background
    // instead of finishing, so the login overlay stays in place.
    if (fragment instanceof MainLoginFragment) {
      AppUpgradeManager.getInstance().release();
      moveTaskToBack(true);
    } else if (fragment instanceof TalvifenWebViewFragment) {
      TalvifenWebViewFragment talvifenWebViewFragment = (TalvifenWebViewFragment) fragment;
      // A web view overlay receives the back press for its own page navigation instead of the
      // activity.
      talvifenWebViewFragment.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    // Releases the presenter, the two receivers registered in initData and the event-bus
    // subscription.
    super.onDestroy();
    if (presenter != null) {
      presenter.onDestroy();
    }
    if (downloadReceiver != null) {
      unregisterReceiver(downloadReceiver);
    }
    if (apkInstallReceiver != null) {
      unregisterReceiver(apkInstallReceiver);
    }
    EventBus.getDefault().unregister(this);
  }

  public void switchFragment(Fragment fragment) {
    // FragmentUtil swaps from currentFragment to the new fragment in the overlay container, and
    // the fragment it returns becomes the new currentFragment.
    currentFragment =
        FragmentUtil.switchFragmentByTag(getSupportFragmentManager(), //
            R.id.activity_webview_container_id, currentFragment, fragment, true);
  }

  public void showFragment(Fragment fragment, String tag) {
    // A failure while adding the overlay is logged and sent to Bugly instead of crashing the
    // activity.
    try {
      FragmentUtil.show(getSupportFragmentManager(), R.id.activity_webview_container_id, fragment,
          tag, true);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
  }

  public void removeFragment(final String tag) {
    try {
      FragmentUtil.remove(getSupportFragmentManager(), tag);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
  }

  public void removeAllFragment() {
    // Unlike removeFragment, this call has no catch, so an exception here reaches the caller.
    FragmentUtil.remove(getSupportFragmentManager(), R.id.activity_webview_container_id);
  }
}
