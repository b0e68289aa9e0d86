/*
 * Shows the signed-in user's profile page. It draws the cached user from UserManager into the
 * bound views, refreshes that user from the network whenever the fragment becomes visible, and
 * asks the presenter for an unpaid count, which comes back through onGetUserNonPaymentNum to drive
 * a badge. Click handlers report an event code and then open an ARouter route or a web page hosted
 * in MainActivity. A LoginSuccessEvent on the EventBus redraws the profile. The presenter is
 * created in getIntentInfo, used by the visibility callbacks, and released in onDestroy.
 */
package com.talvifen.ui.mine;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.auth.AuthManager;
import com.talvifen.common.H5Url;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.MainActivity;
import com.talvifen.home.entity.User;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.ui.mine.mvp.MineContract;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.util.BusinessUtil;
import com.talvifen.view.BadgeView;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.log.L;
import com.zenderen.android.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends CommonFragment implements MineContract.View {
    @BindView(R.id.ll_parent)
    LinearLayout mParentLl;
    @BindView(R.id.iv_user_img)
    ImageView mUserIv;
    @BindView(R.id.iv_user_nick_name)
    TextView mUserNickNameTv;
    @BindView(R.id.tv_user_id)
    TextView mUserIdTv;
    @BindView(R.id.tv_coinNum)
    TextView tvCoinNum;
    @BindView(R.id.tv_voucherNum)
    TextView tvVoucherNum;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;

    /**
     * Created on the first non-null unpaid count and then reused, so the badge is attached to its
     * target view only once.
     */
    BadgeView nonPaymentBadge;
    /**
     * Set only by initPresenter; the visibility callbacks and onDestroy call through it.
     */
    private com.talvifen.ui.mine.mvp.MinePresenter presenter;
    /**
     * Attaches an empty argument Bundle; this class reads no arguments from it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.iv_setting)
    void toSetting(){
        ARouter.getInstance().build("/mine/setting")
                .navigation();
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000017");
    }
    @OnClick(R.id.tv_order)
    void goToOrder(){
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000025");
        ARouter.getInstance().build("/order/list")
                .navigation();
    }
    /**
     * Opens the same route with the same auctionStatus value as goAuctionOrder, but sends no
     * report.
     */
    @OnClick(R.id.tv_order_all)
    void goToOrderAll(){
        ARouter.getInstance().build("/order/auction/list")
                .withInt("auctionStatus", 0)
                .navigation();
    }
    @OnClick(R.id.tv_auction_mine)
    void goAuctionOrder(){
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000022");
        ARouter.getInstance().build("/order/auction/list")
                .withInt("auctionStatus", 0)
                .navigation();
    }
    /**
     * Differs from goAuctionOrder only in its report code and in passing auctionStatus 1;
     * goAuctionOrderNo passes 2.
     */
    @OnClick(R.id.tv_auctioning)
    void goAuctioningOrder(){
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000023");
        ARouter.getInstance().build("/order/auction/list")
                .withInt("auctionStatus", 1)
                .navigation();
    }
    @OnClick(R.id.tv_auction_no)
    void goAuctionOrderNo(){
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000024");
        ARouter.getInstance().build("/order/auction/list")
                .withInt("auctionStatus", 2)
                .navigation();
    }
    @OnClick(R.id.tv_recharge)
    void goRecharge(){
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000018");
        ARouter.getInstance().build("/recharge/home")
                .navigation();
    }


    /**
     * The null check skips clicks that arrive after the fragment has detached. The cast assumes
     * the host activity is MainActivity and throws ClassCastException otherwise. The three
     * web-page handlers below repeat the same guard and cast.
     */
    @OnClick(R.id.tv_address)
    void goToAddress(){
        if(getActivity() != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000026");
            TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.address_list);
        }

    }
    @OnClick(R.id.tv_customer)
    void goToCustomer(){
        if (getActivity() != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000027");
            TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.contact);
        }
    }
    @OnClick(R.id.layout_coin)
    void goToCoinDetail() {
        if(getActivity() != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000019");
            TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.myCoinDetail);
        }
    }
    @OnClick(R.id.layout_dikoubi)
    void goToDikoubiDetail() {
        if(getActivity() != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000020");
            //抵扣币明细列表
            TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.coinList);
        }
    }
    @OnClick(R.id.layout_phone_ticket)
    void goToPhoneTicketDetail() {
        if(getActivity() != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0005000021");
            //话费券详情
            TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.convert);
        }
    }
    @Override
    protected int setContentViewId() {
        return R.layout.app_mine_layout;
    }

    /**
     * The presenter is created here. onFirstUserVisible calls it without a null check, so it
     * relies on this method having run first.
     */
    @Override
    protected void getIntentInfo() {
        initPresenter();
    }

    @Override
    protected void initView() {
        showUserInfo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
    /**
     * The page-view report is sent only here, on first visibility. Every visibility refreshes the
     * user and the unpaid count.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        refreshUserInfo();
        presenter.getUserNonPaymentNum();

        TalvifenEventReporter.getInstance().report("P_TALVIFEN0005");
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshUserInfo();
        if(presenter != null){
            presenter.getUserNonPaymentNum();
        }
    }


    /**
     * On success, showUserInfo reads the fresh data back from UserManager instead of taking it
     * from the callback. On failure the method only logs, so the views keep their last values.
     */
    private void refreshUserInfo(){
        AuthManager.getInstance().getUserInfoFromNet(new AuthManager.Callback() {
            @Override
            public void onSuccess() {
                showUserInfo();
            }

            @Override
            public void onFailure() {
                L.d("onFailure");
            }
        });
    }
    /**
     * Returns early when no user is cached and leaves the views unchanged. An empty or null
     * headImg falls back to the default drawable instead of loading an image. The three counters
     * are turned into strings by concatenation before toTenThousandCount formats them.
     */
    private void showUserInfo(){
        if (UserManager.getInstance().getUser() == null) {
            return;
        }

        User user = UserManager.getInstance().getUser();

        if(!TextUtils.isEmpty(user.headImg)){
            BusinessUtil.loadUserHeadIcon(mUserIv, user.headImg);
        }else {
            mUserIv.setImageResource(R.drawable.ic_default_head);
        }

        mUserNickNameTv.setText(user.nickName);
        mUserIdTv.setText("ID："+user.id);
        tvCoinNum.setText(CommonUtil.toTenThousandCount(""+user.coinNum));
        tvVoucherNum.setText(CommonUtil.toTenThousandCount(""+user.voucherNum));
        tvTicket.setText(CommonUtil.toTenThousandCount(""+user.phoneBalance));
    }
    /**
     * Creates the presenter only when none exists, so repeated calls keep a single instance.
     */
    @Override
    public void initPresenter() {
        if(presenter== null){
            presenter = new com.talvifen.ui.mine.mvp.MinePresenter(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run more than
        // once, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because it writes to views. It ignores the event's contents and
     * redraws from UserManager.
     */
    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        showUserInfo();
    }


    @Override
    public void onDestroyView() {
        // Stops LoginSuccessEvent delivery while the view is being destroyed, because the handler
        // writes to views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A null result changes nothing. The badge is built once, anchored to tv_auction_mine at top
     * centre with a 16/10 margin. A positive count shows it, so 3 shows 3. Zero or a negative
     * value clears the text and hides the badge, so a later 0 after a 3 removes it.
     */
    @Override
    public void onGetUserNonPaymentNum(Integer res) {
        if(res != null){
            if(nonPaymentBadge == null){
                nonPaymentBadge = new BadgeView(context);
                nonPaymentBadge.setTargetView(rootView.findViewById(R.id.tv_auction_mine));
                nonPaymentBadge.setBadgeGravity(Gravity.CENTER | Gravity.TOP);
                nonPaymentBadge.setHideOnNull(true);
                nonPaymentBadge.setBadgeMargin(16, 10, 0, 0);
            }
            if(res > 0){
                nonPaymentBadge.setBadgeCount(res);
                nonPaymentBadge.setVisibility(View.VISIBLE);
            }else {
                nonPaymentBadge.setText(null);
                nonPaymentBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears the fragment down.
        if(presenter != null){
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
