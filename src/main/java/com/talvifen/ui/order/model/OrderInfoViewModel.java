/*
 * Holds one order in a LiveData and turns its numeric status into labels, hints and an icon for
 * the order detail screen, and runs network actions against that order. getOrderInfo fetches the
 * order and publishes it, and the status getters read whatever value was last published, so they
 * only have data once that load has succeeded. cancelOrder and confirmOrder call the order API on
 * an IO thread and handle the reply on the main thread. toPay fetches payment types, shows the
 * cashier dialog, and hands the picked type to payOrder, which requests payment data and passes it
 * to WechatPay.
 */
package com.talvifen.ui.order.model;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talvifen.App;
import com.talvifen.R;
import com.talvifen.cashier.Cashier;
import com.talvifen.cashier.OnSuccessAndErrorListener;
import com.talvifen.cashier.channel.wechat.WechatPay;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.api.OrderApi;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.entity.request.GetOrderInfo;
import com.talvifen.ui.payment.CashierResultActivity;
import com.talvifen.ui.payment.api.PaymentApiManager;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.request.OrderPayRequest;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.Singleton;
import com.zenderen.android.util.TimeUtil;
import com.zenderen.android.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

public class OrderInfoViewModel extends ViewModel {

    /**
     * The holder is static, so every instance of this view model shares it; create() builds the
     * OrderApi proxy from its interface through RetrofitClient.
     */
    protected static final Singleton<OrderApi> api = new Singleton<OrderApi>() {
        @Override
        protected OrderApi create() {
            return RetrofitClient.createApi(OrderApi.class);
        }
    };
    // 发布数据的LiveData  MutableLiveData LiveData扩展，公开setValue和postValue方法
    private MutableLiveData<Order> orderInfo = new MutableLiveData<>();


    //获取可观察的订单信息
    public LiveData<Order> getOrderDetailInfo() {
        // The mutable field is returned under its read-only LiveData type, so observers can watch
        // it but cannot set values through this reference.
        return orderInfo;
    }

    //获取订单信息
    public void getOrderInfo(long id) {
        // The order id travels in a request object, not as a bare parameter.
        GetOrderInfo getOrderInfo = new GetOrderInfo();
        getOrderInfo.orderId = id;
        api.get().getOrderInfo(getOrderInfo)
                .compose(RxSchedulers.applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The untyped success value is cast to Order; a reply of any other type
                        // would throw ClassCastException here.
                        loadOrder((Order) o);
                    }

                    public void loadOrder(Order result) {
                        // The base subscriber's success handling runs first; LiveData.setValue
                        // must run on the main thread, and a null result leaves the previously
                        // published order in place.
                        super.onSuccess(result);
                        if (result != null) {
                            orderInfo.setValue(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to the base subscriber, so orderInfo keeps its previous
                        // value and observers see no change.
                        super.onError(e);
                    }
                });
    }

    //支付状态
    public String getPayStatus() {
        // Maps each status code from 0 to 11 to its own label, for example 4 gives the shipped
        // label; any other code falls through to an empty string. Call only after an order has
        // been published.
        switch (orderInfo.getValue().status) {
            case 0:
                return "待支付";
            case 1:
                return "已支付";
            case 2:
                return "待审核";
            case 3:
                return "待发货";
            case 4:
                return "已发货";
            case 5:
                return "已收货";
            case 6:
                return "已完成";
            case 7:
                return "申请取消";
            case 8:
                return "退款中";
            case 9:
                return "已取消(已退款)";
            case 10:
                return "已取消(待支付)";
            case 11:
                return "发货失败";
        }
        return "";
    }

    //支付时间
    public String getPayTime() {
        // A payTime of 0 is treated as unset and gives an empty string; otherwise the value is
        // read as milliseconds since the epoch by Date(long) and formatted by TimeUtil.
        if (orderInfo != null && orderInfo.getValue() != null && orderInfo.getValue().payTime != 0) {
            return TimeUtil.formatDateStyle7(new Date(orderInfo.getValue().payTime));
        }
        return "";
    }

    //发货时间
    public String getExpressTime() {
        // Same rule as getPayTime, applied to deliverTime: 0 means not shipped yet and gives an
        // empty string.
        if (orderInfo != null && orderInfo.getValue() != null && orderInfo.getValue().deliverTime != 0) {
            return TimeUtil.formatDateStyle7(new Date(orderInfo.getValue().deliverTime));
        }
        return "";
    }

