/*
 * Shows an auction's final bids as a list, with details of the list's first entry above it.
 * setOfferList creates its adapter on first use and fills the list. showKingInfo then writes the
 * first entry's avatar, name, price and time. It shows an extra panel only when that entry belongs
 * to the given user. All views come from initView, which must run before setOfferList.
 */
package com.talvifen.ui.auction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.home.entity.User;
import com.talvifen.ui.auction.adapter.SecretlyOfferHistoryViewBinder;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.talvifen.util.BusinessUtil;
import com.talvifen.util.SpanUtils;
import com.talvifen.view.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.drakeet.multitype.MultiTypeAdapter;

public class SecretlyAuctionEndDialog extends CommonDialog {

  private MultiTypeAdapter offerAdapter;
  private RecyclerView offerListView;
  private ImageView userIcon;
  private TextView userNameView, userPriceView, myRankingView, myOfferPriceView;
  private RelativeLayout kingLayout;

  public SecretlyAuctionEndDialog(Context context) {
    super(context);
  }

  @Override protected void initView() {
    super.initView();
    setTitle("本期出价公示");
    offerListView = findViewById(R.id.rv_offer_list);
    titleLine.setVisibility(View.GONE);
    userIcon = findViewById(R.id.iv_user);
    userNameView = findViewById(R.id.tv_user_name);
    userPriceView = findViewById(R.id.tv_user_price);

    kingLayout = findViewById(R.id.rl_auction_king);
    myRankingView = findViewById(R.id.tv_my_ranking);
    myOfferPriceView = findViewById(R.id.tv_my_offer_price);
    offerListView.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  /**
   * An empty list clears the rows but skips showKingInfo, so header views filled by an earlier
   * call stay as they were.
   */
  public void setOfferList(ArrayList<SecretlyAuctionPriceUserInfo> list, User user) {
    if (offerAdapter == null) {
      offerAdapter = new MultiTypeAdapter();
      offerAdapter.register(SecretlyAuctionPriceUserInfo.class,
          new SecretlyOfferHistoryViewBinder());
      offerListView.setAdapter(offerAdapter);
    }

    offerAdapter.setItems(list);
    offerAdapter.notifyDataSetChanged();
    if (!list.isEmpty()) showKingInfo(list.get(0), user);
  }

  @SuppressLint("SimpleDateFormat")
  private void showKingInfo(SecretlyAuctionPriceUserInfo kingInfo, User user) {
    BusinessUtil.loadUserHeadIcon(userIcon, kingInfo.headImg);
    userNameView.setText(kingInfo.nickname);

    // Stays empty if formatting fails, so the tip still renders with a blank time. auctionTime is
    // read as epoch milliseconds and shown in the device's default time zone.
    String date = "";
    try {
      date = new SimpleDateFormat("HH:mm:ss").format(new Date(kingInfo.auctionTime));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The format string receives the price and then the time. The same price, prefixed with the
    // currency sign, is the selected text passed to SpanUtils.
    SpanUtils.setSelectTextColor(userPriceView,
        String.format(getContext().getResources().getString(R.string.auction_secretly_king_tips),
            kingInfo.price, date), new String[] { "￥" + kingInfo.price });

    // A null user hides the panel. When the user's id equals the first entry's userId, the rank
    // shown is 1, because that entry heads the list.
    if (user != null && user.id.longValue() == kingInfo.userId) {
      kingLayout.setVisibility(View.VISIBLE);
      myRankingView.setText("我的排名：1");
      myOfferPriceView.setText("我的出价：" + kingInfo.price);
    } else {
      kingLayout.setVisibility(View.GONE);
    }
  }

  @Override protected int getCustomView() {
    return R.layout.app_secretly_auction_tips_layout;
  }

  @Override protected int isShowBottom() {
    return View.VISIBLE;
  }

  @Override protected int isShowOperation() {
    return View.GONE;
  }
}
