/*
 * Lets the user top up. initView fills a three-column grid of preset amounts and a list of payment
 * types by asking RechargePresenter to load both. pay checks the chosen or typed amount and a
 * chosen payment type before asking the presenter to create an order. setOrderResult hands the
 * returned order to WechatPay. The WeChat callbacks open CashierResultActivity with a recharge
 * title on success or failure, and only show a toast on cancel.
 */
package com.talvifen.ui.payment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.cashier.channel.wechat.WechatPay;
import com.talvifen.cashier.ui.adapter.PayTypeViewBinder;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.payment.adapter.AmountItemDecoration;
import com.talvifen.ui.payment.adapter.PayAmountViewBinder;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.PayAmount;
import com.talvifen.util.PixUtils;
import com.talvifen.util.ToolsUtils;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.ToastUtil;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registered with ARouter under "/recharge/home", so the page can be opened by path.
 */
@Route(path = "/recharge/home")
public class RechargeActivity extends CommonActivity implements PaymentContract.View {

    @BindView(R.id.rv_pay_amount)
    RecyclerView mPayAmountRv;
    @BindView(R.id.rv_pay_type)
    RecyclerView mPayTypeRv;
    @BindView(R.id.et_input_amount)
    EditText mInputEt;

    /**
     * Created in initView. It also keeps the price of the last order, which the WeChat success
     * callback reads.
     */
    private RechargePresenter presenter;
    private MultiTypeAdapter payTypeAdapter;
    private PayAmountViewBinder amountBinder;
    private PayTypeViewBinder payTypeBinder;
    private MultiTypeAdapter amountAdapter;
    private CommonToolbar commonToolbar;

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.cashier_recharge_layout;
    }

    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(getActivity(), true);
        ToolsUtils.hidePasteForEditText(mInputEt);

        // Any text change calls setNoSelect on the amount binder and redraws the grid, because pay
        // prefers a selected preset over the typed value.
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null checks are needed because this watcher is attached before the binder
                // and adapter are created below.
                if (amountBinder != null && amountAdapter != null) {
                    amountBinder.setNoSelect();
                    amountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        presenter = new RechargePresenter(this);

        amountAdapter = new MultiTypeAdapter();
        amountBinder = new PayAmountViewBinder();
        amountAdapter.register(PayAmount.class, amountBinder);

        // Preset amounts are laid out three per row, with a 5dp item gap converted to pixels.
        mPayAmountRv.setLayoutManager(new GridLayoutManager(this, 3));
        mPayAmountRv.addItemDecoration(new AmountItemDecoration(PixUtils.dip2px(getContext(), 5.0F)));
        mPayAmountRv.setAdapter(amountAdapter);


        payTypeAdapter = new MultiTypeAdapter();
        payTypeBinder = new PayTypeViewBinder();
        payTypeAdapter.register(PayTypeEntity.class, payTypeBinder);

        mPayTypeRv.setLayoutManager(new LinearLayoutManager(RechargeActivity.this));
        mPayTypeRv.setAdapter(payTypeAdapter);

        // Both loads show the loading dialog, and their results arrive through setPayAmount and
        // setPaymentType.
        presenter.loadPayAmounts();
        presenter.loadPayTypes();

        TalvifenEventReporter.getInstance().report("P_TALVIFEN0006");
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            commonToolbar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        commonToolbar.setTitle("拍币充值");

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * A selected preset wins over the input field; otherwise the typed value must be an integer
     * from 10 to 3000 inclusive. Either path also needs a selected payment type, or a toast asks
     * for one. For example, typing 500 with a type selected creates an order for 500, while typing
     * 5000 shows the 10-3000 range toast.
     */
    @OnClick(R.id.tv_pay)
    void pay() {

        TalvifenEventReporter.getInstance().report("A_TALVIFEN0006000028");
        if (amountBinder != null && amountBinder.getSelectPayAmount() != null) {
            if (payTypeBinder != null && payTypeBinder.getSelectPayType() != null) {
                presenter.createOrder(payTypeBinder.getSelectPayType(), amountBinder.getSelectPayAmount());
            } else {
                ToastUtil.showToast("请选择支付方式！");
            }
        } else {
            if (isAmountValid()) {
                if (payTypeBinder != null && payTypeBinder.getSelectPayType() != null) {
                    PayAmount payAmount = new PayAmount();
                    payAmount.amount = parseInputAmount();
                    presenter.createOrder(payTypeBinder.getSelectPayType(), payAmount);
                } else {
                    ToastUtil.showToast("请选择支付方式！");
                }
            } else {
                ToastUtil.showToast("每次充值范围10-3000元");
            }
        }
    }


    /**
     * parseInputAmount can run twice here and once more in pay. Tracing "abc": the text is not
     * empty, parsing shows the integer toast and returns 0, and 0 >= 10 fails, so pay then also
     * shows the range toast.
     */
    private boolean isAmountValid() {
        return !TextUtils.isEmpty(mInputEt.getText().toString())
                && parseInputAmount() >= 10
                && parseInputAmount() <= 3000;
    }


    /**
     * Returns 0 on any parse failure, such as "12.5" or a number beyond long range, and the range
     * check then rejects that 0.
     */
    private long parseInputAmount() {
        long amount = 0;
        try {
            amount = Long.parseLong(mInputEt.getText().toString());
        } catch (Exception e) {
            ToastUtil.showToast("请输入整数充值！");
        }
        return amount;
    }


    /**
     * Also clears the state view and the loading dialog; the presenter hides the dialog again when
     * its stream ends.
     */
    @Override
    public void setPaymentType(ArrayList<PayTypeEntity> list) {
        payTypeAdapter.setItems(list);
        payTypeAdapter.notifyDataSetChanged();

        dismissStateView();
        dismissLoadingDialog();
    }

    @Override
    public void setPayAmount(ArrayList<PayAmount> list) {

        amountAdapter.setItems(list);
        amountAdapter.notifyDataSetChanged();

        dismissStateView();
        dismissLoadingDialog();
    }

    /**
     * The order's appid initialises WechatPay, and then the whole OrderResult is serialized to
     * JSON as the pay request.
     */
    @Override
    public void setOrderResult(OrderResult orderResult) {
        WechatPay.init(getContext(), orderResult.appid);
        WechatPay.getInstance().doPay(GsonUtil.toJson(orderResult), new WechatPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // The presenter's price is a double, so an order of 10 shows "10.0元" and 10000 拍币
                // (the price times 1000, cast to long). The "充值" in the title makes
                // CashierResultActivity report recharge events.
                CashierResultActivity.startActivity(getContext(), true, "充值成功", String.format("成功充值 %s元（%s拍币）", presenter.getOrderPrice() + "", (long) (presenter.getOrderPrice() * 1000) + ""));
            }

            @Override
            public void onError(int errorCode) {

                ToastUtil.showToast(("错误码：" + errorCode));
                CashierResultActivity.startActivity(getContext(), false, "充值失败", "抱歉，好像充值失败了~");

            }

            // Cancelling only shows a toast and leaves the user on this page.
            @Override
            public void onCancel() {
                ToastUtil.showToast("支付取消");
            }
        });
    }


}
