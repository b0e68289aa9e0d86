/*
 * Adds a fixed spacing gap below and to the right of every item in a RecyclerView.
 */
package com.talvifen.ui.payment.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AmountItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    
    public AmountItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top and left stay at zero, so the first row and column sit flush with the parent.
        outRect.bottom = spacing;
        outRect.right = spacing;
    }
}
