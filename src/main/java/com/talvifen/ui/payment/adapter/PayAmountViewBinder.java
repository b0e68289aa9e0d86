/*
 * Renders the pay-amount options as a single-choice list in a MultiType adapter and tracks which
 * one is picked. The pick is held as an adapter position in selectedPosition. It starts from the
 * first bound item flagged select == 1, changes on each click, and is read back through
 * getSelectPayAmount or cleared by setNoSelect.
 */
package com.talvifen.ui.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.payment.entity.PayAmount;
import com.talvifen.util.BusinessUtil;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description 支付金额
 */
public class PayAmountViewBinder extends ItemViewBinder<PayAmount, PayAmountViewBinder.PayAmountViewHolder> {
    /**
     * -1 means no amount is selected; otherwise it is an index into the adapter's items.
     */
    private int selectedPosition = -1;

    /**
     * Returns null when nothing is selected or the index is past the end of the current items.
     */
    public PayAmount getSelectPayAmount(){
        if (selectedPosition >=0 && selectedPosition < getAdapter().getItems().size()){
            return (PayAmount) getAdapter().getItems().get(selectedPosition);
        }
        return null;
    }

    /**
     * Clearing every select flag stops onBindViewHolder from taking up a recommended item again.
     * The adapter is not notified here.
     */
    public void setNoSelect(){
        for (PayAmount item : (ArrayList<PayAmount>)getAdapter().getItems()){
            item.select = 0;
        }
        selectedPosition = -1;
    }

    @NonNull
    @Override
    protected PayAmountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cashier_pay_amount_item, parent, false);
        return new PayAmountViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final PayAmountViewHolder holder, @NonNull final PayAmount amount) {
        // The flag is used only while nothing is selected. For example, with items 10, 50
        // (flagged) and 100 and no selection, binding 50 sets selectedPosition to 1, and flags
        // bound later are ignored.
        if (amount.select == 1 && selectedPosition == -1){
            selectedPosition = getPosition(holder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, so the previously selected row is
                // redrawn unselected.
                selectedPosition = getPosition(holder);
                getAdapter().notifyDataSetChanged();
            }
        });
        holder.amountTv.setSelected(getPosition(holder) == selectedPosition);
        // The formatted amount is followed by the yuan character.
        holder.amountTv.setText(BusinessUtil.getLongPrice(amount.amount) + "元");
    }


    static class PayAmountViewHolder extends RecyclerView.ViewHolder {
        private final TextView amountTv;

        public PayAmountViewHolder(@NonNull View view) {
            super(view);
            amountTv = view.findViewById(R.id.tv_pay_amount);
        }
    }
}
