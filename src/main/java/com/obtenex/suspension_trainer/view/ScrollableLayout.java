package com.obtenex.suspension_trainer.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.obtenex.suspension_trainer.listener.CanScrollVerticallyDelegate;
import com.obtenex.suspension_trainer.listener.CloseUpAlgorithm;
import com.obtenex.suspension_trainer.listener.CloseUpAnimatorConfigurator;
import com.obtenex.suspension_trainer.listener.CloseUpIdleAnimationTime;
import com.obtenex.suspension_trainer.listener.OnScrollChangedListener;

/**
 * A layout whose header scrolls away before the content below it scrolls.
 * <p>
 * The children are stacked top to bottom. The first child is the header; its height (with
 * margins) is the maximum scroll, maxY. The last child gets the height left under the children
 * between (e.g. the tabs), so at maxY it fills the layout. A vertical drag scrolls this layout
 * until the header is gone, then hands the same gesture to the content; dragging back, the content
 * (as the CanScrollVerticallyDelegate reports it) scrolls back to its top first, then the header
 * comes back. A drag that starts on the draggable view always moves the layout.
 * <p>
 * Every change of the scroll position is reported as onScrollChanged(y, oldY, maxY).
 * <p>
 * When a CloseUpAlgorithm is set, the layout settles where it chooses after a release: with a
 * scroll over CloseUpIdleAnimationTime's duration and CloseUpAnimatorConfigurator's settings (e.g.
 * helper.InterpolatorCloseUpAnimatorConfigurator) after a slow release, or after a fling.
 */
public class ScrollableLayout extends FrameLayout {

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private View mDraggableView;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnScrollChangedListener mOnScrollChangedListener;
    private CloseUpAlgorithm mCloseUpAlgorithm;
    private CloseUpIdleAnimationTime mCloseUpIdleAnimationTime;
    private CloseUpAnimatorConfigurator mCloseUpAnimatorConfigurator;
    private ObjectAnimator mCloseUpAnimator;

    private int mMaxScrollY;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    // Set once the drag has passed the touch slop; mVerticalGesture tells which way it went.
    private boolean mGestureDecided;
    private boolean mVerticalGesture;
    private boolean mTouchOnDraggable;
    // True while this layout, not a child, follows the finger.
    private boolean mSelfDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * A drag that starts on this view moves the layout whatever the content's position.
     */
    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    /**
     * Tells whether the content under the header can still scroll; asked with -1 (towards its
     * top) before the header is brought back.
     */
    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    /**
     * Called with (y, oldY, maxY) on every scroll change.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * Friction of the layout's own flings (see OverScroller.setFriction).
     */
    public void setFriction(float friction) {
        mScroller.setFriction(friction);
    }

    public void setCloseUpAlgorithm(CloseUpAlgorithm closeUpAlgorithm) {
        mCloseUpAlgorithm = closeUpAlgorithm;
    }

    public void setCloseUpIdleAnimationTime(CloseUpIdleAnimationTime closeUpIdleAnimationTime) {
        mCloseUpIdleAnimationTime = closeUpIdleAnimationTime;
    }

