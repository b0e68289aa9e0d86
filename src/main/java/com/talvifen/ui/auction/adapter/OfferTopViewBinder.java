/*
 * Binds the top bid entry to a header row with avatar, nickname, ¥ price and a tip sentence. The
 * tip sentence embeds the same price, and SpanUtils colors that price within it.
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
import com.talvifen.util.SpanUtils;

import me.drakeet.multitype.ItemViewBinder;

public class OfferTopViewBinder extends ItemViewBinder<AuctionOfferHistory, OfferTopViewBinder.OfferTopViewHolder> {

    @NonNull
    @Override
    protected OfferTopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_offer_top_item, parent, false);
        return new OfferTopViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull OfferTopViewHolder holder, @NonNull AuctionOfferHistory auctionOfferHistory) {
        BusinessUtil.loadUserHeadIcon(holder.headIconView, auctionOfferHistory.headImg);

        holder.userNameView.setText(auctionOfferHistory.nickname);
        holder.priceView.setText("￥" + auctionOfferHistory.afterPrice);

        // The offer_tips string is filled with afterPrice. The same afterPrice is then passed as
        // the only substring for SpanUtils to color, so the highlight lands on the price inside
        // the sentence.
        SpanUtils.setSelectTextColor(holder.tipsView, String.format(holder.itemView.getContext().getString(R.string.offer_tips), auctionOfferHistory.afterPrice), new String[]{auctionOfferHistory.afterPrice});
    }

    static class OfferTopViewHolder extends RecyclerView.ViewHolder {
        private final TextView userNameView;
        private final TextView priceView;
        private final ImageView headIconView;
        private final TextView tipsView;

        public OfferTopViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            priceView = itemView.findViewById(R.id.tv_offer_price);
            headIconView = itemView.findViewById(R.id.iv_head);
            tipsView = itemView.findViewById(R.id.tv_offer_tips);
        }
    }
}
