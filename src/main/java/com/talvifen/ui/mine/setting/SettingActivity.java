/*
 * Settings screen with three tappable rows: service agreement, about, and logout. The first two
 * report an event and open a web page. Logout reports an event and opens a confirm dialog.
 * Confirming calls the logout API; on success the current user is cleared, the activity finishes
 * and a LogoutEvent is posted. The click methods are wired by SettingActivity_ViewBinding, and
 * needShowToolbar is false, so initToolbar looks up the toolbar itself.
 */
package com.talvifen.ui.mine.setting;

import android.os.Bundle;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.H5Url;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.event.LogoutEvent;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.view.CommonDialog;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.ui.CommonToolbar;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mine/setting")
public class SettingActivity extends CommonActivity {

  private CommonToolbar commonToolbar;

  @OnClick(R.id.tv_server_protocol) void toServerProtocol() {
    // 点击服务协议埋点
    TalvifenEventReporter.getInstance().report("A_TALVIFEN0018000063");
    // The agreement and about rows both open TalvifenWebViewFragment, each with its own H5Url
    // constant.
    TalvifenWebViewFragment.start(this, H5Url.agreement);
  }

  @OnClick(R.id.tv_about) void toAbout() {
    // 点击关于我们埋点
    TalvifenEventReporter.getInstance().report("A_TALVIFEN0018000064");
    TalvifenWebViewFragment.start(this, H5Url.about);
  }

  TipsDialog logoutDialog;

  @OnClick(R.id.tv_logout) void logout() {
    // 点击退出登录埋点
    TalvifenEventReporter.getInstance().report("A_TALVIFEN0018000065");
    // A new dialog and listener are made on every tap, so each confirm dialog belongs to the tap
    // that made it.
    logoutDialog = new TipsDialog(getContext());
    logoutDialog.setTipsText("确认要退出吗？");
    logoutDialog.setCommonDialogClickListener(new CommonDialog.CommonDialogClickListener() {
      @Override
      public void onLeft() {
        // 点击退出登录弹窗左侧按钮埋点
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0029000098");
      }

      @Override
      public void onRight() {
        // 点击退出登录弹窗右侧按钮埋点
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0029000099");
        // The logout request is made only from the right-hand button; the left one just reports
        // its event.
        Disposable disposable =
            HomeApiManager.getApi()
                .logout()
                .compose(RxSchedulers.<Void>applyFlowableIo())
                .subscribeWith(
                    new CommonRetrofitSubscriber<Void>() {
                      @Override
                      public void onSuccess(Void data) {
                        handleLogoutSuccess(data);
                      }

                      // The user is cleared before the LogoutEvent is posted, so anything reacting
                      // to the event already sees no current user.
                      private void handleLogoutSuccess(Void data) {
                        //清空用户信息
                        UserManager.getInstance().setCurrentUser(null);
                        finish();//结束Activity
                        EventBus.getDefault().post(new LogoutEvent());
                      }

                      @Override
                      public void onFailure(RetrofitException e) {
                        // If the logout request fails, the user stays set and the page stays open;
                        // only the base subscriber handles the error.
                        super.onFailure(e);
                      }
                    });
      }
    });
    // The page-view event for the dialog is reported just before it shows, and only if it is not
    // already showing.
    if(!logoutDialog.isShowing()){
      // 弹窗展示埋点
      TalvifenEventReporter.getInstance().report("P_TALVIFEN0029");
      logoutDialog.show();
    }
  }

  @Override
  protected int setContentViewId() {
    return R.layout.app_mine_setting_layout;
  }

  @Override
  protected void initView() {

    // initView only reports the page-view event; the rows need no setup here because their clicks
    // come from the binding class.
    TalvifenEventReporter.getInstance().report("P_TALVIFEN0018");
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  public void initPresenter() {

  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    // The toolbar is fetched by R.id.toolbar, since needShowToolbar returns false and a
    // CommonToolbar must still be in this layout.
    commonToolbar = findViewById(R.id.toolbar);
    setAndroidNativeLightStatusBar(getActivity(), true);
    commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
      @Override
      public void onBackViewClicked() {
        finish();
      }

      @Override
      public void onRightView2Clicked() {

      }

      @Override
      public void onRightViewClicked() {

      }
    });
    commonToolbar.setTitle("设置");
  }

  @Override
  protected boolean needShowToolbar() {
    return false;
  }

  @Override
  protected void initListener() {

  }
}