    //订单状态
    public String getOrderStatus() {
        // Groups the codes more coarsely than getPayStatus: 1, 2 and 3 share one label, 5 and 6
        // share one, 9 and 10 share one. Codes 7, 8, 11 and unknown codes return an empty string,
        // as does a missing order.
        if (orderInfo.getValue() != null) {
            if (orderInfo.getValue().status == 0) {
                return "等待买家付款";
            } else if (orderInfo.getValue().status == 1 || orderInfo.getValue().status == 2 || orderInfo.getValue().status == 3) {
                return "待发货";
            } else if (orderInfo.getValue().status == 4) {
                return "已发货";
            } else if (orderInfo.getValue().status == 5 || orderInfo.getValue().status == 6) {
                return "交易成功";
            } else if (orderInfo.getValue().status == 9 || orderInfo.getValue().status == 10) {
                return "订单关闭";
            }
        }

        return "";
    }

    //订单状态提示
    public String getOrderStatusTips() {
        // Only status 0 uses order data: with countDownTime "10:00" the hint becomes "剩10:00自动关闭",
        // and an empty countDownTime gives an empty hint. Statuses 5 and 6, codes 7, 8 and 11, and
        // unknown codes also return an empty string.
        if (orderInfo.getValue() != null) {
            if (orderInfo.getValue().status == 0) {
                if (!TextUtils.isEmpty(orderInfo.getValue().countDownTime)) {
                    return "剩" + orderInfo.getValue().countDownTime + "自动关闭";
                } else {
                    return "";
                }
            } else if (orderInfo.getValue().status == 1 || orderInfo.getValue().status == 2 || orderInfo.getValue().status == 3) {
                return "付款成功 商家处理中";
            } else if (orderInfo.getValue().status == 4) {
                return "您的包裹已上路";
            } else if (orderInfo.getValue().status == 5 || orderInfo.getValue().status == 6) {
                return "";
            } else if (orderInfo.getValue().status == 9 || orderInfo.getValue().status == 10) {
                return "我不想买了";
            }
        }

        return "";
    }

    //对应状态图标
    public int getImageResId() {
        // Statuses 0 through 3, codes 7, 8 and 11, unknown codes and a missing order all return
        // icon_goods_type, so a drawable id is always returned.
        if (orderInfo.getValue() != null) {
            if (orderInfo.getValue().status == 0) {
                return R.drawable.icon_goods_type;
            } else if (orderInfo.getValue().status == 1 || orderInfo.getValue().status == 2 || orderInfo.getValue().status == 3) {
                return R.drawable.icon_goods_type;
            } else if (orderInfo.getValue().status == 4) {
                return R.drawable.icon_goods_type_2;
            } else if (orderInfo.getValue().status == 5 || orderInfo.getValue().status == 6) {
                return R.drawable.icon_goods_type_4;
            } else if (orderInfo.getValue().status == 9 || orderInfo.getValue().status == 10) {
                return R.drawable.icon_goods_type_3;
            }
        }
        return R.drawable.icon_goods_type;
    }

    //取消订单
    public void cancelOrder(long id) {
        GetOrderInfo getOrderInfo = new GetOrderInfo();
        getOrderInfo.orderId = id;
        // The request is subscribed on the IO scheduler and the reply is observed on the main
        // thread, so the later setValue runs where LiveData requires it. Failures pass through
        // RxHttpRetry before any reach the error consumer.
        api.get().cancelOrder(getOrderInfo).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        applyCancelResult((Result) o);

                    }

