/*
 * Renders each auction entry on a home tab as a list card, and opens the matching auction page
 * when the card is tapped. The multitype adapter calls onCreateViewHolder to inflate the card,
 * whose ViewHolder binds its views through Butter Knife, then calls onBindViewHolder to fill it
 * from a HomeTavAuctionInfo. Binding chooses between a countdown and a status label from
 * BusinessUtil.getAuctionStatus. It chooses between an end-time line and a current-price line from
 * the static BusinessUtil.selectedTabType. Holders are recycled, so each branch sets visibility on
 * both alternatives and no state carries over from an earlier item.
 */
package com.talvifen.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.entity.HomeTavAuctionInfo;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.ui.countdown.CountdownView;
import com.zenderen.android.util.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Items of type HomeTavAuctionInfo in the adapter's list are bound by this class.
 */
public class HomeTabGoodViewBinder extends ItemViewBinder<HomeTavAuctionInfo, HomeTabGoodViewBinder.ViewHolder> {
  @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches the item view itself. parent is passed
    // only so the layout params resolve.
    return new ViewHolder(inflater.inflate(R.layout.item_home_tab_good, parent, false));
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
      @NonNull final HomeTavAuctionInfo info) {
    ImageLoader.load(holder.imgGood, info.defaultGoodsImage);
    // A null status selects the countdown branch with the onlooker count. Any non-null text is
    // shown as given, together with the bidder count.
    String status = BusinessUtil.getAuctionStatus(info.auctionStatus, info.startTime, info.sendTime);
    if (status == null) {
      holder.layoutCountdown.setVisibility(View.VISIBLE);
      holder.tvStatus.setVisibility(View.GONE);
      // The countdown runs only while sendTime is before startTime; for example, startTime 5000
      // and sendTime 2000 start a countdown of 3000. Otherwise the timer is stopped and hidden,
      // which also halts any timer left over from the recycled item.
      if (info.sendTime < info.startTime) {
        holder.countdownView.start(info.startTime - info.sendTime);
        holder.countdownView.setVisibility(View.VISIBLE);
      } else {
        holder.countdownView.stop();
        holder.countdownView.setVisibility(View.GONE);
      }
      // Set on every bind, so the previous listener on a recycled holder is replaced. When the
      // timer ends, the card swaps the countdown for the status label showing the
      // bidding-in-progress text.
      holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
        @Override public void onEnd(CountdownView cv) {
          holder.layoutCountdown.setVisibility(View.GONE);
          holder.tvStatus.setVisibility(View.VISIBLE);
          holder.tvStatus.setText("竞拍中");
        }
      });
      holder.tvNum.setText(info.onlookerCount + "人围观");
    } else {
      // Stopped here as well, so a countdown started for an earlier item on this holder cannot
      // fire onEnd and overwrite this status.
      holder.countdownView.stop();
      holder.layoutCountdown.setVisibility(View.GONE);
      holder.tvStatus.setVisibility(View.VISIBLE);
      holder.tvStatus.setText(status);
      holder.tvNum.setText(info.auctionUserCount + "人出价");
    }

    holder.tvTitle.setText(info.goodsName);

    // selectedTabType is static shared state. Every card bound while it equals 4 shows the end
    // time instead of the price, whatever the item.
    if (BusinessUtil.selectedTabType == 4) {
      // new Date treats endTime as epoch milliseconds, and the result is formatted as month/day
      // hour:minute in the China locale.
      SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
      try {
        holder.tvPriceDesc.setText(formatter.format(new Date(info.endTime)) + "结束");
      } catch (Exception e) {
        e.printStackTrace();
        holder.tvPriceDesc.setText("");
      }
      holder.tvPrice.setVisibility(View.GONE);
    } else {
      holder.tvPriceDesc.setText("当前价：");
      holder.tvPrice.setText("¥" + info.currentPrice);
      holder.tvPrice.setVisibility(View.VISIBLE);
    }

    // The listener captures this bind's info, so a tap always acts on the item most recently bound
    // to the holder.
    holder.itemView.setOnClickListener(new OnSingleClickListener() {
      @Override public void onClicked(View v) {
        // Reports the tap with four keys and four values, paired by index. goods_id is sent as an
        // empty string.
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000012",
            new String[] {
                "auction_class",
                "auction_id",
                "goods_id",
                "goods_name"
            },
            new String[] {info.auctionClass + "", info.id + "", "", info.goodsName});
        // The route is chosen from auctionClass, and the auction id is passed as the long extra
        // auctionId.
        ARouter.getInstance()
            .build(BusinessUtil.getAuctionTypeUrl(info.auctionClass))
            .withLong("auctionId", info.id)
            .navigation();
      }
    });
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_good) ImageView imgGood;
    @BindView(R.id.tv_status) TextView tvStatus;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.tv_price_desc) TextView tvPriceDesc;
    @BindView(R.id.countdownView) CountdownView countdownView;
    @BindView(R.id.layout_countdown) LinearLayout layoutCountdown;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      // Fills the @BindView fields through HomeTabGoodViewBinder$ViewHolder_ViewBinding. The
      // Unbinder it returns is discarded here.
      ButterKnife.bind(this, itemView);
    }
  }
}
