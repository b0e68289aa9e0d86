/*
 * Shows the outcome of a payment or recharge. A caller launches it through startActivity with a
 * success flag, a title and a tip text, and initView turns those extras into the toolbar title,
 * the message and the status icon. Two buttons then leave for the order list or the home screen. A
 * title containing "充值" (recharge) makes the page and both buttons report analytics events picked
 * by the success flag. The fields paySuccess and title carry that choice from initView to the
 * click handlers.
 */
package com.talvifen.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.MainActivity;
import com.talvifen.home.event.HomeSelectTabvent;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;

import org.greenrobot.eventbus.EventBus;

public class CashierResultActivity extends CommonActivity {


    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.iv_status)
    ImageView mPayStatusIv;

    private CommonToolbar commonToolbar;

    /**
     * Read from the "payStatus" extra; it stays false when the intent has no extras, which selects
     * the error icon.
     */
    private boolean paySuccess;
    /**
     * Holds the "title" extra, or a default when that extra is empty; toOrderList and toHome test
     * it again to pick their events.
     */
    private String title;
    private String tips;

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.cashier_result_layout;
    }

    @Override
    protected void initView() {

        // Without extras none of the three fields is assigned, so title and tips stay null and
        // paySuccess stays false.
        if (getIntent().getExtras() != null) {
            paySuccess = getIntent().getExtras().getBoolean("payStatus");
            title = getIntent().getExtras().getString("title");
            tips = getIntent().getExtras().getString("tips");
            // A missing title gets a default ("支付成功" success, "支付失败" failure) and skips event
            // reporting, which runs only for caller-supplied titles. For example, RechargeActivity
            // passes "充值成功" with true, which reports P_TALVIFEN0040.
            if (TextUtils.isEmpty(title)) {
                title = paySuccess ? "支付成功" : "支付失败";
            } else {

                if (title.contains("充值")) {
                    if (paySuccess) {
                        TalvifenEventReporter.getInstance().report("P_TALVIFEN0040");
                    } else {
                        TalvifenEventReporter.getInstance().report("P_TALVIFEN0039");
                    }
                } else if (title.contains("支付")) {
                }
            }

            // Tips fall back to the same default texts, so the message is never empty when extras
            // exist.
            if (TextUtils.isEmpty(tips)) {
                tips = paySuccess ? "支付成功" : "支付失败";
            }
        }

        mContentTv.setText(tips);
        // commonToolbar is assigned in initToolbar, so this line relies on that method having run
        // first.
        commonToolbar.setTitle(title);
        mPayStatusIv.setImageResource(paySuccess ? R.drawable.icon_pay_success : R.drawable.icon_pay_error);
    }



    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);

            commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
                @Override
                public void onBackViewClicked() {
                    CashierResultActivity.this.finish();
                }

                @Override
                public void onRightViewClicked() {

                }

                @Override
                public void onRightView2Clicked() {

                }
            });

        }
    }

    /**
     * For recharge titles, reports a click event with one ID per outcome. It then opens the
     * "/order/list" route through ARouter and closes this page.
     */
    @OnClick(R.id.tv_order_list)
    void toOrderList() {

        if (title.contains("充值")) {
            if (paySuccess) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0040000120");
            } else {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0039000118");
            }
        } else if (title.contains("支付")) {

        }

        ARouter.getInstance().build("/order/list").navigation();
        finish();
    }

    /**
     * Reports the same kind of recharge events as toOrderList, but with different IDs. It then
     * starts MainActivity and posts a HomeSelectTabvent on the default EventBus for its
     * subscribers before closing this page.
     */
    @OnClick(R.id.tv_go_home)
    void toHome() {
        if (title.contains("充值")) {
            if (paySuccess) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0040000119");
            } else {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0039000117");
            }
        } else if (title.contains("支付")) {

        }

        MainActivity.start(getContext());
        EventBus.getDefault().post(new HomeSelectTabvent());
        finish();
    }

    /**
     * The extra keys must match the ones initView reads, and content becomes the tips text. For
     * example, a title of "充值成功" both titles the page and triggers the recharge-success events.
     */
    public static void startActivity(Context context, boolean isSuccess, String title, String content) {
        Intent intent = new Intent(context, CashierResultActivity.class);
        intent.putExtra("payStatus", isSuccess);
        intent.putExtra("title", title);
        intent.putExtra("tips", content);
        context.startActivity(intent);
    }

}
