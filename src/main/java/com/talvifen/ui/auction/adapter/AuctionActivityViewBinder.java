/*
 * Binds an AuctionInfo to a grid card with image, countdown or status, class tag, title and price
 * line, and opens the matching auction page on tap. onCreateViewHolder computes itemWidth from the
 * screen, and onBindViewHolder reads it for the image height, so holders must be created before
 * they are bound, which RecyclerView ensures. serverTime comes from the caller through
 * setServerTime and stays 0 if never set. On each bind, serverTime is compared with the item's
 * startTime to decide whether a countdown runs, and auctionClass picks the price line and the tag.
 */
package com.talvifen.ui.auction.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.util.BusinessUtil;
import com.talvifen.util.PixUtils;
import com.talvifen.util.SpanUtils;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.ui.countdown.CountdownView;
import com.zenderen.android.util.C;
import com.zenderen.android.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class AuctionActivityViewBinder extends ItemViewBinder<AuctionInfo, AuctionActivityViewBinder.ActivityViewHolder> {

    /**
     * Half of the screen width after 40dp is taken off. It is recomputed on every holder creation
     * and is shared by all holders.
     */
    private int itemWidth;

    /**
     * Must be in the same units as info.startTime, because the countdown length is their
     * difference.
     */
    private long serverTime;

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @NonNull
    @Override
    protected ActivityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_activity_detail_item, parent, false);

        // Integer division truncates. For example, a 1080px screen at density 3 gives 40dp =
        // 120px, so (1080 - 120) / 2 = 480.
        itemWidth = (ScreenUtil.getScreenWidth(inflater.getContext()) - PixUtils.dip2px(inflater.getContext(), 40)) / 2;

        return new ActivityViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ActivityViewHolder holder,
                                    @NonNull final AuctionInfo info) {

        // The height is set on every bind, so a recycled holder always gets the current itemWidth.
        holder.imageView.getLayoutParams().height = itemWidth;

        ImageLoader.load(holder.imageView, info.defaultGoodsImage);

        // A null result selects the pre-start layout: countdown area and onlooker count. Any
        // non-null string is shown as the status text, together with the bidder count.
        String auctionStatus = BusinessUtil.getAuctionStatus(info.auctionStatus, info.startTime, serverTime);
        if (auctionStatus == null) {
            holder.countdownLayout.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            // The countdown runs only while the start is still ahead. With startTime 10000 and
            // serverTime 4000, it starts with 6000. Otherwise the timer is stopped and hidden, but
            // countdownLayout stays visible.
            if (serverTime < info.startTime) {
                holder.countdownView.start(info.startTime - serverTime);
                holder.countdownView.setVisibility(View.VISIBLE);
            } else {
                holder.countdownView.stop();
                holder.countdownView.setVisibility(View.GONE);
            }
            // This replaces any listener set by an earlier bind of this holder. When the timer
            // ends, the card switches to the status label with the fixed in-progress text.
            holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    holder.countdownLayout.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("竞拍中");
                }
            });
            holder.offerCountView.setText(info.onlookerCount + "人围观");
        } else {
            // Stops any timer an earlier item started on this recycled holder before the status
            // text is shown.
            holder.countdownView.stop();
            holder.countdownLayout.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(auctionStatus);
            holder.offerCountView.setText(info.auctionUserCount + "人出价");
        }
        // This plain price is overwritten with a ¥-prefixed one in the non-dark branch and hidden
        // in the dark branch.
        holder.currentOfferPriceView.setText(info.currentPrice + "");
        // Dark auctions show the end time in place of the price. new Date treats endTime as
        // milliseconds since the epoch, and the result is formatted as month/day hour:minute.
        if (info.auctionClass == C.auctionType_dark) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
            try {
                holder.priceLabelView.setText(sdf.format(new Date(info.endTime)) +"结束");
            } catch (Exception e) {
                e.printStackTrace();
                holder.priceLabelView.setText("");
            }
            holder.currentOfferPriceView.setVisibility(View.GONE);
        } else {
            holder.priceLabelView.setText("当前价：");
            holder.currentOfferPriceView.setText("\u00a5" + info.currentPrice);
            holder.currentOfferPriceView.setVisibility(View.VISIBLE);
        }

        // Each known class gets its own text and background. The last branch clears both, so a
        // recycled tag never carries over.
        if (info.auctionClass == C.auctionType_normal) {
            holder.tagView.setText("0元起拍");
            holder.tagView.setBackgroundResource(R.drawable.bg_tag_red);
        } else if (info.auctionClass == C.auctionType_free) {
            holder.tagView.setText("免手续费");
            holder.tagView.setBackgroundResource(R.drawable.bg_tag_blue);
        } else if (info.auctionClass == C.auctionType_dark) {
            holder.tagView.setText("比价捡漏");
            holder.tagView.setBackgroundResource(R.drawable.bg_tag_orange);
        } else {
            // Other classes have no tag; a recycled holder drops its earlier item's one.
            holder.tagView.setText("");
            holder.tagView.setBackgroundResource(0);
        }

        // Indents the title's first line by 52, in whatever unit SpanUtils applies.
        SpanUtils.setFirstLineIndent(holder.titleView, info.goodsName, 52);

        // The listener is re-set on every bind so that it captures the current info. Names and
        // values in the event report are matched by position. Navigation goes to the route for
        // this auction class and passes the id under "auctionId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0060000156",
                        new String[]{"auction_class", "auction_id", "goods_id", "goods_name"},
                        new String[]{info.auctionClass + "", info.id + "", info.goodsId, info.goodsName});
                ARouter.getInstance().build(BusinessUtil.getAuctionTypeUrl(info.auctionClass))
                        .withLong("auctionId", info.id)
                        .navigation();
            }
        });
    }

    /**
     * Looks up each child view once at creation, so binds don't repeat findViewById.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView statusView;
        private final TextView tagView;
        private final TextView titleView;
        private final TextView currentOfferPriceView;
        private final TextView priceLabelView;
        private final TextView offerCountView;
        private final LinearLayout countdownLayout;
        private final CountdownView countdownView;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            statusView = itemView.findViewById(R.id.tv_status);
            tagView = itemView.findViewById(R.id.tv_goods_tag);
            titleView = itemView.findViewById(R.id.goods_title);
            currentOfferPriceView = itemView.findViewById(R.id.tv_current_offer_price);
            priceLabelView = itemView.findViewById(R.id.tv_current_price);
            offerCountView = itemView.findViewById(R.id.tv_auction_offer_counts);
            countdownLayout = itemView.findViewById(R.id.layout_countdown);
            countdownView = itemView.findViewById(R.id.countdownView);
        }
    }

}