    public void setCloseUpAnimatorConfigurator(CloseUpAnimatorConfigurator configurator) {
        mCloseUpAnimatorConfigurator = configurator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int count = getChildCount();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int headerHeight = 0;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            if (i == count - 1 && count > 1) {
                // The last child fills what the others below the header leave.
                int childHeight = Math.max(0, innerHeight - used - params.topMargin - params.bottomMargin);
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin,
                        params.width);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST), 0);
                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                if (i == 0) {
                    headerHeight = childHeight;
                } else {
                    used += childHeight;
                }
            }
        }
        mMaxScrollY = headerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = getPaddingLeft() + params.leftMargin;
            y += params.topMargin;
            child.layout(childLeft, y, childLeft + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + params.bottomMargin;
        }
        if (getScrollY() > mMaxScrollY) {
            scrollTo(0, mMaxScrollY);
        }
    }

    /**
     * Keeps the scroll between 0 and maxY.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                if (mCloseUpAnimator != null) {
                    mCloseUpAnimator.cancel();
                    mCloseUpAnimator = null;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                mLastY = mDownY;
                mGestureDecided = false;
                mVerticalGesture = false;
                mSelfDragging = false;
                mTouchOnDraggable = isOnDraggableView(event);
                super.dispatchTouchEvent(event);
                // Keep receiving the gesture even when no child wants it.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mGestureDecided) {
                    float dx = Math.abs(event.getX() - mDownX);
                    float dy = Math.abs(event.getY() - mDownY);
                    if (dx < mTouchSlop && dy < mTouchSlop) {
                        return super.dispatchTouchEvent(event);
                    }
                    mGestureDecided = true;
                    mVerticalGesture = dy > dx;
                }
                if (!mVerticalGesture) {
                    return super.dispatchTouchEvent(event);
                }
                int deltaY = Math.round(mLastY - event.getY());
                mLastY = event.getY();
                if (deltaY == 0 ? mSelfDragging : shouldScrollSelf(deltaY)) {
                    if (!mSelfDragging) {
                        mSelfDragging = true;
                        sendToChildren(event, MotionEvent.ACTION_CANCEL);
                    }
                    scrollTo(0, getScrollY() + deltaY);
                    return true;
                }
                if (mSelfDragging) {
                    // The layout is at its limit: the children get the rest of the gesture as
                    // if it started here.
                    mSelfDragging = false;
                    sendToChildren(event, MotionEvent.ACTION_DOWN);
                    return true;
                }
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean selfDragging = mSelfDragging;
                mSelfDragging = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = -Math.round(mVelocityTracker.getYVelocity());
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (selfDragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        settle(velocity);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(event);

            default:
                if (mSelfDragging) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * deltaY &gt; 0 moves the header away, deltaY &lt; 0 brings it back.
     */
    private boolean shouldScrollSelf(int deltaY) {
        if (deltaY > 0) {
            return getScrollY() < mMaxScrollY;
        }
        if (getScrollY() <= 0) {
            return false;
        }
        return mTouchOnDraggable || mCanScrollVerticallyDelegate == null
                || !mCanScrollVerticallyDelegate.canScrollVertically(-1);
    }

    private boolean isOnDraggableView(MotionEvent event) {
        if (mDraggableView == null || mDraggableView.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect(0, 0, mDraggableView.getWidth(), mDraggableView.getHeight());
        offsetDescendantRectToMyCoords(mDraggableView, rect);
        rect.offset(0, Math.round(mDraggableView.getTranslationY()));
        return rect.contains((int) event.getX(), (int) event.getY() + getScrollY());
    }

    private void sendToChildren(MotionEvent event, int action) {
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    /**
     * After the layout's own drag: a fling continues it, and a CloseUpAlgorithm, if set, picks the
     * final position.
     */
    private void settle(int velocity) {
        int startY = getScrollY();
        boolean fling = Math.abs(velocity) >= mMinFlingVelocity;
        if (mCloseUpAlgorithm == null) {
            if (fling) {
                mScroller.fling(0, startY, 0, velocity, 0, 0, 0, mMaxScrollY);
                ViewCompat.postInvalidateOnAnimation(this);
            }
            return;
        }
        if (fling) {
            // Scrolling up means towards the top, as in canScrollVertically(-1).
            int finalY = mCloseUpAlgorithm.getFlingFinalY(this, velocity < 0, Math.abs(velocity),
                    startY, mMaxScrollY);
            mScroller.startScroll(0, startY, 0, finalY - startY);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            int finalY = mCloseUpAlgorithm.getIdleFinalY(this, startY, mMaxScrollY);
            if (finalY == startY) {
                return;
            }
            mCloseUpAnimator = ObjectAnimator.ofInt(this, "scrollY", startY, finalY);
            if (mCloseUpIdleAnimationTime != null) {
                mCloseUpAnimator.setDuration(
                        mCloseUpIdleAnimationTime.compute(this, Math.abs(velocity), startY, finalY));
            }
            if (mCloseUpAnimatorConfigurator != null) {
                mCloseUpAnimatorConfigurator.configure(mCloseUpAnimator);
            }
            mCloseUpAnimator.start();
        }
    }
}
