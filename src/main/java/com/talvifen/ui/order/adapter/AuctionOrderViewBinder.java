/*
 * Binds one auction order row in a MultiType list: onCreateViewHolder inflates the row layout and
 * AuctionOrderViewHolder caches its views, then onBindViewHolder fills the name, image, end time,
 * price and bid count from order.auctionInfo. The status label comes from getOrderStatusText and
 * its colour from getStatusColor, both keyed on paymentStatus. The same fields, together with the
 * logged-in user id, decide whether the action button offers to continue bidding, opens a payment
 * web page, or is hidden.
 */
package com.talvifen.ui.order.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.entity.AuctionOrder;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.util.C;
import com.zenderen.android.util.TimeUtil;

import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class AuctionOrderViewBinder extends ItemViewBinder<AuctionOrder, AuctionOrderViewBinder.AuctionOrderViewHolder> {

    @NonNull
    @Override
    protected AuctionOrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.app_order_auction_list_item, parent, false);
        return new AuctionOrderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull AuctionOrderViewHolder holder, @NonNull final AuctionOrder order) {
        holder.goodsNameView.setText(order.auctionInfo.goodsName);
        // The image is loaded only when a URL is present; an empty URL leaves the ImageView as it
        // is.
        if(!TextUtils.isEmpty(order.auctionInfo.defaultGoodsImage)){
            ImageLoader.load(holder.goodsImage,order.auctionInfo.defaultGoodsImage);
        }
        // endTime is read as milliseconds since the epoch, as java.util.Date expects; the display
        // format comes from TimeUtil.formatDateStyle7.
        holder.auctionTimeView.setText(TimeUtil.formatDateStyle7(new Date(order.auctionInfo.endTime)));
        //拍卖中
        if(order.auctionInfo.status==C.auctionStatus_playing){
            holder.priceTitleView.setText("竞拍价：");
            // While bidding is on, an auction of class C.auctionType_dark shows the user's own bid
            // (myAuctionPrice); every other class shows the shared currentPrice.
            if(order.auctionInfo.auctionClass==C.auctionType_dark){
                holder.auctionPriceView.setText("￥"+ BusinessUtil.getPrice(order.myAuctionPrice));
            }else{
                holder.auctionPriceView.setText("￥"+ BusinessUtil.getPrice(order.auctionInfo.currentPrice));
            }
        }else if(order.auctionInfo.status==C.auctionStatus_done){
            holder.priceTitleView.setText("成交价：");
            holder.auctionPriceView.setText("￥"+BusinessUtil.getPrice(order.auctionInfo.currentPrice));
        }else{
            // Both texts are cleared for any other status, so a recycled row does not keep the
            // label and price of the order it showed before.
            holder.priceTitleView.setText("");
            holder.auctionPriceView.setText("");
        }

        holder.offerCountView.setText("我出价"+order.auctionTimes+"次");
        String paymentStatusText = getOrderStatusText(order.auctionInfo.currentUserId,order.auctionInfo.status,order.auctionInfo.paymentStatus,order.sendTime,order.auctionInfo.paymentEndTime);
        holder.statusView.setText(paymentStatusText);
        // getStatusColor returns a colour resource id, which is resolved to an actual colour
        // through the row's resources.
        holder.statusView.setTextColor(holder.itemView.getContext().getResources().getColor(getStatusColor(order.auctionInfo.paymentStatus)));
        // The continue-bidding button shows when the deal is done (paymentStatus 1) or the auction
        // is still running. It routes by auction class to the path given by
        // BusinessUtil.getAuctionTypeUrl and passes auctionId.
        if(order.auctionInfo.paymentStatus == 1 || order.auctionInfo.status==C.auctionStatus_playing){
            holder.operationView.setVisibility(View.VISIBLE);

            holder.operationView.setText("继续竞拍");
            holder.operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0021000097",new String[]{"auction_class","auction_id","goods_id","goods_name"},new String[]{order.auctionInfo.auctionClass+"",order.auctionInfo.auctionId+"",order.auctionInfo.goodsId+"",order.auctionInfo.goodsName});
                    ARouter.getInstance().build(BusinessUtil.getAuctionTypeUrl(order.auctionInfo.auctionClass)).withLong("auctionId", order.auctionInfo.auctionId).navigation();

                }
            });
        }else{
            // This compares against the exact text getOrderStatusText returns for a lapsed
            // payment, so changing that string there changes whether the button is hidden here.
            if("已超时".equals(paymentStatusText)){
                holder.operationView.setVisibility(View.GONE);
            }
            else if(TextUtils.equals(order.auctionInfo.currentUserId,UserManager.getInstance().getUserId())){
                holder.operationView.setVisibility(View.VISIBLE);
                holder.operationView.setText("立即付款");
                holder.operationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0021000072",new String[]{"auction_class","auction_id","goods_id","goods_name"},new String[]{order.auctionInfo.auctionClass+"",order.auctionInfo.auctionId+"",order.auctionInfo.goodsId+"",order.auctionInfo.goodsName});
                        // The auction id replaces both AUCTION_ID placeholders, in the path and in
                        // the query, e.g. id 42 gives "orderwrite/42?auctionId=42".
                        String url = "https://auction.example/auctionH5App/"+ "orderwrite/AUCTION_ID?auctionId=AUCTION_ID".replace("AUCTION_ID",order.auctionInfo.auctionId+"");
                        // The cast requires the list to sit in a FragmentActivity; any other
                        // context makes the click throw ClassCastException. The page is opened
                        // into the R.id.frameLayout container.
                        TalvifenWebViewFragment.startWithNoToolbar((FragmentActivity) holder.itemView.getContext(),R.id.frameLayout,url);
                    }
                });
            }else{
                holder.operationView.setVisibility(View.GONE);
            }

        }
    }

    /**
     *
     * @param paymentStatus 付款状态
     * @param sendTime 发送时间
     * @param paymentEndTime 支付结束时间
     */
    private String getOrderStatusText(String currentUserId,int auctionStatus,int paymentStatus, long sendTime,long paymentEndTime){
        // paymentStatus is checked first: 1 gives "deal done" whatever the auction status, and 0
        // falls through to the auction status and, for a finished auction, to who won it and
        // whether payment time ran out.
        String status = "";
        // Any paymentStatus other than 0 or 1 returns the empty string.
        switch (paymentStatus){
            case 1: //已成交
                status = "已成交";
                break;
            case 0: //待付款
                if(auctionStatus==C.auctionStatus_playing){
                    status = "进行中";
                }
                else if(auctionStatus==C.auctionStatus_done){
                    if(TextUtils.equals(currentUserId,UserManager.getInstance().getUserId())){
                        // The comparison is strict: sendTime 1000 with paymentEndTime 2000 gives
                        // "awaiting payment", while equal values already give "timed out".
                        if(sendTime<paymentEndTime){
                            status = "待付款";
                        }else{
                            status = "已超时";
                        }
                    }else{
                        // A finished auction won by someone other than the logged-in user reads
                        // "not won".
                        status = "未拍中";
                    }
                }else{
                    // With paymentStatus 0 and an auction status that is neither running nor done,
                    // the label is "unpaid".
                    status = "未支付";
                }

                break;
        }

        return status;
    }

    private int getStatusColor(int status){
        // Only paymentStatus 0 gets R.color.cc44336; 1 and every other value keep R.color.c999999.
        int colorId = R.color.c999999;
        switch (status){
            case 1: //已成交
                colorId = R.color.c999999;
                break;
            case 0: //待付款
                colorId = R.color.cc44336;
                break;
        }

        return colorId;
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class AuctionOrderViewHolder extends RecyclerView.ViewHolder{

        private final TextView goodsNameView;
        private final TextView statusView;
        private final ImageView goodsImage;
        private final TextView auctionPriceView;
        private final TextView priceTitleView;
        private final TextView offerCountView;
        private final TextView operationView;
        private final TextView auctionTimeView;

        public AuctionOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.tv_goods_name);
            statusView = itemView.findViewById(R.id.tv_order_status);
            goodsImage = itemView.findViewById(R.id.iv_goods);
            auctionPriceView = itemView.findViewById(R.id.tv_order_auction_price);
            priceTitleView = itemView.findViewById(R.id.tv_price_title);
            offerCountView = itemView.findViewById(R.id.tv_order_offer_counts);
            operationView = itemView.findViewById(R.id.tv_operation_1);
            auctionTimeView = itemView.findViewById(R.id.tv_auction_order_time);
        }
    }
}
