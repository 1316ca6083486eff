/*
 * Reports the vertical scroll offset to a listener once a chosen sentinel view sits exactly at the
 * bottom of the visible area and scrolling has stopped there. Each onScrollChanged either posts or
 * cancels one shared Runnable on a Handler, and the Runnable fires only if the offset has not
 * moved since it was posted. setSentinel must be called before the first scroll, since
 * onScrollChanged reads the sentinel's size without a null check.
 */
package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Detect when the bottom of a ScrollView has been scrolled to.
 */

public class CustomScrollView extends ScrollView {

    public interface MyScrollListener {
        void hasVerticallyScrolled(int scrollPosition);
    }

    private MyScrollListener mScrollListener;
    // how far down have we scrolled
    private int mStoredVerticalScroll;

    private View mSentinel;

    private Handler mHandler = new Handler();

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVerticalScrollListener(MyScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public void setSentinel(View sentinelView) {
        mSentinel = sentinelView;
    }

    // runs on the UI thread
    private Runnable mScrollNotifier = new Runnable() {
        @Override
        public void run() {
           if (getScrollY() == mStoredVerticalScroll && mScrollListener != null) {
               mScrollListener.hasVerticallyScrolled(mStoredVerticalScroll);
           }
        }
    };


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        mStoredVerticalScroll = t;

        // Example: scrollY 400, height 800, sentinel height 50 and sentinel top 1150 give 400 +
        // 800 - 50 = 1150, so the notifier is posted.
        if (getScrollY() + getHeight() - mSentinel.getHeight() == mSentinel.getTop()) {
            mHandler.post(mScrollNotifier);
        } else {
            // we haven't gotten to the bottom yet
            mHandler.removeCallbacks(mScrollNotifier);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
