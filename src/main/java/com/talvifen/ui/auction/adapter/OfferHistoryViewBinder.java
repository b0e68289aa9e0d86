/*
 * Binds an AuctionOfferHistory to a compact bid row showing avatar, nickname and price. Unlike the
 * popup binder, it applies no position-based styling, so every row looks alike.
 */
package com.talvifen.ui.auction.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.util.BusinessUtil;

import me.drakeet.multitype.ItemViewBinder;

public class OfferHistoryViewBinder extends ItemViewBinder<AuctionOfferHistory, OfferHistoryViewBinder.OfferHistoryViewHolder> {

    @NonNull
    @Override
    protected OfferHistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_offer_history_item, parent, false);
        return new OfferHistoryViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull OfferHistoryViewHolder holder, @NonNull AuctionOfferHistory auctionOfferHistory) {
        // Avatar loading, including any placeholder, is left to BusinessUtil.loadUserHeadIcon.
        BusinessUtil.loadUserHeadIcon(holder.headIconView, auctionOfferHistory.headImg);

        holder.userNameView.setText(auctionOfferHistory.nickname);
        // Plain string concatenation is used here, so a null afterPrice shows as "￥null".
        holder.priceView.setText("￥" + auctionOfferHistory.afterPrice);
    }

    static class OfferHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView userNameView;
        private final TextView priceView;
        private final ImageView headIconView;

        public OfferHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            priceView = itemView.findViewById(R.id.tv_offer_price);
            headIconView = itemView.findViewById(R.id.iv_head);
        }
    }
}
