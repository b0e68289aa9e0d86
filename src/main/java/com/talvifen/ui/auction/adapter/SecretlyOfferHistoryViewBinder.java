/*
 * Binds sealed-bid records to rows showing nickname, ¥ price and bid time. Position 0 is drawn in
 * cf44336 and all later rows in c222222. The time is formatted on every bind with a new
 * SimpleDateFormat, so no formatter is shared between binds.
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
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class SecretlyOfferHistoryViewBinder extends ItemViewBinder<SecretlyAuctionPriceUserInfo, SecretlyOfferHistoryViewBinder.SecretlyOfferHistoryViewHolder> {

    @NonNull
    @Override
    protected SecretlyOfferHistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_secretly_auction_history_item, parent, false);
        return new SecretlyOfferHistoryViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SecretlyOfferHistoryViewHolder holder, @NonNull SecretlyAuctionPriceUserInfo item) {

        Context context = holder.itemView.getContext();
        // All three colors are set in both branches, so a recycled holder drops the first-row
        // highlight.
        if (holder.getLayoutPosition() == 0) {
            holder.userNameView.setTextColor(context.getResources().getColor(R.color.cf44336));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.cf44336));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.cf44336));
        } else {
            holder.userNameView.setTextColor(context.getResources().getColor(R.color.c222222));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.c222222));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.c222222));
        }

        holder.userNameView.setText(item.nickname);
        holder.priceView.setText("￥" + item.price);

        // Uses the device's default locale and time zone, and Date reads auctionTime as
        // milliseconds since the epoch. For example, 3600000 formats as 01:00:00 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time;
        // On any failure, the text falls back to empty, so timeView never shows a time left from
        // an earlier item.
        try {
            time = sdf.format(new Date(item.auctionTime));
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        holder.timeView.setText(time);
    }

    static class SecretlyOfferHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView userNameView;
        private final TextView priceView;
        private final TextView timeView;

        public SecretlyOfferHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            priceView = itemView.findViewById(R.id.tv_offer_price);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

}
