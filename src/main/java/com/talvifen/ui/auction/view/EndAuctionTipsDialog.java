/*
 * A CommonDialog with one action view. Clicking it runs the listener supplied at construction, if
 * there is one, and then dismisses the dialog. setConfirmContent changes that view's label, and it
 * needs initView to have assigned the view first.
 */
package com.talvifen.ui.auction.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.view.CommonDialog;

public class EndAuctionTipsDialog extends CommonDialog {
  private View.OnClickListener confirmListener;
  TextView nextAuctionView;

  /**
   * The listener is read when a click happens, not in initView, so storing it after super(context)
   * still takes effect. It may be null.
   */
  public EndAuctionTipsDialog(Context context, View.OnClickListener confirmListener) {
    super(context);
    this.confirmListener = confirmListener;
  }

  @Override protected void initView() {
    super.initView();
    nextAuctionView = findViewById(R.id.tv_dialog_next_auction);
    nextAuctionView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (confirmListener != null) confirmListener.onClick(view);
        dismiss();
      }
    });
  }

  public void setConfirmContent(String confirmContent){
    nextAuctionView.setText(confirmContent);
  }

  @Override protected int getCustomView() {
    return R.layout.app_auction_end_layout;
  }

  @Override protected int isShowBottom() {
    return View.VISIBLE;
  }

  @Override protected int isShowOperation() {
    return View.GONE;
  }
}
