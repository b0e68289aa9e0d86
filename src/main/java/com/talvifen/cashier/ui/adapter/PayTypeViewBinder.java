/*
 * Binds payment-method entries into list rows and keeps track of one selected row by its adapter
 * position. The first bound item whose payTypeSelect is 1 takes the selection. Tapping any row
 * moves the selection and refreshes the whole adapter, so every row redraws its select indicator.
 * getSelectPayType reads the entity at the stored position back from the adapter's item list.
 */
package com.talvifen.cashier.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvifen.cashier.R;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class PayTypeViewBinder extends ItemViewBinder<PayTypeEntity, PayTypeViewBinder.PayTypeViewHolder> {

    /**
     * -1 means nothing is selected; any other value is an adapter position.
     */
    private int selectedPosition = -1;

    @Override
    @NonNull
    protected PayTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cashier_pay_type_item, parent, false);
        return new PayTypeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final PayTypeViewHolder holder, @NonNull final PayTypeEntity item) {
        // This only applies while nothing is selected, so rebinding the recommended row later does
        // not override the user's tap. If no item has payTypeSelect 1, nothing is selected until a
        // row is tapped.
        if (item.payTypeSelect == 1 && selectedPosition == -1) {
            selectedPosition = getPosition(holder);
        }
        // An empty icon URL skips the Glide load entirely.
        if (!TextUtils.isEmpty(item.payTypeIv)) {
            Glide.with(holder.itemView.getContext())
                    .load(item.payTypeIv)
                    .into(holder.icon);
        }
        holder.nameView.setText(item.payTypeName);
        holder.tagsView.setText(item.payTypeTags);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = getPosition(holder);
                // A full refresh is needed so the previously selected row also clears its
                // indicator, not just the tapped row.
                getAdapter().notifyDataSetChanged();
            }
        });
        holder.selectIcon.setSelected(getPosition(holder) == selectedPosition);
        // The divider is hidden under the last row only, so for a 3-item list the row at position
        // 2 shows no line.
        holder.lineView.setVisibility(holder.getLayoutPosition() == getAdapter().getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public PayTypeEntity getSelectPayType() {
        // The bounds check covers a stored position that a shorter list set later would leave out
        // of range. The method returns null when no row is selected.
        if (selectedPosition >= 0 && selectedPosition < getAdapter().getItems().size()) {
            return (PayTypeEntity) getAdapter().getItems().get(selectedPosition);
        }
        return null;
    }

    static class PayTypeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView selectIcon;
        private final ImageView icon;
        private final TextView nameView;
        private final TextView tagsView;
        private final View lineView;
        public PayTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_pay_type_select);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_pay_type_name);
            tagsView = itemView.findViewById(R.id.tv_pay_type_tags);
            lineView = itemView.findViewById(R.id.tv_line);
        }
    }
}
