/*
 * Supplies a pager with one center-cropped image view per banner, loads each image URL and reports
 * taps as list indexes through the OnBannerItemClick callback. When setInfiniteLoop turns looping
 * on, getCount reports Integer.MAX_VALUE and getPosition folds every pager position back into the
 * list with modulo. The same helper serves both image lookup and click reporting, so both always
 * refer to the same banner. Views are recycled through a small holder kept in a view tag.
 */
package com.zenderen.android.ui.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenderen.android.R;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.util.CommonUtil;

import java.util.List;

/**
 * 首页Banner页面适配器
 */
public class BannerPageAdapter extends RecyclingPagerAdapter {

    private List<BannerInfo> bannerList;
    private Context         context;
    private boolean         isInfiniteLoop;
    private int             size;
    private OnBannerItemClick itemClick;

    public BannerPageAdapter(Context context, List<BannerInfo> bannerList, OnBannerItemClick itemClick) {
        this.context = context;
        this.bannerList = bannerList;
        // bannerList must be non-null because isEmpty is called on it; an empty list gives a size
        // of 0.
        this.size = bannerList.isEmpty() ? 0 : bannerList.size();
        this.itemClick = itemClick;
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // 如果无限循环,我们返回最大值
        return isInfiniteLoop ? Integer.MAX_VALUE : size;
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Example: with 3 banners in loop mode, pager position 7 maps to 7 % 3 = 1, the second
        // banner.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The holder is stored under the glide_tag_id key rather than the default tag. It is
            // read back from the same key below when a recycled view is passed in.
            view.setTag(R.id.glide_tag_id, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.glide_tag_id);
        }
        String url = CommonUtil.parseImageUrl(bannerList.get(getPosition(position)).imageUrl).trim();
        ImageLoader.load(holder.imageView, url);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list index, also in infinite mode, where the pager position exceeds the list size.
                itemClick.onBannerItemClick(getPosition(position));
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so all pages are rebuilt.
        return POSITION_NONE;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public BannerPageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public interface OnBannerItemClick{
        void onBannerItemClick(int position);
    }

}
