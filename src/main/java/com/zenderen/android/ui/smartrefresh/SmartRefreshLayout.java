/*
 * ViewGroup that lays a text header above and a text footer below one content child and moves all
 * three together by translationY. Touch events go through trackTouch and nested scrolls through
 * the onNested callbacks; both feed moveSpinner, which stores the offset in spinner and, during a
 * drag, picks the state from its size. On release, release either enters Refreshing or Loading and
 * animates the header or footer open, or animates back to 0; finishRefresh and finishLoadMore
 * later close it again. The state field decides whether a new pull may start.
 */
package com.zenderen.android.ui.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderen.android.ui.smartrefresh.api.RefreshHeader;
import com.zenderen.android.ui.smartrefresh.api.RefreshKernel;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;
import com.zenderen.android.ui.smartrefresh.listener.CoordinatorLayoutListener;
import com.zenderen.android.ui.smartrefresh.listener.OnLoadMoreListener;
import com.zenderen.android.ui.smartrefresh.listener.OnRefreshListener;
import com.zenderen.android.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.zenderen.android.ui.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenderen.android.ui.smartrefresh.util.DesignUtil;

/**
 * 下拉刷新、上拉加载更多的布局，包住一个内容View。
 * The content is pulled by a vertical drag that its scrollable view under the finger can no longer
 * follow, or through the nested scroll of a RecyclerView-like child. Released past the header
 * (footer) height, the layout enters Refreshing (Loading), calls the listeners and holds the
 * header (footer) open until finishRefresh (finishLoadMore); otherwise it springs back.
 * Load more is off until a load-more listener is set or setEnableLoadMore(true).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds that animateSpinner takes to slide to the open or closed position.
     */
    private static final int ANIMATION_DURATION = 250;

    private final HeaderView header;
    private final TextView footer;
    /**
     * Header and footer heights in px, 60 dp and 50 dp scaled by density; they are also the pull
     * distances that arm refresh and load.
     */
    private final int headerHeight;
    private final int footerHeight;
    /**
     * A pull is clamped to three header heights; at density 2 the header is 120 px, so spinner
     * stays between -360 and 360.
     */
    private final int maxDragHeight;
    /**
     * A move shorter than this from the down point never starts a drag, so taps still reach the
     * content.
     */
    private final int touchSlop;

    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore;
    private boolean enableNestedScroll = true;
    /**
     * Set by DesignUtil's listener when the content is a CoordinatorLayout: its AppBarLayout is
     * fully expanded (top) or fully collapsed (bottom).
     */
    private boolean coordinatorTop = true;
    private boolean coordinatorBottom = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    /**
     * How far the content is moved: above 0 the header shows, below 0 the footer.
     */
    private int spinner;
    /**
     * The running slide, kept so that a new drag, nested scroll or animation can cancel it first.
     */
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * Set once a move passes the start test; onInterceptTouchEvent returns it, which takes the
     * rest of the gesture from the child.
     */
    private boolean dragging;
    /**
     * The side a drag started on: true pulls the header, false the footer.
     */
    private boolean pullingDown;
    /**
     * True while a nested scroll is accepted, so onInterceptTouchEvent does not track the same
     * gesture a second time.
     */
    private boolean nestedScrolling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        maxDragHeight = headerHeight * 3;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are added first, as children 0 and 1, so content inflated or added
        // later comes after them, and getContent finds it by excluding these two.
        header = new HeaderView(context);
        footer = new TextView(context);
        styleStateText(header);
        styleStateText(footer);
        addView(header);
        addView(footer);
        // Sets the idle texts here, since setState changes text only on a change and state already
        // starts as None.
        updateStateText();
    }

    private static void styleStateText(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * The content is the one child that is neither the header nor the footer.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        // With no content child, canPullDown and canPullUp return false, so a touch drag never
        // starts.
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            // DesignUtil gets a callback that updates coordinatorTop and coordinatorBottom; until
            // it fires, both stay true and do not block pulls.
            DesignUtil.checkCoordinatorLayout(content, this, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean isTop, boolean blockFling) {
                    coordinatorTop = isTop;
                    // The second value feeds coordinatorBottom, which gates pull-up in canPullUp
                    // and onNestedScroll.
                    coordinatorBottom = blockFling;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            // Only the content is measured against the parent's specs; its size plus padding sets
            // this layout's size, and header and footer then get exactly the inner width and their
            // fixed heights.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(innerWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(innerWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = content.getBottom();
        }
        // Header above and footer below the content, out of sight until the content moves.
        header.layout(left, top - headerHeight, left + header.getMeasuredWidth(), top);
        // Both lie outside this layout's bounds, where the default child clipping hides them; a
        // spinner of headerHeight moves the header fully into view.
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footerHeight);
    }

    // ------------------------------------ touch ------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the rest of the gesture from the child, which gets a CANCEL.
        return !nestedScrolling && trackTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached only when no child took the touch, so the gesture is tracked here from DOWN.
        trackTouch(ev);
        // Returning true while enabled keeps the MOVE and UP events of a gesture that began on an
        // empty area coming here.
        return isEnabled();
    }

    /**
     * @return whether the gesture is now pulling the header or footer
     */
    private boolean trackTouch(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // lastY is set here and again when the drag starts, so the distance covered within
                // the slop never moves the spinner.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging) {
                    float dy = y - downY;
                    // A drag starts only for a mostly vertical move past the slop toward a side
                    // that may be pulled: with slop 16, moving 20 px down and 5 px across over a
                    // list already at its top starts pulling the header.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                            && (dy > 0 ? canPullDown() : canPullUp())) {
                        dragging = true;
                        pullingDown = dy > 0;
                        lastY = y;
                        // Cancelling a slide back to 0 lets the finger catch the content where it
                        // is.
                        stopAnimation();
                    }
                } else {
                    // Spinner 40 and a finger moved 30 px further down give 40 + 15 = 55; the
                    // clamp below keeps the sign of the side the drag began on.
                    float value = spinner + (y - lastY) * DRAG_RATE;
                    lastY = y;
                    // A drag stays on the side it started on.
                    moveSpinner(pullingDown ? clamp(value, 0, maxDragHeight) : clamp(value, -maxDragHeight, 0), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return dragging;
    }

    private boolean canPullDown() {
        View content = getContent();
        // The down point is moved into the content's coordinates, translation included, and the
        // view under it is asked; pulling down needs state None and nothing left to scroll toward
        // the top.
        return state == RefreshState.None && coordinatorTop && content != null
                && !canScroll(content, downX - content.getLeft(), downY - content.getTop() - content.getTranslationY(), -1);
    }

    private boolean canPullUp() {
        View content = getContent();
        // Pulling up also needs load more enabled, and nothing left to scroll toward the end.
        return enableLoadMore && state == RefreshState.None && coordinatorBottom && content != null
                && !canScroll(content, downX - content.getLeft(), downY - content.getTop() - content.getTranslationY(), 1);
    }

    /**
     * Whether the view at (x, y), in view's own coordinates, or a view it holds there can still
     * scroll vertically in the direction (-1 up to earlier content, 1 down).
     */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, so the topmost visible child under the point
            // decides, and only that branch is searched further.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The parent's scroll is added and the child's position and translation are
                // subtracted: x 100 in an unscrolled group with a child at left 40 becomes 60.
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    // -------------------------------- nested scroll --------------------------------

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and only in state None, so none start during
        // a refresh, a load or a pull.
        return enableNestedScroll && isEnabled() && state == RefreshState.None
                && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedScrolling = true;
        // Cancelling a slide lets the nested scroll carry on from the current offset.
        stopAnimation();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A pulled header (footer) is pushed back before the child scrolls again.
        if (isIdle() && ((spinner > 0 && dy > 0) || (spinner < 0 && dy < 0))) {
            // Spinner 50 and a child scroll of dy 20 give value 30, consuming 20; with dy 80 the
            // value stops at 0 and only 50 is consumed, so the child scrolls the other 30.
            int value = spinner > 0 ? Math.max(0, spinner - dy) : Math.min(0, spinner - dy);
            consumed[1] = spinner - value;
            moveSpinner(value, true);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // What the child could not scroll pulls the header (above its top) or footer (below its end).
        if (!isIdle()) {
            return;
        }
        // A negative dyUnconsumed means the child is at its top while the finger still pulls down;
        // 40 px left over moves the spinner 20 px further.
        if (dyUnconsumed < 0 && spinner >= 0 && coordinatorTop) {
            moveSpinner(clamp(spinner - dyUnconsumed * DRAG_RATE, 0, maxDragHeight), true);
        } else if (dyUnconsumed > 0 && spinner <= 0 && enableLoadMore && coordinatorBottom) {
            moveSpinner(clamp(spinner - dyUnconsumed * DRAG_RATE, -maxDragHeight, 0), true);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        nestedScrolling = false;
        // A nested pull is ended like a touch drag once the child stops scrolling.
        if (isIdle() && spinner != 0) {
            release();
        }
    }

    // ------------------------------------ moving ------------------------------------

    /**
     * Neither refreshing nor loading, so the header and footer may be pulled.
     */
    private boolean isIdle() {
        // The pull and release states count as idle, so only a running refresh or load is
        // excluded.
        return state != RefreshState.Refreshing && state != RefreshState.Loading;
    }

    private static int clamp(float value, int min, int max) {
        // The cast after clamping truncates toward zero: 12.7 gives 12 and -12.7 gives -12.
        return (int) Math.max(min, Math.min(max, value));
    }

    private void moveSpinner(int value, boolean isDragging) {
        // The previous value lets the listener below also hear the move that takes the header back
        // to 0.
        int old = spinner;
        spinner = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
        // Only user moves change the state: with a 120 px header, 80 px is PullDownToRefresh and
        // 130 px is ReleaseToRefresh. Animations pass false, so sliding keeps Refreshing, Loading
        // or None as they are.
        if (isDragging) {
            if (value > 0) {
                setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (value < 0) {
                setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                setState(RefreshState.None);
            }
        }
        // The listener hears header moves while the header is out and once more as it returns;
        // offset is 0 on the footer side, and the percent is offset over headerHeight, so 90 of
        // 120 px gives 0.75.
        if (multiPurposeListener != null && (value > 0 || old > 0)) {
            int offset = Math.max(value, 0);
            multiPurposeListener.onHeaderMoving(header, isDragging, offset / (float) headerHeight, offset, headerHeight, maxDragHeight - headerHeight);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateSpinner(int target) {
        stopAnimation();
        // Animates from the current offset, so a release at 200 px slides back 80 px to the 120 px
        // open position over 250 ms.
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void release() {
        // The state set by the last drag move decides: past the threshold the header or footer
        // opens, otherwise the state returns to None and the content slides back.
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void startRefresh() {
        // The state is set before the listeners run, so a listener that calls finishRefresh at
        // once finds Refreshing and closes the header again.
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        // Repeated equal states from drag moves do not rewrite the texts.
        if (this.state != state) {
            this.state = state;
            updateStateText();
        }
    }

    private void updateStateText() {
        // Each active state changes only its own side's text; None and the pull states reset both,
        // so going from ReleaseToRefresh back to PullDownToRefresh restores the header's idle
        // text.
        switch (state) {
            case ReleaseToRefresh:
                header.setText("释放立即刷新");
                break;
            case Refreshing:
                header.setText("正在刷新...");
                break;
            case ReleaseToLoad:
                footer.setText("释放立即加载");
                break;
            case Loading:
                footer.setText("正在加载...");
                break;
            default:
                header.setText("下拉刷新");
                footer.setText("上拉加载更多");
                break;
        }
    }

    // ------------------------------------ api ------------------------------------

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Ends only a running refresh; at any other time the call does nothing.
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // Turning load more off does not end a load already running; finishLoadMore still does.
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Also turns load more on.
     */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = true;
        return this;
    }

    /**
     * Sets both listeners, which turns load more on.
     */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /**
     * Gets refresh, load more and the header's moves; it does not turn load more on.
     */
    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /**
     * 默认的刷新头部：按状态显示文字
     */
    private static class HeaderView extends TextView implements RefreshHeader {
        HeaderView(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
