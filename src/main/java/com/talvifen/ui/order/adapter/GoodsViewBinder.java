/*
 * Binds one goods line of an order: name, image, count, and a price whose source field depends on
 * the Order given through setOrder. The same Order decides whether a phone-number remark is shown.
 * The binder reads that field at each bind, so setOrder should be called before the rows are
 * bound.
 */
package com.talvifen.ui.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.order.entity.GoodsInfo;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.common.glide.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class GoodsViewBinder extends ItemViewBinder<GoodsInfo, GoodsViewBinder.GoodsViewHolder> {

    private Order order;

    public void setOrder(Order order) {
        this.order = order;
    }

    @NonNull
    @Override
    protected GoodsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.app_order_goods_item, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodsViewHolder holder, @NonNull GoodsInfo info) {
        holder.goodsNameView.setText(info.goodsName);
        ImageLoader.load(holder.goodsImage,info.goodsImg);
        // With no order set, the price text is left untouched. businessType 1 or 3 shows the line
        // total (totalPrice), 2 shows the unit price, and any other type also leaves the price
        // untouched.
        if(order != null){
            if(order.businessType==1||order.businessType==3){
                holder.priceView.setText("￥"+BusinessUtil.getPrice(info.totalPrice));
            }else if(order.businessType==2){
                holder.priceView.setText("￥"+BusinessUtil.getPrice(info.price));
            }
        }

        // The phone remark appears for type 2 orders with chipPiece 0 and for every type 3 order.
        // The null check comes first, so the later tests never read a null order.
        if((order!=null) && ((order.type==2&&order.chipPiece==0)||order.type==3)){
            holder.remarksView.setVisibility(View.VISIBLE);
            holder.remarksView.setText("手机号码："+order.phone);
        }else{
            holder.remarksView.setVisibility(View.GONE);
        }

        // The count shows as, for example, "X 3" for nums 3.
        holder.countView.setText("X "+info.nums);
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder{

        private final TextView goodsNameView;
        private final ImageView goodsImage;
        private final TextView priceView;
        private final TextView countView;
        private final TextView remarksView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.tv_goods_name);
            goodsImage = itemView.findViewById(R.id.iv_goods);
            priceView = itemView.findViewById(R.id.tv_goods_price);
            countView = itemView.findViewById(R.id.tv_count);
            remarksView = itemView.findViewById(R.id.tv_goods_remarks);
        }
    }

}
