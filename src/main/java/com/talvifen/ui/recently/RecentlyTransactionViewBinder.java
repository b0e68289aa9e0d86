/*
 * Binds each RecentlyRecord to a list row showing the goods name, image, nickname, market and
 * current price, price rate and end time. Tapping the auction text reports an event and navigates
 * with ARouter to the route for the record's auction class, passing the auction id. Views are
 * found once per holder and only filled in on each bind.
 */
package com.talvifen.ui.recently;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.TimeUtil;

import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description 订单
 */
public class RecentlyTransactionViewBinder extends ItemViewBinder<RecentlyRecord, RecentlyTransactionViewBinder.RecentlyTransactionViewHolder> {
    @NonNull
    @Override
    protected RecentlyTransactionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.app_recently_transaction_item, parent, false);
        return new RecentlyTransactionViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecentlyTransactionViewHolder holder, @NonNull final RecentlyRecord record) {
        // endTime is read as milliseconds since the epoch by new Date(long) before it is
        // formatted.
        holder.timeTv.setText(CommonUtil.isNull(TimeUtil.formatDateStyle7(new Date(record.endTime))));
        holder.goodsNameTv.setText(record.goodsName);
        holder.priceRateTv.setText(record.priceRate);
        holder.auctionSuccessNameTv.setText(record.nickname);
        // Both prices are joined to the yuan sign as they are, with no formatting of their own.
        holder.goodsPriceTv.setText("￥" + record.marketPrice);
        holder.currentPriceTv.setText("￥" + record.currentPrice);
        // With an empty URL no load is issued, and the image view keeps its current drawable.
        if (!TextUtils.isEmpty(record.defaultGoodsImage)) {
            ImageLoader.load(holder.goodsIv, record.defaultGoodsImage);
        }
        // The listener is replaced on every bind, so it always captures the record bound to that
        // row.
        holder.auctionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are turned into strings by adding an empty string; the four values line
                // up with the four keys in order.
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0004000016",
                        new String[]{"auction_class", "auction_id", "goods_id", "goods_name"},
                        new String[]{record.auctionClass + "", record.auctionId + "", record.goodsId + "", record.goodsName});
                // The route path depends on auctionClass, and the id travels as the long extra
                // "auctionId".
                ARouter.getInstance().build(BusinessUtil.getAuctionTypeUrl(record.auctionClass)).withLong("auctionId", record.auctionId).navigation();
            }
        });
    }

    /**
     * Holds the row's views so each bind skips the findViewById lookups.
     */
    static class RecentlyTransactionViewHolder extends RecyclerView.ViewHolder {
        private final TextView goodsNameTv;
        private final ImageView goodsIv;
        private final TextView auctionTv;
        private final TextView auctionSuccessNameTv;
        private final TextView goodsPriceTv;
        private final TextView currentPriceTv;
        private final TextView priceRateTv;
        private final TextView timeTv;

        public RecentlyTransactionViewHolder(@NonNull View view) {
            super(view);
            goodsNameTv = view.findViewById(R.id.tv_goods_name);
            goodsIv = view.findViewById(R.id.iv_goods);
            auctionTv = view.findViewById(R.id.tv_auction);
            auctionSuccessNameTv = view.findViewById(R.id.tv_auction_success_name);
            goodsPriceTv = view.findViewById(R.id.tv_goods_price);
            currentPriceTv = view.findViewById(R.id.tv_current_price);
            priceRateTv = view.findViewById(R.id.tv_price_rate);
            timeTv = view.findViewById(R.id.tv_time);
        }
    }
}
