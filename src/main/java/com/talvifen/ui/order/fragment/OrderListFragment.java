/*
 * Lists orders for the current filter with pull-to-refresh and load-more, and lets each row pay
 * for or cancel its order. Refresh, becoming visible, a successful cancel and a successful payment
 * each reset the presenter's page counter and reload page 1. Load-more asks for the next page.
 * setOrderList uses the refresh layout's state to choose between replace, append and empty view.
 * Paying fetches pay types, shows the cashier, places the payment and hands the result to
 * WechatPay. Cancelling asks for confirmation, shows a loading dialog and waits for onOrderCancel.
 */
package com.talvifen.ui.order.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.talvifen.App;
import com.talvifen.R;
import com.talvifen.cashier.Cashier;
import com.talvifen.cashier.OnSuccessAndErrorListener;
import com.talvifen.cashier.channel.wechat.WechatPay;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.ui.order.adapter.OrderViewBinder;
import com.talvifen.ui.order.adapter.SpacesItemDecoration;
import com.talvifen.ui.order.base.OrderBaseFragment;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.payment.CashierResultActivity;
import com.talvifen.ui.payment.api.PaymentApiManager;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.request.OrderPayRequest;
import com.talvifen.util.PixUtils;
import com.talvifen.view.CommonDialog;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;
import com.zenderen.android.ui.smartrefresh.listener.OnLoadMoreListener;
import com.zenderen.android.ui.smartrefresh.listener.OnRefreshListener;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.ToastUtil;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class OrderListFragment extends OrderBaseFragment implements OrderContract.View, OnLoadMoreListener, OnRefreshListener {


    MultiTypeAdapter adapter;
    private OrderPresenter presenter;
    @BindView(R.id.rv_order)
    RecyclerView mOrderListRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Row callbacks handed to OrderViewBinder; both act on the Order of the tapped row.
     */
    private OrderViewBinder.OnPayOrCancelListener payCancelListener = new OrderViewBinder.OnPayOrCancelListener() {
        @Override
        public void onPay(Order order) {
            // Pay types are fetched from the server on every tap, so the cashier shows the current
            // list. A failure only prints the stack trace, and no cashier appears.
            PaymentApiManager.getApi()
                    .getPayType()
                    .compose(RxSchedulers.applyFlowableIo())
                    .subscribe(new CommonRetrofitSubscriber() {
                        @Override
                        public void onSuccess(Object data) {
                            showPayTypes((ArrayList<PayTypeEntity>) data);
                        }

                        public void showPayTypes(ArrayList<PayTypeEntity> list) {
                            super.onSuccess(list);
                            // The price is payAmount in its string form. Only onPayType acts: it
                            // places the payment for this order's number with the chosen channel.
                            // The cashier's success, cancel and error callbacks do nothing here.
                            Cashier.getInstance()
                                    .withPrice(order.payAmount + "")
                                    .withContext(OrderListFragment.this.getActivity())
                                    .withPayType(list)
                                    .show(new OnSuccessAndErrorListener() {
                                        @Override
                                        public void onPayType(PayTypeEntity type) {
                                            pay(OrderListFragment.this.getActivity(), order.orderNumber, type);
                                        }

                                        @Override
                                        public void onSuccess(String msg) {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onError(String msg) {
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                        }
                    });
        }

        @Override
        public void onCancel(Order order) {
            TipsDialog tipsDialog = new TipsDialog(getContext()).setTipsText("确认要取消订单吗？");
            tipsDialog.setCommonDialogClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onRight() {
                    // The loading dialog shown here is dismissed in onOrderCancel, which the
                    // presenter calls on both success and failure.
                    showLoadingDialog();
                    presenter.cancelOrder(order);
                }

                @Override
                public void onLeft() {
                }
            });
            tipsDialog.show();
        }
    };

    @Override
    protected int setContentViewId() {
        return R.layout.app_order_list_layout;
    }

    @Override
    protected void initView() {
        // The presenter starts at page 0, so the load below asks for page 1 with the filter from
        // getOrderFilter().
        presenter = new OrderPresenter(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        presenter.loadOrders(getOrderFilter());


        // A single binder renders every Order row and routes pay and cancel taps to
        // payCancelListener.
        adapter = new MultiTypeAdapter();
        adapter.register(Order.class, new OrderViewBinder(payCancelListener));
        mOrderListRv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderListRv.setLayoutManager(layoutManager);
        mOrderListRv.addItemDecoration(new SpacesItemDecoration(PixUtils.dip2px(getActivity(), 6)));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Resetting before loading makes each return to this fragment rebuild the list from page
        // 1.
        presenter.clean();
        presenter.loadOrders(getOrderFilter());
    }

    @Override
    public void setOrderList(ArrayList<Order> list) {
        // 1、下拉刷新
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            // Refresh: the new first page replaces the shown items, or the empty view appears.
            // Load-more is turned back on, since an earlier empty page may have turned it off.
            if (list != null && !list.isEmpty()) adapter.setItems(list);
            else showEmptyView();
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.finishRefresh();
        }
        // 2、加载更多
        else if (mRefreshLayout.getState() == RefreshState.Loading) {
            // finishLoadMore runs before the items change. Example: twenty shown plus a page of
            // ten gives thirty.
            mRefreshLayout.finishLoadMore();
            if (list != null && !list.isEmpty()) {
                ArrayList items = (ArrayList) adapter.getItems();
                items.addAll(list);
                adapter.setItems(items);
                mRefreshLayout.setEnableLoadMore(true);
            } else if (list != null) {
                // An empty page ends load-more until a refresh turns it back on. A null list (a
                // failed load) leaves it on.
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
        // 3、项目初始化 or 切换
        else {
            // Neither refreshing nor loading, as for the first load, a reload after becoming
            // visible, a cancel or a payment.
            if (null != list && !list.isEmpty())
                adapter.setItems(list);
            else showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderCancel(boolean success) {
        dismissLoadingDialog();
        if (success) {
            ToastUtil.showToast("取消成功");
            // After a successful cancel the list reloads from page 1.
            presenter.clean();
            presenter.loadOrders(getOrderFilter());
        } else {
            ToastUtil.showToast("订单取消失败");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues from the presenter's current page, for example page 2 to page 3.
        presenter.loadOrders(getOrderFilter());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 0 so the load asks for page 1; the layout stays in its refreshing state
        // until setOrderList finishes it.
        presenter.clean();
        presenter.loadOrders(getOrderFilter());

    }

    /**
     * Places the payment for orderNo on the channel whose id the chosen type carries. The returned
     * OrderResult goes to WechatPay as JSON, after WechatPay is initialised with the result's
     * appid. Success reloads the list from page 1 and opens the result screen as paid. An error
     * opens it as failed and shows the error code; a cancel only shows a toast. An orderPay
     * failure is left to CommonRetrofitSubscriber's own onError.
     */
    private void pay(final Activity activity, String orderNo, PayTypeEntity payTypeEntity) {
        OrderPayRequest request = new OrderPayRequest();
        request.orderNumber = orderNo;
        request.payChannelId = payTypeEntity.id;
        PaymentApiManager.getApi().orderPay(request)
                .compose(RxSchedulers.applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handlePayResult((OrderResult) data);
                    }

                    public void handlePayResult(OrderResult result) {
                        super.onSuccess(result);
                        WechatPay.init(App.getInstance().getApplicationContext(), result.appid);
                        WechatPay.getInstance().doPay(GsonUtil.toJson(result), new WechatPay.WXPayResultCallBack() {
                            @Override
                            public void onSuccess() {
                                presenter.clean();
                                presenter.loadOrders(getOrderFilter());
                                CashierResultActivity.startActivity(activity, true, "", "");
                            }

                            @Override
                            public void onError(int error_code) {
                                CashierResultActivity.startActivity(activity, false, "", "");
                                ToastUtil.showToast("错误码：" + error_code);
                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showToast("支付取消");
                            }
                        });
                    }
                });
    }

}
