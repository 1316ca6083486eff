/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager. setViewPager fills the inner TabStrip with one TextView per page, and each tab's
 * click moves the pager to that tab's index. From then on the shared PageListener sends every
 * scroll position both to TabStrip, which redraws an underline placed between the current and the
 * next tab, and to scrollToTab, which keeps the current tab centred. A page selection marks only
 * the matching tab as selected. setDistributeEvenly takes effect only if called before
 * setViewPager, because the tabs' layout params are chosen while they are built.
 */
package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs for a ViewPager, one per page, titled by the adapter's getPageTitle.
 * Tapping a tab shows its page; the tab of the current page is selected and underlined, and the
 * underline follows the pager while it is swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sizes in dp and sp, turned into pixels with the display density where they are used; for
     * example, 16 dp at density 2.0 gives 32 px.
     */
    private static final int TAB_PADDING_HORIZONTAL_DP = 16;
    private static final int TAB_PADDING_VERTICAL_DP = 12;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_HEIGHT_DP = 3;

    /**
     * The scroll view's only child and the parent of every tab, so a tab's child index equals its
     * page index.
     */
    private final TabStrip mTabStrip;
    /**
     * Null until setViewPager is first called; it is kept so the listener can be taken off this
     * pager when another one is set.
     */
    private ViewPager mViewPager;
    /**
     * One listener instance for the whole lifetime, so removeOnPageChangeListener finds the same
     * object that addOnPageChangeListener added.
     */
    private final PageListener mPageListener = new PageListener();
    /**
     * Read only while setViewPager builds layout params; changing it afterwards does not re-lay
     * out existing tabs.
     */
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets evenly distributed tabs stretch over the whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // With fillViewport, MATCH_PARENT makes the strip at least as wide as the view, which
        // weighted tabs need in order to divide the visible width.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true, the tabs share the width equally. Call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Clearing first makes a repeated call replace the tabs instead of appending a second set.
        mTabStrip.removeAllViews();
        // Detaching from the previous pager stops its scrolls from moving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        // The pager must be non-null and must already have an adapter; otherwise the adapter's
        // getCount call below throws a NullPointerException.
        mViewPager.addOnPageChangeListener(mPageListener);

        PagerAdapter adapter = mViewPager.getAdapter();
        // The tabs reflect the adapter as it is at this moment; nothing here rebuilds them when
        // the adapter changes, so setViewPager has to be called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = createTabView(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the viewPager parameter captured for this call, together with the final
                    // copy of the loop index.
                    viewPager.setCurrentItem(position);
                }
            });
            // Evenly: width 0 with weight 1, so n tabs split the strip equally; for example, 3
            // tabs on a 360 px strip get 120 px each, padding included.
            LinearLayout.LayoutParams params = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabStrip.addView(tab, params);
        }
        // Places the underline under the current page before any scroll event arrives; offset 0
        // means no interpolation toward a neighbour.
        mTabStrip.onPageScrolled(mViewPager.getCurrentItem(), 0f);
        // Needed because onPageSelected fires only when the page changes, not for the page that is
        // already showing.
        markSelected(mViewPager.getCurrentItem());
    }

    private TextView createTabView(CharSequence title) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        // The cast truncates: 16 dp at density 1.5 gives 24 px, and 12 dp at 1.5 gives 18 px.
        int horizontal = (int) (TAB_PADDING_HORIZONTAL_DP * density);
        int vertical = (int) (TAB_PADDING_VERTICAL_DP * density);
        tab.setPadding(horizontal, vertical, horizontal, vertical);
        TypedValue background = new TypedValue();
        // Resolves the theme's touch-feedback background; with resolveRefs set to true, resourceId
        // names the final drawable.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        tab.setBackgroundResource(background.resourceId);
        return tab;
    }

    /**
     * Sets selected on the tab at position and clears it on every other tab; a position outside 0
     * to count-1 leaves no tab selected. The underline is painted with the tab's current text
     * colour, so it changes with the selected state wherever the text colour does.
     */
    private void markSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        // getChildAt gives null for a position with no tab, for example before setViewPager or
        // with an empty adapter, and then nothing scrolls.
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the current tab centred as far as the row allows.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Example: a tab with left 240 and width 120, offset 0.5, in a 360 px view gives x = 240 +
        // 60 - 120 = 180. HorizontalScrollView clamps scrollTo, so a negative x near the first tab
        // stops at the edge.
        scrollTo(x, 0);
    }

    /**
     * Continuous scroll positions drive the underline and the scrolling, discrete selections drive
     * the tabs' selected state, and scroll-state changes are ignored.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds the tabs and draws the underline, in the selected tab's text colour.
     */
    private static class TabStrip extends LinearLayout {

        /**
         * A single Paint, reused on every draw; only its colour is set for each frame.
         */
        private final Paint mIndicatorPaint = new Paint();
        /**
         * Fixed at construction, for example 3 dp at density 2.0 gives 6 px.
         */
        private final int mIndicatorHeight;
        /**
         * The page index and its fraction from 0 to 1 toward the next page, as last reported;
         * onDraw reads them.
         */
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the underline would never be
            // painted.
            setWillNotDraw(false);
            mIndicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            // Only stores the values and schedules a redraw; the actual placement happens in
            // onDraw.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Null when the strip has no tab at mPosition, for example an empty adapter, and then
            // no underline is drawn.
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            // Null at the last tab, where the underline stays under the current tab whatever the
            // offset.
            View next = getChildAt(mPosition + 1);
            if (mOffset > 0f && next != null) {
                // Slides the underline towards the next tab while the pager is between pages.
                left += mOffset * (next.getLeft() - left);
                // Example: current tab from 0 to 120, next tab from 120 to 300, offset 0.25 gives
                // left 30 and right 165, so the width also blends between the two tabs.
                right += mOffset * (next.getRight() - right);
            }
            // The cast holds because setViewPager adds only TextViews to the strip.
            mIndicatorPaint.setColor(((TextView) tab).getCurrentTextColor());
            // Covers the tab's interpolated horizontal span and the bottom mIndicatorHeight pixels
            // of the strip.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
