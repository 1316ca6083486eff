package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that tells a listener when its last row is fully shown, to load the next
 * page. It reports once per number of groups, so the next report needs the group count to change
 * first (a page arrived or the list was reloaded). The check runs from onScrollChanged, which the
 * list calls after each scroll step and layout, so setOnScrollListener stays free for callers.
 */
public class ScrollListView extends ExpandableListView {

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    private OnBottomReachedListener mOnBottomReachedListener;
    // Group count when the bottom was last reported, -1 before the first report.
    private int mReportedGroupCount = -1;

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        mOnBottomReachedListener = onBottomReachedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mOnBottomReachedListener == null || adapter == null) {
            return;
        }
        int groupCount = adapter.getGroupCount();
        int count = getCount();
        if (groupCount == mReportedGroupCount || count == 0 || getLastVisiblePosition() != count - 1) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        if (last != null && last.getBottom() <= getHeight() - getPaddingBottom()) {
            mReportedGroupCount = groupCount;
            mOnBottomReachedListener.onBottomReached();
        }
    }
}
