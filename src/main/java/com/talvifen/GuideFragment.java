/*
 * Shows a swipeable series of images in a ViewPager with a circle page indicator. initView builds
 * one CENTER_CROP ImageView per image resource into pageImages, which MyAdapter serves by
 * position, so the page count is that array's length. initListener tracks touches on the pager to
 * accumulate swipe distance in shared fields, returning false so the pager still scrolls.
 */
package com.talvifen;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.ViewPagerFixed;
import com.zenderen.android.ui.banner.CirclePageIndicator;

/**
 * @Description 新手指南
 */
public class GuideFragment extends CommonFragment {
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;
    /**
     * Filled in initView and read by MyAdapter for both the page count and the view at each
     * position.
     */
    ImageView[] pageImages;
    float deltaX;
    /**
     * Twice the platform's scaled paging slop; compared against totalDeltaX when the finger lifts.
     */
    final int touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop() * 2;
    float totalDeltaY = 0;
    float totalDeltaX = 0;
    float lastX = 0;
    float lastY = 0;

    @Override
    protected int setContentViewId() {
        return R.layout.app_fragment_guide;
    }

    @Override
    protected void initView() {
        int[] imgRes = new int[0];
        pageImages = new ImageView[imgRes.length];

        for (int i = 0; i < imgRes.length; i++) {
            pageImages[i] = new ImageView(context);
            pageImages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageImages[i].setImageResource(imgRes[i]);
        }
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOffscreenPageLimit(3);// 预加载三张
        // The indicator takes the adapter's count, so the adapter must be set first.
        pageIndicator.setViewPager(viewPager, viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void getIntentInfo() {
    }

    @Override
    protected void initData() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        L.d("touchSlop--->" + touchSlop);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture resets the accumulated distances and records its start
                        // point.
                        totalDeltaY = totalDeltaX = 0;
                        lastX = motionEvent.getX();
                        lastY = motionEvent.getY();

                        break;
                    case MotionEvent.ACTION_UP:

                        lastX = -1.0f;
                        if (deltaX < 0 && viewPager.getCurrentItem() == 3 && totalDeltaX > touchSlop) {

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Absolute steps are summed so back-and-forth movement still counts toward
                        // travel, while deltaX keeps the sign of the latest step. Example: x from
                        // 100 to 80 to 90 gives totalDeltaX 30 and deltaX +10.
                        totalDeltaX += Math.abs(motionEvent.getX() - lastX);
                        totalDeltaY += Math.abs(motionEvent.getY() - lastY);
                        deltaX = motionEvent.getX() - lastX;
                        lastX = motionEvent.getX();
                        lastY = motionEvent.getY();
                        break;
                }
                // Returning false leaves the event unconsumed so the ViewPager still handles
                // paging.
                return false;
            }
        });

    }

    @Override
    public void initPresenter() {

    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so identity comparison matches a page to its
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageImages[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageImages[position], 0);
            return pageImages[position];
        }

    }

}
