/*
 * Binds one GoodsImg entry of the goods description to a full-width image row. Only entries of
 * type 1 with non-empty content load an image; onBindViewHolder does nothing for any other entry.
 */
package com.talvifen.ui.auction.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvifen.R;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.zenderen.android.common.glide.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class GoodsImgViewBinder extends ItemViewBinder<AuctionInfo.GoodsImg, GoodsImgViewBinder.GoodsImgViewHolder> {

    @NonNull
    @Override
    protected GoodsImgViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.app_auction_detail_desc_item, parent, false);
        return new GoodsImgViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodsImgViewHolder holder, @NonNull AuctionInfo.GoodsImg goodsImg) {
        // Type 1 marks an image entry, and its content is the image source handed to
        // ImageLoader.loadOrigin. An empty content is skipped before the load call.
        if (goodsImg.type == 1) {  // 图片
            if (!TextUtils.isEmpty(goodsImg.content))
                ImageLoader.loadOrigin(holder.imageView, goodsImg.content);
        }
    }

    static class GoodsImgViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public GoodsImgViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }
}
