/*
 * Shows a recharge result page whose icon, message and two button labels depend on
 * rechargeSuccess. initView has ARouter inject that flag from the intent and then calls
 * showResultState, while initToolbar reads the same extra directly for the title. The static
 * startActivity adds no extra, so a page opened that way shows the failure state; the
 * "/recharge/result" route can carry the flag.
 */
package com.talvifen.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;

@Route(path = "/recharge/result")
public class RechargeResultActivity extends CommonActivity {

    /**
     * Must not be private, because the injector class assigns it directly.
     */
    @Autowired
    boolean rechargeSuccess;
    @BindView(R.id.iv_status)
    ImageView mPayStatusIv;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_2)
    TextView mTv2;

    private CommonToolbar commonToolbar;

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.recharge_result_layout;
    }

    @Override
    protected void initView() {
        // Injection must come before showResultState; otherwise the flag is still false and the
        // failure state always shows.
        ARouter.getInstance().inject(this);
        showResultState();

    }




    /**
     * On success the message reads "成功充值 " beside the success icon. On failure the message keeps
     * its layout text and the error placeholder icon is shown.
     */
    private void showResultState() {
        // The two buttons swap labels. In both states tv_2 closes the page and tv_1 does nothing.
        if (rechargeSuccess) {

            mTv1.setText("返回大厅");
            mTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            mTv2.setText("继续充值");
            mTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mPayStatusIv.setImageResource(R.drawable.icon_pay_success);
            mContentTv.setText("成功充值 ");
        } else {
            mTv1.setText("重新支付");
            mTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mTv2.setText("返回大厅");
            mTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mPayStatusIv.setImageResource(R.drawable.ic_placeholder_error);
        }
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

        // The status bar style and toolbar listener are set only when the toolbar is a
        // CommonToolbar; its back view closes the page.
        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);

            commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
                @Override
                public void onBackViewClicked() {
                    finish();
                }

                @Override
                public void onRightViewClicked() {

                }

                @Override
                public void onRightView2Clicked() {

                }
            });

            // initView injects rechargeSuccess only after this, so the extra is read here.
            commonToolbar.setTitle(getIntent().getBooleanExtra("rechargeSuccess", false) ? "支付成功" : "支付失败");
        }
    }

    /**
     * Sends no "rechargeSuccess" extra, so the page shows as failed, with the "支付失败" title and the
     * error icon.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeResultActivity.class);
        context.startActivity(intent);
    }

}
