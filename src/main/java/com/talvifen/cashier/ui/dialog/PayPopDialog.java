/*
 * Bottom-sheet payment picker that shows a price and a list of payment methods. The base
 * constructor calls initView, which finds the views, wires both buttons and creates the adapter
 * and binder; setPayTypeList and setPrice fill the dialog afterwards. Close dismisses the sheet
 * and reports a cancel, while pay passes the binder's current selection to the listener.
 * setPayListener must be called before either button is tapped, because both handlers call the
 * listener directly.
 */
package com.talvifen.cashier.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvifen.cashier.OnSuccessAndErrorListener;
import com.talvifen.cashier.R;
import com.talvifen.cashier.ui.adapter.PayTypeViewBinder;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.cashier.view.CommonBottomSheetDialog;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class PayPopDialog extends CommonBottomSheetDialog {

    private PayTypeViewBinder payTypeBinder;
    private MultiTypeAdapter adapter;
    private TextView priceView;
    private OnSuccessAndErrorListener listener;
    /**
     * initView runs inside this super call, before this class's field initializers would run, so
     * the fields here must stay without initializers or they would overwrite what initView set.
     */
    public PayPopDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        priceView = mParentView.findViewById(R.id.tv_price);

        RecyclerView recyclerView = mParentView.findViewById(R.id.rv_pay_type);
        // Vertical scrolling is turned off in this layout manager, so the list does not scroll
        // inside the sheet.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mParentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });

        mParentView.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is null when no row is selected; the dialog stays open after this
                // call.
                listener.onPayType(payTypeBinder.getSelectPayType());
            }
        });

        setBackgroundDrawableResource(R.color.pay_dialog_bg);
        // The adapter and binder exist only after initView, so setPayTypeList must not be called
        // earlier.
        adapter = new MultiTypeAdapter();
        payTypeBinder = new PayTypeViewBinder();
        adapter.register(PayTypeEntity.class, payTypeBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cashier_popwindow_layout;
    }

    public void setPayTypeList(ArrayList<PayTypeEntity> payTypeList) {
        adapter.setItems(payTypeList);
        adapter.notifyDataSetChanged();
    }

    public void setPrice(String price){
        if (priceView != null){
            // The price is shown with a yuan sign in front. Nothing happens if priceView was not
            // found.
            priceView.setText("￥"+price);
        }
    }

    public void setPayListener(OnSuccessAndErrorListener listener){
        this.listener = listener;
    }
}
