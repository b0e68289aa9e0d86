/*
 * Shows a single order's details. initView reads the order id from the launching intent, builds
 * the view models and asks OrderInfoViewModel for the order; when its orderDetailInfo LiveData
 * emits, showOrderDetail fills the status header, prices, logistics and address blocks, remarks
 * list, goods list, timestamps and bottom action buttons. The remaining overrides supply the
 * layout and toolbar to CommonActivity. Every emission redraws the screen through the same
 * observer, so confirming receipt refreshes the page just by requesting the order again, and
 * adapters built on the first emission are reused afterwards.
 */
package com.talvifen.ui.order;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.adapter.GoodsViewBinder;
import com.talvifen.ui.order.adapter.RemarksViewBinder;
import com.talvifen.ui.order.entity.GoodsInfo;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.model.ExpressViewModel;
import com.talvifen.ui.order.model.GoodsInfoViewModel;
import com.talvifen.ui.order.model.OperationViewModel;
import com.talvifen.ui.order.model.OrderInfoViewModel;
import com.talvifen.ui.order.model.RemarksViewModel;
import com.talvifen.util.BusinessUtil;
import com.talvifen.view.CommonDialog;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.util.TimeUtil;
import com.zenderen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Reachable through ARouter at "/order/detail"; the caller supplies the order as an "orderId" long
 * extra, which both the injector and initOrderId read.
 */
@Route(path = "/order/detail")
public class OrderDetailActivity extends CommonActivity {

