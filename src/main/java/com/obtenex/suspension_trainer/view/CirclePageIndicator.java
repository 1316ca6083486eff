/*
 * Draws a row of dots, one per page of a ViewPager, with the current page's dot filled.
 * setViewPager must be called before any dots appear: it registers this view as a page listener
 * and reads the starting page. The pager's adapter count sets both the measured width and the
 * number of dots drawn. Each page selection updates the current index and redraws.
 */
package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the dot of the current page filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Sizes are in dp and turned into pixels with the display density in the constructor; at
     * density 2 the radius is 8px and the stroke 2px.
     */
    private static final float RADIUS_DP = 4f;
    private static final float STROKE_DP = 1f;

    private final float mRadius;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    /**
     * Index of the filled dot; only setViewPager and onPageSelected change it.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STROKE_DP * density);
        mStrokePaint.setColor(Color.WHITE);
    }

    /**
     * Follows the pager through addOnPageChangeListener, so the pager's other listeners stay.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The measured width depends on the page count, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * With no pager or no adapter the count is 0, so onMeasure sizes only padding, stroke and one
     * dot height, and onDraw draws nothing.
     */
    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages at radius 8 give 3*32 - 16 = 80, plus the stroke and the horizontal
        // padding.
        int count = getPageCount();
        float stroke = mStrokePaint.getStrokeWidth();
        // Dots are 2 radii wide with 2 radii between them.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + stroke
                + Math.max(0, count * 4 * mRadius - 2 * mRadius));
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + stroke + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 4 * mRadius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the row in the content area. With 3 pages and radius 8 the step is 32, so the
        // dots sit at centre-32, centre and centre+32.
        float firstX = getPaddingLeft() + contentWidth / 2f - (count - 1) * step / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            float cx = firstX + i * step;
            // The fill is drawn before the outline so the stroke stays on top.
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mFillPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        }
    }

    /**
     * Scroll offsets are ignored, so the filled dot jumps only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
