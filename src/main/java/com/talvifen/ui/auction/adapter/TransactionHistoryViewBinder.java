/*
 * Binds goods transaction records to striped rows showing nickname, ¥ price and end time. The
 * background alternates by layout position, as in the popup bid list. The end time arrives as a
 * string and is parsed to a long before TimeUtil formats it.
 */
package com.talvifen.ui.auction.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.zenderen.android.util.TimeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class TransactionHistoryViewBinder extends ItemViewBinder<GoodsHistoryTransaction, TransactionHistoryViewBinder.TransactionHistoryViewHolder> {

    @NonNull
    @Override
    protected TransactionHistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_transaction_history_item, parent, false);
        return new TransactionHistoryViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TransactionHistoryViewHolder holder, @NonNull GoodsHistoryTransaction transaction) {
        // Even positions get cf7f7f9 and odd positions get white.
        holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources()
                .getColor(holder.getLayoutPosition() % 2 == 0 ? R.color.cf7f7f9 : R.color.white));

        holder.userNameView.setText(transaction.nickname);
        holder.priceView.setText("￥" + transaction.price);
        // endTime must be a decimal number string. Long.parseLong throws NumberFormatException for
        // anything else, and nothing in this method catches it.
        String time = TimeUtil.formatTimeStyle3(Long.parseLong(transaction.endTime));
        holder.timeView.setText(time);
    }

    static class TransactionHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView userNameView;
        private final TextView priceView;
        private final TextView timeView;

        public TransactionHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            priceView = itemView.findViewById(R.id.tv_offer_price);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
