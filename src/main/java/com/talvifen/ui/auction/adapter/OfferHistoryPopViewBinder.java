/*
 * Binds bid history rows in a popup list, with styling chosen by the row's layout position.
 * Position 0 is labeled as leading and drawn in cf44336. Every later row is labeled as out and
 * drawn in c333333. Backgrounds alternate by even and odd position. The first entry in the
 * adapter's list is always the one marked as leading, whatever its data.
 */
package com.talvifen.ui.auction.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.zenderen.android.util.TimeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class OfferHistoryPopViewBinder extends ItemViewBinder<AuctionOfferHistory, OfferHistoryPopViewBinder.OfferHistoryPopViewHolder> {

    @NonNull
    @Override
    protected OfferHistoryPopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_pop_offer_history_item, parent, false);
        return new OfferHistoryPopViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull OfferHistoryPopViewHolder holder, @NonNull AuctionOfferHistory history) {

        Context context = holder.itemView.getContext();
        // All four text colors are set in both branches, so a recycled holder never keeps the
        // highlight from position 0.
        if (holder.getLayoutPosition() == 0) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.cf44336));
            holder.nicknameView.setTextColor(context.getResources().getColor(R.color.cf44336));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.cf44336));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.cf44336));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c333333));
            holder.nicknameView.setTextColor(context.getResources().getColor(R.color.c333333));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.c333333));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.c333333));
        }

        // Even positions (0, 2, 4, …) get cf7f7f9 and odd ones get white, which gives striped
        // rows.
        holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources()
                .getColor(holder.getLayoutPosition() % 2 == 0 ? R.color.cf7f7f9 : R.color.white));

        // The label comes from position alone, not from any field of the history entry.
        holder.statusView.setText(holder.getLayoutPosition() == 0 ? "领先" : "出局");
        holder.nicknameView.setText(history.nickname);
        holder.priceView.setText("￥" + history.afterPrice);
        // createTime is a numeric string. If it is not numeric, the exception is printed and
        // timeView keeps whatever text it had before this bind.
        try {
            String time = TimeUtil.formatTimeStyle3(Long.parseLong(history.createTime));
            holder.timeView.setText(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    static class OfferHistoryPopViewHolder extends RecyclerView.ViewHolder {
        private final TextView statusView;
        private final TextView nicknameView;
        private final TextView priceView;
        private final TextView timeView;

        public OfferHistoryPopViewHolder(@NonNull View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            priceView = itemView.findViewById(R.id.tv_offer_price);
            timeView = itemView.findViewById(R.id.tv_offer_time);
        }
    }
}
