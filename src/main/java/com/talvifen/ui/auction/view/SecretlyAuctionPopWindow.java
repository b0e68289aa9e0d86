/*
 * A bottom-sheet bid form that keeps the price in inputPrice. The add and reduce buttons step the
 * price by one within MIN_PRICE and MAX_PRICE, and typing in the field overwrites it. Callers pass
 * user and auction data through setPopWindowInfo and a price through setInputPrice. refreshViews
 * copies these values into the views once the views exist, and onCreateView calls it so that
 * values set earlier still appear. Pressing the offer area runs the offer listener and dismisses
 * the sheet, and getInputPrice returns the chosen price.
 */
package com.talvifen.ui.auction.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.home.entity.User;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.ToastUtil;

public class SecretlyAuctionPopWindow extends BottomSheetDialogFragment {

  private DialogInterface.OnCancelListener cancelListener;
  private static final int MIN_PRICE = 1;
  private static final int MAX_PRICE = Integer.MAX_VALUE;

  private LinearLayout rootView;
  private User user;
  private EditText priceEdit;
  private TextView balanceView, costTipsView, addButton, reduceButton, offerTitleView;
  private long inputPrice = 0;//出价
  private AuctionDetail auctionDetail;
  private View.OnClickListener offerListener;

  /**
   * Can be called before onCreateView. refreshViews then skips the views that are still null, and
   * onCreateView shows the stored price later.
   */
  public void setInputPrice(long price) {
    inputPrice = price;
    refreshViews();
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
    this.cancelListener = cancelListener;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the root's layout params from the XML are not applied.
    // initView must run before refreshViews because refreshViews checks the fields that initView
    // sets.
    rootView = (LinearLayout) LayoutInflater.from(getContext())
        .inflate(R.layout.app_auction_secretly_offer_price_layout, null);
    initView();
    refreshViews();
    return rootView;
  }

  private void refreshViews() {
    // Each block checks its view for null so the method works both before and after initView.
    if (user != null && balanceView != null) {
      balanceView.setText(CommonUtil.toTenThousandCount("" + user.coinNum));
    }

    if (auctionDetail != null && offerTitleView != null) {
      // The title depends on auctionDetail.isAuction, choosing between a modify-bid label and a
      // bid-now label.
      offerTitleView.setText(auctionDetail.isAuction ? "修改出价" : "立即出价");
      costTipsView.setText("消耗" + auctionDetail.auctionInfo.auctionFee + "拍币");
    }

    if (priceEdit != null) {
      // Setting the text fires the TextWatcher, which parses the same value back into inputPrice.
      // The selection then moves the cursor to the end.
      priceEdit.setText("" + inputPrice);
      priceEdit.setSelection(priceEdit.getText().length());
    }
  }

  protected void initView() {

    rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dismiss();
      }
    });
    balanceView = rootView.findViewById(R.id.tv_user_balance);
    rootView.findViewById(R.id.rl_auction_offer).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (offerListener!=null) offerListener.onClick(view);
        dismiss();
      }
    });
    offerTitleView = rootView.findViewById(R.id.tv_offer_price_title);
    offerTitleView.setText("立即出价");
    costTipsView = rootView.findViewById(R.id.tv_offer_cost_tips);
    priceEdit = rootView.findViewById(R.id.et_price);
    addButton = rootView.findViewById(R.id.tv_offer_add);
    reduceButton = rootView.findViewById(R.id.tv_offer_reduce);
    rootView.findViewById(R.id.rl_deposit).setVisibility(View.INVISIBLE);
    priceEdit.setText("" + inputPrice);
    priceEdit.setSelection(priceEdit.getText().length());
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        changePrice(true);
      }
    });

    reduceButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        changePrice(false);
      }
    });

    priceEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      // Empty or non-numeric text fails to parse and leaves inputPrice at its last valid value, so
      // clearing the field does not reset the price.
      @Override public void afterTextChanged(Editable editable) {
        try {
          inputPrice = Long.parseLong(editable.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void changePrice(boolean isAdd) {

    if (isAdd) {
      // Example: at 5, add gives 6 and reduce gives 4. At 1, reduce only shows a toast and the
      // price stays 1.
      if (inputPrice >= MAX_PRICE) {
        ToastUtil.showToast("已经是最大出价限制");
        return;
      }
    } else if (inputPrice <= MIN_PRICE) {
      ToastUtil.showToast("已经是最小出价限制");
      return;
    }

    inputPrice += isAdd ? 1 : -1;

    setInputPrice(inputPrice);
    priceEdit.setSelection(priceEdit.getText().toString().length());
  }

  public long getInputPrice() {
    return inputPrice;
  }

  public void setPopWindowInfo(User user, AuctionDetail auctionDetail) {
    this.user = user;
    this.auctionDetail = auctionDetail;
  }

  public void setOnOfferListener(View.OnClickListener offerListener) {
    this.offerListener = offerListener;
  }

  /**
   * Runs on every dismissal, including the close button and the dismiss after an offer click, so
   * the cancel listener receives all of them the same way.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (cancelListener != null) cancelListener.onCancel(dialog);
  }
}
