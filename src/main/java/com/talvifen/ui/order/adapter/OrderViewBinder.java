/*
 * Binds one order summary row: the first item's name, count and image, the status text and colour,
 * a phone line for some order types, and the item total with the paid amount. Orders with status 0
 * get pay and cancel buttons that hand the order to the OnPayOrCancelListener given to the
 * constructor. Tapping the row opens the "/order/detail" route through ARouter with the order id.
 * getStatusText and getStatusColor map the numeric status to its label and colour.
 */
package com.talvifen.ui.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.entity.GoodsInfo;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.common.glide.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class OrderViewBinder extends ItemViewBinder<Order, OrderViewBinder.OrderViewHolder> {

    private View.OnClickListener clickListener;
    private OnPayOrCancelListener payOrCancelListener;

    public OrderViewBinder(OnPayOrCancelListener payOrCancelListener){
        this.payOrCancelListener=payOrCancelListener;
    }

    @NonNull
    @Override
    protected OrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.app_order_list_item, parent, false);
        return new OrderViewHolder(view);
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderViewHolder holder, @NonNull final Order order) {
        // Only the first item is shown in the row; the others count only toward the total below.
        if(order.itemList!=null&&!order.itemList.isEmpty()){
            holder.goodsNameView.setText(order.itemList.get(0).goodsName);
            holder.countView.setText("X"+order.itemList.get(0).nums);
            ImageLoader.load(holder.goodsImage,order.itemList.get(0).goodsImg);
        }

        holder.statusView.setText(getStatusText(order.status));
        holder.statusView.setTextColor(holder.goodsImage.getContext().getResources().getColor(getStatusColor(order.status)));

        // Same rule as in the goods rows: type 2 with chipPiece 0, or type 3, shows the phone
        // number.
        if((order.type==2&&order.chipPiece == 0)||order.type==3){
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText("手机号码："+order.phone);
        }else{
            holder.phoneView.setVisibility(View.GONE);
        }

        // Sums nums over all items, e.g. nums 2 and 3 give 5; a null or empty list leaves 0.
        int goodsCount = 0;
        if(order.itemList!=null&&!order.itemList.isEmpty()){
            for (GoodsInfo goodsInfo: order.itemList){
                goodsCount+=goodsInfo.nums;
            }
        }

        // goodsCount is turned into a string so both %s slots take text. The result reads "N goods
        // in total, paid: ￥ amount".
        holder.priceView.setText(String.format("共%s件商品   实付款： ￥ %s",goodsCount+"",BusinessUtil.getPrice(order.payAmount)));
        // 待支付状态显示去收银台
        if(order.status == 0){
            // Visibility is set in both branches and new listeners are attached on every bind, so
            // a recycled row never keeps the buttons or the order from an earlier binding.
            holder.payView.setVisibility(View.VISIBLE);
            holder.payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, the button does nothing and no event is reported.
                    if(payOrCancelListener!=null){
                        payOrCancelListener.onPay(order);

                        // The report reads the first item, which throws for a null or empty
                        // itemList. Catching it keeps the click from crashing, and onPay has
                        // already run by then.
                        try {
                            TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000087",new String[]{"goods_id","goods_name"},new String[]{order.itemList.get(0).goodsId+"",order.itemList.get(0).goodsName});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(payOrCancelListener!=null){
                        // As with pay, the cancel callback runs before the guarded report.
                        payOrCancelListener.onCancel(order);

                        try {
                            TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000088",new String[]{"goods_id","goods_name"},new String[]{order.itemList.get(0).goodsId+"",order.itemList.get(0).goodsName});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            holder.payView.setVisibility(View.GONE);
            holder.cancelView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000087");
                // The detail route gets the order's id under the "orderId" key.
                ARouter.getInstance().build("/order/detail").withLong("orderId",order.id).navigation();
            }
        });
    }

    /**
     * 0	待付款
     * 1	待发货
     * 3	待发货
     * 4	待收货
     * 5	已完成
     * 6	已完成
     * 10	交易关闭
     */
    private String getStatusText(int status){
        // Codes with no case, such as 2, return the empty string. Codes 1 and 3 both mean
        // "awaiting shipment", and 5 and 6 both mean "completed".
        String statusText = "";
        switch (status){
            case 1:
                statusText = "待发货";
                break;
            case 4:
                statusText = "待收货";
                break;
            case 0:
                statusText = "待付款";
                break;
            case 5:
                statusText = "已完成";
                break;
            case 6:
                statusText = "已完成";
                break;
            case 10:
                statusText = "交易关闭";
                break;
            case 3:
                statusText = "待发货";
                break;
        }

        return statusText;
    }

    /**
     * 待付款 (0) 高亮，其余为灰色
     */
    private int getStatusColor(int status){
        // With the default branch, every code except 0 uses c999999.
        int colorId = R.color.c999999;
        switch (status){
            case 1:
                colorId = R.color.c999999;
                break;
            case 0:
                colorId = R.color.cc44336;
                break;
            default:
                colorId = R.color.c999999;
        }

        return colorId;
    }

    /**
     * Caches the row's eight views once per inflated row.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder{

        private final TextView goodsNameView;
        private final TextView statusView;
        private final ImageView goodsImage;
        private final TextView priceView;
        private final TextView payView;
        private final TextView cancelView;
        private final TextView phoneView;
        private final TextView countView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.tv_goods_name);
            statusView = itemView.findViewById(R.id.tv_order_status);
            goodsImage = itemView.findViewById(R.id.iv_goods);
            priceView = itemView.findViewById(R.id.tv_order_price);
            payView = itemView.findViewById(R.id.tv_cashier);
            cancelView = itemView.findViewById(R.id.tv_cancel);
            phoneView = itemView.findViewById(R.id.tv_order_mark);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Callbacks for the pay and cancel buttons; each is given the order of the tapped row.
     */
    public interface OnPayOrCancelListener{
        /**
         * 去付款
         */
        void onPay(Order order);

        /**
         * 取消支付
         */
        void onCancel(Order order);
    }

}