    /**
     * Id of the order shown and acted on. initOrderId overwrites it from the intent with 0 as the
     * default, and 0 is treated as no order, so a real id of 0 would close the screen as well.
     */
    @Autowired
    long orderId;
    /**
     * The views below are assigned by OrderDetailActivity_ViewBinding through direct field access,
     * so they cannot be private; each is null before binding and after unbind.
     */
    @BindView(R.id.rl_order_status)
    RelativeLayout mOrderStatusRl;
    @BindView(R.id.tv_order_status)
    TextView mOrderStatusTv;
    @BindView(R.id.tv_order_status_tips)
    TextView mOrderStatusTipsTv;
    @BindView(R.id.iv_order_status)
    ImageView mOrderStatusIv;
    @BindView(R.id.ll_order_express)
    LinearLayout mOrderExpressLl;
    @BindView(R.id.express_line)
    View mExpressLine;
    @BindView(R.id.ll_express_num)
    LinearLayout mExpressNumLl;
    @BindView(R.id.tv_express_company)
    TextView mExpressCompanyTv;
    @BindView(R.id.tv_tv_express_num)
    TextView mExpressNumTv;
    /**
     * Voucher row, visible only when order.voucherAmount is above 0.
     */
    @BindView(R.id.rl_dk_price)
    RelativeLayout mDKPriceRl;
    @BindView(R.id.tv_dk_price)
    TextView mDKPriceTv;
    @BindView(R.id.tv_market_price)
    TextView mMarketPriceTv;
    @BindView(R.id.ll_express_address)
    LinearLayout mExpressAddressLl;
    @BindView(R.id.tv_name_phone)
    TextView mNameAndPhoneTv;
    @BindView(R.id.tv_express_address)
    TextView mExpressAddressTv;
    @BindView(R.id.ll_order_remarks)
    LinearLayout mRemarksLl;
    @BindView(R.id.iv_remarks)
    ImageView mRemarksIv;
    @BindView(R.id.tv_remarks_type)
    TextView mRemarksTypeTv;
    /**
     * Lists the strings built in setRemarks: card passwords for type 4 orders or the recharge
     * phone number for type 2.
     */
    @BindView(R.id.rv_card)
    RecyclerView mRemarksRv;
    @BindView(R.id.ll_order_goods_info)
    LinearLayout mOrderGoodsInfoLl;
    @BindView(R.id.rv_goods)
    RecyclerView mGoodsRv;
    @BindView(R.id.tv_all_price)
    TextView mAllPriceTv;
    @BindView(R.id.rl_express_cost)
    RelativeLayout mExpressRl;
    @BindView(R.id.tv_express_cost)
    TextView mExpressCostTv;
    @BindView(R.id.ll_order_info)
    LinearLayout mOrderInfoLl;
    @BindView(R.id.tv_order_no)
    TextView mOrderNoTv;
    @BindView(R.id.tv_order_create_time)
    TextView mOrderCreateTimeTv;
    @BindView(R.id.tv_order_pay_time)
    TextView mOrderPayTimeTv;
    @BindView(R.id.tv_order_express_time)
    TextView mOrderExpressTimeTv;
    @BindView(R.id.ll_bottom)
    LinearLayout mBottomLl;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_pay)
    TextView mPayTv;

    @BindView(R.id.tv_confirm_receipt)
    TextView mConfirmReceiptTv;

    /**
     * Built in initViewModels with AndroidViewModelFactory.create, which returns a new instance on
     * each call, so these are plain per-activity objects not kept in a ViewModelStore.
     */
    OrderInfoViewModel orderInfoViewModel;
    ExpressViewModel expressViewModel;
    RemarksViewModel remarksViewModel;
    GoodsInfoViewModel goodsInfoViewModel;
    OperationViewModel operationViewModel;

    private CommonToolbar commonToolbar;
    /**
     * Built on the first setRemarks call for a type 2 or type 4 order and reused on later
     * emissions.
     */
    private MultiTypeAdapter remarksAdapter;
    /**
     * Built the first time an order with a non-empty itemList arrives, then only given new items.
     */
    private MultiTypeAdapter goodsAdapter;

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Order matters: orderId and the view models must exist before loadOrderInfo sends the request
     * and subscribes.
     */
    @Override
    protected void initView() {
        initOrderId();
        // This manager is replaced on mRemarksRv by a new LinearLayoutManager when setRemarks
        // first builds remarksAdapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRemarksRv.setLayoutManager(manager);
        initViewModels();
        loadOrderInfo();
    }


    /**
     * A missing extra and an explicit 0 both count as no order: the user gets a toast and finish()
     * is requested.
     */
    private void initOrderId() {
        orderId = getIntent().getLongExtra("orderId", 0);
        if (orderId == 0) {
            ToastUtil.showToast("没有找到订单号");
            finish();
        }
    }

    /**
     * Sends the request before subscribing; observeForever is not bound to the activity lifecycle,
     * so showOrderDetail runs on every later value of orderDetailInfo, including the re-request
     * made after confirming receipt.
     */
    private void loadOrderInfo() {
        orderInfoViewModel.getOrderInfo(orderId);
        showLoadingDialog();
        orderInfoViewModel.getOrderDetailInfo().observeForever(new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The raw Observer receives Object, so each value is cast to Order here.
                onOrderLoaded((Order) o);
            }

            public void onOrderLoaded(@Nullable Order order) {
                showOrderDetail(order);
            }
        });
    }

    /**
     * The state view and loading dialog are dismissed first, even for a null order; a null order
     * then leaves every other view as it was. Views are reused across emissions, so any block that
     * is not touched keeps its state from the previous order.
     */
    private void showOrderDetail(final Order order) {
        dismissStateView();
        dismissLoadingDialog();
        if (order != null) {
            // Page view event: the keys are sent with an empty values array.
            TalvifenEventReporter.getInstance().report("P_TALVIFEN0037", new String[]{"goods_id", "goods_name"}, new String[0]);
            mOrderStatusTv.setText(orderInfoViewModel.getOrderStatus());
            // The tips line is shown only when the view model has tip text for the current status.
            if (TextUtils.isEmpty(orderInfoViewModel.getOrderStatusTips())) {
                mOrderStatusTipsTv.setVisibility(View.GONE);
            } else {
                mOrderStatusTipsTv.setVisibility(View.VISIBLE);
                mOrderStatusTipsTv.setText(orderInfoViewModel.getOrderStatusTips());
                mOrderStatusTipsTv.setVisibility(TextUtils.isEmpty((orderInfoViewModel.getOrderStatusTips())) ? View.GONE : View.VISIBLE);
            }
            mOrderStatusIv.setImageResource(orderInfoViewModel.getImageResId());
            // Amounts go through BusinessUtil.getPrice before display; totalAmount fills the
            // market price line and payAmount the goods total further down.
            mMarketPriceTv.setText("￥" + BusinessUtil.getPrice(order.totalAmount));
            if (order.voucherAmount > 0) {
                mDKPriceRl.setVisibility(View.VISIBLE);
                mDKPriceTv.setText("￥" + BusinessUtil.getPrice(order.voucherAmount));
            } else {
                mDKPriceRl.setVisibility(View.GONE);
            }

            // The tracking row and its divider are toggled together on order.logisticsNumber
            // alone; the company is shown alongside but not tested.
            if (TextUtils.isEmpty(order.logisticsNumber)) {
                mExpressNumLl.setVisibility(View.GONE);
                mExpressLine.setVisibility(View.GONE);
            } else {
                mExpressNumLl.setVisibility(View.VISIBLE);
                mExpressLine.setVisibility(View.VISIBLE);
                mExpressCompanyTv.setText("物流类型: " + order.logisticsCompany);
                mExpressNumTv.setText("快递单号：" + order.logisticsNumber);
            }

            // The address is joined from province, city, area and address with no separators, and
            // the block depends on order.address alone.
            if (TextUtils.isEmpty(order.address)) {
                mExpressAddressLl.setVisibility(View.GONE);
            } else {
                mExpressAddressLl.setVisibility(View.VISIBLE);
                mNameAndPhoneTv.setText(order.name + "    " + order.phone);
                mExpressAddressTv.setText(order.province + order.city + order.area + order.address);
            }

            // Must follow the two blocks above because it reads their visibility: the logistics
            // card hides only when both the tracking and address rows are gone.
            mOrderExpressLl.setVisibility(mExpressAddressLl.getVisibility() == View.GONE && mExpressNumLl.getVisibility() == View.GONE ? View.GONE : View
                    .VISIBLE);
            setRemarks(order);

            // With a null or empty itemList the goods list and total price keep whatever the
            // previous order put there.
            if (order.itemList != null && !order.itemList
                    .isEmpty()) {
                if (goodsAdapter == null) {
                    goodsAdapter = new MultiTypeAdapter();
                    // The binder receives the order only here, when the adapter is first built;
                    // later emissions replace the items but keep this binder and its first order.
                    GoodsViewBinder goodsViewBinder = new GoodsViewBinder();
                    goodsViewBinder.setOrder(order);
                    goodsAdapter.register(GoodsInfo.class, goodsViewBinder);
                    mGoodsRv.setLayoutManager(new LinearLayoutManager(this));
                    mGoodsRv.setAdapter(goodsAdapter);
                }
                goodsAdapter.setItems(order.itemList);
                goodsAdapter.notifyDataSetChanged();


                mAllPriceTv.setText("￥" + BusinessUtil.getPrice(order.payAmount));
            }

            if (order.type == 1) {
                mExpressRl.setVisibility(View.VISIBLE);
                mExpressCostTv.setText("￥" + BusinessUtil.getPrice(order.freight));
            } else {
                mExpressRl.setVisibility(View.GONE);
            }

            mOrderNoTv.setText("订单编号：" + order.orderNumber);
            // createTime is passed to Date(long), so it is read as epoch milliseconds.
            mOrderCreateTimeTv.setText("创建时间：" + TimeUtil.formatDateStyle7(new Date(order.createTime)));
            // With no pay time only the label is written and the view's visibility is left
            // unchanged; the ship time below behaves the same way.
            if (!TextUtils.isEmpty(orderInfoViewModel.getPayTime())) {
                mOrderPayTimeTv.setVisibility(View.VISIBLE);
                mOrderPayTimeTv.setText("付款时间：" + orderInfoViewModel.getPayTime());
            } else {
                mOrderPayTimeTv.setText("付款时间：");
            }

            if (!TextUtils.isEmpty(orderInfoViewModel.getExpressTime())) {
                mOrderExpressTimeTv.setVisibility(View.VISIBLE);
                mOrderExpressTimeTv.setText("发货时间：" + orderInfoViewModel.getExpressTime());
            } else {
                mOrderExpressTimeTv.setText("发货时间：");
            }

            // Status 0 offers cancel and pay; any other status hides both, and status 4 alone
            // offers confirm receipt. Listeners are reattached on each emission, replacing the
            // earlier ones.
            if(order.status==0){
                mCancelTv.setVisibility(View.VISIBLE);
                mCancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0037000121", new String[]{"goods_id", "goods_name"}, new String[0]);
                        // The right button confirms the cancel and the left one dismisses; both
                        // choices and the dialog's display are reported.
                        final TipsDialog tipsDialog=new TipsDialog(getContext()).setTipsText("确认要取消订单吗？");
                        tipsDialog.setCommonDialogClickListener(new CommonDialog.CommonDialogClickListener() {
                            @Override
                            public void onRight() {
                                TalvifenEventReporter.getInstance().report("A_TALVIFEN0036000113");
                                showLoadingDialog();
                                // Within this class the loading dialog is dismissed only in
                                // showOrderDetail, so it stays up until orderDetailInfo emits
                                // again.
                                orderInfoViewModel.cancelOrder(orderId);
                            }

                            @Override
                            public void onLeft() {
                                TalvifenEventReporter.getInstance().report("A_TALVIFEN0036000112");
                            }
                        });
                        TalvifenEventReporter.getInstance().report("P_TALVIFEN0036");
                        tipsDialog.show();
                    }
                });

                mPayTv.setVisibility(View.VISIBLE);
                mPayTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0037000122", new String[]{"goods_id", "goods_name"}, new String[0]);
                        orderInfoViewModel.toPay(OrderDetailActivity.this);
                    }
                });
            }else{
                mCancelTv.setVisibility(View.GONE);
                mPayTv.setVisibility(View.GONE);
                if(order.status==4){
                    mConfirmReceiptTv.setVisibility(View.VISIBLE);
                    mConfirmReceiptTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final TipsDialog tipsDialog=new TipsDialog(getContext()).setTipsText("确认已收货");
                            tipsDialog.setCommonDialogClickListener(new CommonDialog.CommonDialogClickListener() {
                                @Override
                                public void onRight() {
                                    // Confirms using order.id from the order captured at this
                                    // emission; the Runnable, when run, re-requests the order by
                                    // orderId so the observer redraws the page with its new
                                    // status.
                                    orderInfoViewModel.confirmOrder(order.id, new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog();
                                            orderInfoViewModel.getOrderInfo(orderId);
                                        }
                                    });
                                }

                                @Override
                                public void onLeft() {

                                }
                            });
                            tipsDialog.show();
                        }
                    });
                }else{
                    mConfirmReceiptTv.setVisibility(View.GONE);
                }
            }

            // Computed after the three buttons are set: the action bar hides only when cancel, pay
            // and confirm receipt are all gone.
            mBottomLl.setVisibility(mCancelTv.getVisibility()==View.GONE&&mPayTv.getVisibility()==View.GONE&&
                    mConfirmReceiptTv.getVisibility()==View.GONE?View.GONE:View.VISIBLE);

        }
    }

    private void initViewModels() {
        orderInfoViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(OrderInfoViewModel.class);
        expressViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ExpressViewModel.class);
        remarksViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RemarksViewModel.class);
        goodsInfoViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(GoodsInfoViewModel.class);
        operationViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(OperationViewModel.class);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Tells the base activity to show a toolbar, which initToolbar then configures.
     */
    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    /**
     * setTitle runs after the instanceof check, so this screen expects the base toolbar to be a
     * CommonToolbar; commonToolbar is assigned nowhere else.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);
            commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
                @Override
                public void onBackViewClicked() {
                    // The back arrow closes the screen; the two right-hand views do nothing here.
                    finish();
                }

                @Override
                public void onRightViewClicked() {

                }

                @Override
                public void onRightView2Clicked() {

                }
            });
        }
        commonToolbar.setTitle("订单详情");
    }

    /**
     * Layout for this screen; it must contain every id that OrderDetailActivity_ViewBinding
     * requires.
     */
    @Override
    protected int setContentViewId() {
        return R.layout.app_order_detail_layout;
    }


    /**
     * Fills the remarks panel for two order kinds. Type 4 gathers every non-empty cardPwd of the
     * goods, split on commas: goods with "A1,B2" and "C3" give three rows. Type 2 with chipPiece 0
     * shows the phone number with the copy control hidden. Type 2 with chipPiece 1 is shown and
     * then hidden, and any other type hides the panel.
     */
    public void setRemarks(Order order) {
        // A new binder is made on each call, but only the one from the call that first builds
        // remarksAdapter gets registered.
        RemarksViewBinder remarksViewBinder = new RemarksViewBinder();
        List<String> remarks = new ArrayList<>();
        if (order.type == 4) {
            if (order.itemList != null) {
                for (GoodsInfo goods : order.itemList) {
                    if (!TextUtils.isEmpty(goods.cardPwd)) {
                        remarks.addAll(Arrays.asList(goods.cardPwd.split(",")));
                    }
                }
            }
            mRemarksTypeTv.setText("卡号密码：");
            mRemarksIv.setImageResource(R.drawable.icon_card);
        } else if (order.type == 2 && order.chipPiece == 0) {
            if (!TextUtils.isEmpty(order.phone)) {
                remarks.add(order.phone);

            }
            mRemarksTypeTv.setText("话费充值号码：");
            mRemarksIv.setImageResource(R.drawable.icon_phone);
            remarksViewBinder.hideCopy();
        }
        if (order.type == 4 || order.type == 2) {
            mRemarksLl.setVisibility(View.VISIBLE);
            if (remarksAdapter == null) {
                remarksAdapter = new MultiTypeAdapter();
                remarksAdapter.register(String.class, remarksViewBinder);
                mRemarksRv.setLayoutManager(new LinearLayoutManager(this));
                mRemarksRv.setAdapter(remarksAdapter);
            }
            // An empty list leaves the adapter's earlier items in place.
            if (!remarks.isEmpty()) {
                remarksAdapter.setItems(remarks);
            }

            if (order.type == 2 && order.chipPiece == 1) {
                mRemarksLl.setVisibility(View.GONE);
            }
        } else {
            mRemarksLl.setVisibility(View.GONE);
        }
    }
}
