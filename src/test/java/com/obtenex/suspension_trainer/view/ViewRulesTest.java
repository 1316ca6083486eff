/*
 * Drives three custom views under Robolectric with native graphics, so drawn pixels can be read
 * back: a crop view that cuts a saved bitmap to an aspect ratio, an expandable list that reports
 * reaching its last row, and a layout that scrolls a header away before passing the drag to its
 * list. Each test builds its view in code and forces a measure and layout pass through the shared
 * helper, because no view here is attached to a window.
 */
package com.obtenex.suspension_trainer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obtenex.suspension_trainer.listener.CanScrollVerticallyDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Rules inside the custom views that the crop, feed paging and profile screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewRulesTest {

    /**
     * Robolectric's application context; its cache directory holds the PNG that the crop test
     * hands to the view by path.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view takes the given size
     * without a parent; the tests call it again after each change that needs a new layout pass.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void cropKeepsTheAspectRatioAndCutsTheRightPixels() throws Exception {
        // 200x100: left half red, right half blue.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);
        // The crop view reads a file path rather than a bitmap, so the source is saved first as a
        // lossless PNG that keeps the exact red and blue values the pixel checks compare against.
        File file = new File(mContext.getCacheDir(), "crop-source.png");
        FileOutputStream out = new FileOutputStream(file);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ImageCropView view = new ImageCropView(mContext);
        // The view is 400x400, larger than the 200x100 image, yet the crops below come back sized
        // in image pixels.
        layout(view, 400, 400);
        view.setImageFilePath(file.getAbsolutePath());
        view.setAspectRatio(10, 10);

        // At 10:10 on a 100 px tall image, the largest square is 100x100, limited by the height.
        Bitmap square = view.getCroppedImage();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // Centred: image columns 50..149, so the cut is half red, half blue.
        assertEquals(Color.RED, square.getPixel(49, 50));
        // Crop column 49 is image column 99, the last red one; crop column 50 is image column 100,
        // the first blue one.
        assertEquals(Color.BLUE, square.getPixel(50, 50));

        // At 3:2 with height 100 the width is 150; centred in 200 columns, the crop runs from
        // column 25 to column 174.
        view.setAspectRatio(3, 2);
        Bitmap wide = view.getCroppedImage();
        assertEquals(150, wide.getWidth());
        assertEquals(100, wide.getHeight());
        // Crop column 74 maps to image column 99 and crop column 75 to image column 100, the same
        // red and blue edge as in the square.
        assertEquals(Color.RED, wide.getPixel(74, 10));
        assertEquals(Color.BLUE, wide.getPixel(75, 10));
    }

    @Test
    public void scrollListViewReportsItsBottomOncePerReaching() {
        // One-element arrays let the anonymous adapter and listener read and change counts that
        // the test also changes, which plain locals captured by an inner class could not allow.
        final int[] groups = {20};
        final int[] reports = {0};
        ScrollListView list = new ScrollListView(mContext);
        list.setAdapter(new BaseExpandableListAdapter() {
            @Override public int getGroupCount() { return groups[0]; }
            @Override public int getChildrenCount(int g) { return 0; }
            @Override public Object getGroup(int g) { return g; }
            @Override public Object getChild(int g, int c) { return null; }
            @Override public long getGroupId(int g) { return g; }
            @Override public long getChildId(int g, int c) { return c; }
            @Override public boolean hasStableIds() { return true; }
            @Override public boolean isChildSelectable(int g, int c) { return false; }
            @Override public View getChildView(int g, int c, boolean last, View v, ViewGroup p) { return null; }
            @Override
            public View getGroupView(int g, boolean expanded, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                // Each group row is 100 px tall, so the 500 px list shows five rows and row 19
                // starts off screen.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        list.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                reports[0]++;
            }
        });

        layout(list, 400, 500);
        // Only rows 0 to 4 are on screen, so nothing has been reported yet.
        assertEquals(0, reports[0]);

        list.setSelection(19);
        // setSelection takes effect on the next layout pass, so layout runs again before the last
        // visible position is read.
        layout(list, 400, 500);
        assertEquals(19, list.getLastVisiblePosition());
        assertEquals(1, reports[0]);
        // Still at the bottom, no new rows: no second report.
        list.requestLayout();
        layout(list, 400, 500);
        assertEquals(1, reports[0]);

        // A page arrives: the bottom is reported again once it is reached.
        groups[0] = 30;
        ((BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
        // Lays out the 30 groups before scrolling, so the new rows exist when row 29 is selected.
        layout(list, 400, 500);
        list.setSelection(29);
        layout(list, 400, 500);
        assertEquals(29, list.getLastVisiblePosition());
        // The second report comes only once row 29, the new last row, is visible.
        assertEquals(2, reports[0]);
    }

    @Test
    public void scrollableLayoutScrollsTheHeaderAwayBeforeTheList() {
        ScrollableLayout layout = new ScrollableLayout(mContext);
        View header = new View(mContext);
        View tabs = new View(mContext);
        final ScrollView list = new ScrollView(mContext);
        View content = new View(mContext);
        // 2000 px of content in a 750 px ScrollView leaves 1250 px that the list can still scroll.
        content.setMinimumHeight(2000);
        list.addView(content);
        layout.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        layout.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        layout.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The drag below starts at y 700, inside the list, not on these tabs.
        layout.setDraggableView(tabs);
        // The layout asks through this delegate whether the list can still scroll, here forwarded
        // to ScrollView.canScrollVertically.
        layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return list.canScrollVertically(direction);
            }
        });
        // The expected 750 is 800 less the 50 px tabs; the 200 px header is not taken off.
        layout(layout, 400, 800);
        // The list fills what is left under the tabs once the header is gone.
        assertEquals(750, list.getHeight());

        // One upward drag of 500 px, in 10 px steps, starting on the list.
        long downTime = SystemClock.uptimeMillis();
        float y = 700;
        // Every event shares this down time and later events are 10 ms apart, so all of them form
        // one gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 200, y, 0));
        for (int i = 1; i <= 50; i++) {
            y -= 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, MotionEvent.ACTION_MOVE, 200, y, 0));
            // Checked on every step: while the layout's own scroll is below the 200 px header
            // height, the list must not have moved.
            if (layout.getScrollY() < 200) {
                assertEquals("the list waits until the header is gone", 0, list.getScrollY());
            }
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 510, MotionEvent.ACTION_UP, 200, y, 0));

        // The layout stops exactly at the header height, 200, and scrolls no further.
        assertEquals(200, layout.getScrollY());
        // The 500 px drag less the 200 px taken by the header leaves up to 300 for the list, and
        // the check asks only for more than 200.
        assertTrue("the rest of the drag scrolls the list", list.getScrollY() > 200);
    }
}
