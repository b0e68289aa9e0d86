/*
 * A ViewFlipper that holds a list of child views and swaps between them with 3D flip animations
 * drawn through an android.graphics.Camera. Construction always builds four FlipAnimation
 * instances, a "slide" pair and a "rotate" pair, and installs the slide pair as the default in and
 * out transitions. Children arrive either as a whole list through addChildren or one at a time
 * through addView. Each child is laid out full width and wrap-content height. The children list
 * keeps its own reference to those views, separate from the ViewGroup's child array.
 */
package com.talvifen.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

import com.zenderen.android.util.Check;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环切换View
 */
public class LoopSwitchView extends ViewFlipper {
    public static final String TAG = "LoopSwitchView";
    //添加的View集合,保留
    private List<View> children = new ArrayList<>();
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation rotateInAnimation;
    private Animation rotateOutAnimation;

    //循环周期,默认5
    private long interval = 5;
    /**
     * Neither field is read in the shown code.
     */
    private int childIndex;
    private boolean running;

    public LoopSwitchView(Context context) {
        // Chains to the two-argument constructor, so the animations exist whichever constructor is
        // used.
        this(context, null);
    }



    public LoopSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        // Only the slide pair has 0 to 0 degrees, so it moves the view vertically with no
        // rotation. The rotate pair turns 90 degrees while moving.
        slideInAnimation = createAnimation(0.0f, 0.0f, true, true);
        slideOutAnimation = createAnimation(0.0f, 0.0f, false, true);
        rotateInAnimation = createAnimation(90.0f, 0.0f, true, false);
        rotateOutAnimation = createAnimation(0.0f, -90.0f, false, false);
        setInAnimation(slideInAnimation);// 默认效果
        setOutAnimation(slideOutAnimation);
    }

    /**
     * 添加显示子view
     * @param views 这里不做判重
     */
    public void addChildren(@NonNull List<View> views){
        if(Check.isNull(views)){
            return;
        }
        // The list reference is kept as is, not copied.
        children = views;
        View child;
        for(int i=0;i<views.size();i++){
            try {
                child = views.get(i);
                // This is the two-argument ViewGroup overload, not the one-argument override
                // below, so children is not appended to a second time. A child that throws while
                // being added is printed and skipped, and the loop goes on.
                addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 单个添加
     */
    @Override
    public void addView(@NonNull View view){
        if(view == null){
            return;
        }
        // Tracked before attaching, so the view stays in children even if the attach below throws.
        children.add(view);
        try {
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置循环周期
     *
     * @param ms 小于等于0时使用默认值5
     */
    public void setInterval(long ms) {
        // For example, setInterval(0) or setInterval(-10) both leave interval at 5.
        if (ms <= 0) {
            interval = 5;
            return;
        }
        interval = ms;
    }

    /**
     * Rotates the view about the X axis from fromDegrees to toDegrees while shifting it vertically
     * by up to one view height. isOutgoing picks which end of the shift is zero, and isForward
     * picks its sign.
     */
    class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean isOutgoing;
        private final boolean isForward;
        private Camera camera;
        private float pivotX;
        private float pivotY;

        public FlipAnimation(float fromDegrees, float toDegrees, boolean isOutgoing, boolean isForward) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.isOutgoing = isOutgoing;
            this.isForward = isForward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The pivot is the bottom centre of the animated view. getWidth() is an int, so the
            // halving truncates, and width 101 gives pivotX 50.
            pivotY = getHeight();
            pivotX = getWidth() / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation over the accelerated time, so rotateIn (90 to 0) at time 0.5
            // gives 45 degrees.
            float degrees = fromDegrees + ((toDegrees - fromDegrees)
                    * interpolatedTime);
            float centerX = pivotX;
            float centerY = pivotY;
            Camera camera = this.camera;
            final int flag = isForward ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            // Save and restore keep each frame's camera state from building up on the previous
            // frame's.
            camera.save();

            if (isOutgoing) {// 向上翻滚效果
                // With isForward the offset goes from -pivotY at time 0 to 0 at time 1. With
                // height 100, time 0.5 gives -50.
                camera.translate(0.0f, centerY * flag * (interpolatedTime - 1), 0);
            } else {// 向上翻滚效果
                // The offset goes from 0 at time 0 to flag*pivotY at time 1, so it leaves the view
                // one height away.
                camera.translate(0.0f, centerY * flag * (interpolatedTime), 0);
            }

            camera.rotateX(degrees);
            camera.getMatrix(matrix);

            camera.restore();
            // Moving the pivot to the origin before the camera matrix, then back after, makes the
            // rotation happen about the bottom centre instead of the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    private Animation createAnimation(float fromDegrees, float toDegrees,
                                      boolean isOutgoing, boolean isForward) {
        Animation animation = new FlipAnimation(fromDegrees, toDegrees,
                isOutgoing, isForward);
        // Each transition takes one second. No fill-after means the view snaps back to identity
        // once the animation ends.
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

}