                    public void applyCancelResult(Result result) {
                        // Success is judged only by msg equal to "success". The published Order is
                        // changed in place to status 10, then set again so observers are notified;
                        // the server is not asked again.
                        if (result != null && result.msg.equals("success")) {
                            Order order = orderInfo.getValue();
                            order.status = 10;
                            orderInfo.setValue(order);
                        } else {
                            ToastUtil.showToast("订单取消失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error that is still left after retrying shows the same failure toast
                        // as a reply that is not "success".
                        ToastUtil.showToast("订单取消失败");
                    }
                });
    }

    /**
     * Two steps run in sequence: first the payment types are loaded, then the cashier dialog shows
     * them with the current order's amount. The picked type goes to payOrder with the same
     * activity, which later starts the result screen.
     */
    public void toPay(AppCompatActivity activity) {
        PaymentApiManager.getApi().getPayType().compose(RxSchedulers.applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The raw ArrayList from the reply is passed on unchecked as a list of
                        // PayTypeEntity.
                        showPayTypes((ArrayList) o);
                    }

                    public void showPayTypes(ArrayList<PayTypeEntity> result) {
                        // Base handling runs first, then the page event is reported, then the
                        // dialog is shown. The price is payAmount turned into a string by
                        // concatenation with "".
                        super.onSuccess(result);
                        //待支付页面点击UV/PV上报
                        TalvifenEventReporter.getInstance().report("P_TALVIFEN0038");
                        //显示支付弹窗
                        Cashier.getInstance().withPrice("" + orderInfo.getValue().payAmount).withContext(activity)
                                .withPayType(result).show(new OnSuccessAndErrorListener() {

                            @Override
                            public void onPayType(PayTypeEntity payType) {
                                //点击去支付按钮的UV/PV上报
                                TalvifenEventReporter.getInstance().report("A_TALVIFEN0038000115");
                                // The order number is read from the order published when the type
                                // is picked, not when the dialog opened.
                                payOrder(activity, orderInfo.getValue().orderNumber, payType);
                            }

                            @Override
                            public void onCancel() {
                                //待支付页面点击取消按钮的UV/PV上报
                                TalvifenEventReporter.getInstance().report("A_TALVIFEN0038000116");
                            }

                            // The cashier's success and error callbacks do nothing; the payment
                            // outcome is handled by the WechatPay callback in payOrder.
                            @Override
                            public void onSuccess(String msg) {

                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The trace is printed after base handling; the cashier dialog is not
                        // shown when loading payment types fails.
                        e.printStackTrace();
                    }
                });

    }

    //确认收货
    public void confirmOrder(int id, Runnable runnable) {
        GetOrderInfo getOrderInfo = new GetOrderInfo();
        // The int id is widened on assignment to orderId.
        getOrderInfo.orderId = id;
        // Uses the same IO-subscribe, main-thread-observe and RxHttpRetry chain as cancelOrder.
        api.get().confirmOrder(getOrderInfo).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        applyConfirmResult((Result) o);
                    }

                    public void applyConfirmResult(Result result) {
                        // On "success" the runnable runs on the main thread, and a null runnable
                        // is allowed. orderInfo is not updated here, so any refresh of the screen
                        // is up to the runnable.
                        if (result != null && result.msg.equals("success")) {
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            // Any other reply shows the server's own msg as the toast.
                            ToastUtil.showToast(result.msg);
                        }
                    }
                });
    }


    /**
     * Builds the pay request from the order number and the picked channel's id. Every successful
     * reply is handed to WechatPay, whatever payType was picked.
     */
    private void payOrder(Activity activity, String orderNumber, PayTypeEntity payType) {
        OrderPayRequest request = new OrderPayRequest();
        request.orderNumber = orderNumber;
        request.payChannelId = payType.id;
        PaymentApiManager.getApi().orderPay(request)
                .compose(RxSchedulers.applyFlowableIo()).subscribe(new CommonRetrofitSubscriber() {
            @Override
            public void onSuccess(Object o) {
                doWechatPay((OrderResult) o);
            }

            public void doWechatPay(OrderResult result) {
                super.onSuccess(result);
                // WechatPay is initialised with the application context and the appid from the
                // reply before getInstance() is used, and the whole OrderResult is serialised to
                // JSON as the pay payload.
                WechatPay.init(App.getInstance().getApplicationContext(), result.appid);
                WechatPay.getInstance().doPay(GsonUtil.toJson(result), new WechatPay.WXPayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // A successful payment opens the result screen with true and empty
                        // strings.
                        CashierResultActivity.startActivity(activity, true, "", "");
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A failed payment opens the result screen with false and also shows the
                        // numeric error code. A cancelled payment only shows a toast and opens no
                        // result screen.
                        CashierResultActivity.startActivity(activity, false, "", "");
                        ToastUtil.showToast("错误码：" + errorCode);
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
