/*
 * Binds one string as a detail card with a copy button that passes the shown text to
 * CommonUtil.setClipText. hideCopy turns the button off for rows bound after the call. Rows that
 * were already bound keep their visibility until they are rebound.
 */
package com.talvifen.ui.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvifen.R;
import com.zenderen.android.util.CommonUtil;

import me.drakeet.multitype.ItemViewBinder;

public class RemarksViewBinder extends ItemViewBinder<String, RemarksViewBinder.RemarksViewHolder> {

    private boolean copyVisible = true;

    public void hideCopy(){
        copyVisible = false;
    }

    @NonNull
    @Override
    protected RemarksViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.app_order_detail_card_item, parent, false);
        return new RemarksViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RemarksViewHolder holder, @NonNull String remarks) {
        holder.remarksView.setText(remarks);
        holder.copyView.setVisibility(copyVisible? View.VISIBLE:View.GONE);
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the view at click time, so the copy matches what the row
                // shows even after the row is rebound to another string.
                CommonUtil.setClipText(v.getContext(),holder.remarksView.getText().toString());
            }
        });
    }

    static class RemarksViewHolder extends RecyclerView.ViewHolder{

        private final TextView remarksView;
        private final TextView copyView;

        public RemarksViewHolder(@NonNull View itemView) {
            super(itemView);
            remarksView = itemView.findViewById(R.id.tv_remarks);
            copyView = itemView.findViewById(R.id.tv_copy);
        }
    }
}
