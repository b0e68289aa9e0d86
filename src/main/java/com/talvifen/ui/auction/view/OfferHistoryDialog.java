/*
 * A bottom-sheet dialog that lists offer history rows. initView prepares a vertical list and a
 * close button, and setHistory fills the list.
 */
package com.talvifen.ui.auction.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvifen.R;
import com.talvifen.ui.auction.adapter.OfferHistoryPopViewBinder;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.view.CommonBottomSheetDialog;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class OfferHistoryDialog extends CommonBottomSheetDialog {

  private RecyclerView historyList;
  private MultiTypeAdapter adapter;

  public OfferHistoryDialog(Context context) {
    super(context);
  }

  @Override protected void initView() {
    super.initView();

    historyList = mParentView.findViewById(R.id.rv_history);
    historyList.setLayoutManager(new LinearLayoutManager(getContext()));

    mParentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        OfferHistoryDialog.this.dismiss();
      }
    });
  }

  /**
   * Builds the adapter on the first call and reuses it on later calls. Each call replaces all
   * items and redraws the whole list. It needs initView to have set historyList, otherwise
   * setAdapter throws a NullPointerException.
   */
  public void setHistory(ArrayList<AuctionOfferHistory> datas) {

    if (adapter == null) {
      adapter = new MultiTypeAdapter();
      adapter.register(AuctionOfferHistory.class, new OfferHistoryPopViewBinder());
      historyList.setAdapter(adapter);
    }

    // setItems only swaps the backing list, so notifyDataSetChanged is what makes the rows redraw.
    adapter.setItems(datas);
    adapter.notifyDataSetChanged();
  }

  @Override public int getLayoutId() {
    return R.layout.app_auction_pop_offer_history_layout;
  }
}
