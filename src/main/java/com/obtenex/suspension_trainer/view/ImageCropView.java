package com.obtenex.suspension_trainer.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image fitted into the view with a crop rectangle over it. The rectangle keeps the
 * aspect ratio given to setAspectRatio; one finger moves it and a pinch resizes it, always inside
 * the image. getCroppedImage cuts the rectangle out of the loaded bitmap.
 * <p>
 * The image is loaded downscaled (by powers of two) so neither side is larger than the screen's
 * longer side; getViewBitmap returns that loaded bitmap and the crop is at its resolution.
 */
public class ImageCropView extends View {

    private static final float MIN_CROP_SIZE_DP = 48f;
    private static final int DIM_COLOR = 0x99000000;

    private Bitmap mBitmap;
    private int mAspectX;
    private int mAspectY;
    // Crop rectangle in bitmap pixels.
    private final RectF mCropRect = new RectF();

    // Maps bitmap pixels to view pixels (fit centre).
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mViewRect = new RectF();
    private final RectF mImageRect = new RectF();

    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDimPaint.setColor(DIM_COLOR);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Loads the image at a file path, or at a content: or file: Uri string. The crop rectangle is
     * reset to the centre of the new image.
     */
    public void setImageFilePath(String path) {
        mBitmap = decodeSampledBitmap(path);
        resetCropRect();
        updateMatrix();
        invalidate();
    }

    /**
     * Fixes the crop rectangle to aspectX:aspectY and puts the largest such rectangle that fits
     * in the centre of the image.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        resetCropRect();
        invalidate();
    }

    /**
     * True while a pinch is resizing the crop rectangle.
     */
    public boolean isChangingScale() {
        return mScaleDetector.isInProgress();
    }

    /**
     * The part of the loaded bitmap under the crop rectangle, null when no image is loaded.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.round(mCropRect.left);
        int top = Math.round(mCropRect.top);
        int width = Math.round(mCropRect.width());
        int height = hasAspectRatio() ? Math.round((float) width * mAspectY / mAspectX)
                : Math.round(mCropRect.height());
        width = Math.min(width, mBitmap.getWidth() - left);
        height = Math.min(height, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /**
     * The whole bitmap as loaded for display.
     */
    public Bitmap getViewBitmap() {
        return mBitmap;
    }

    private boolean hasAspectRatio() {
        return mAspectX > 0 && mAspectY > 0;
    }

    private Bitmap decodeSampledBitmap(String path) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":")
                    || path.startsWith(ContentResolver.SCHEME_FILE + ":")) {
                in = getContext().getContentResolver().openInputStream(Uri.parse(path));
            } else {
                in = new FileInputStream(path);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    private void resetCropRect() {
        if (mBitmap == null) {
            return;
        }
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();
        float cropWidth = width;
        float cropHeight = height;
        if (hasAspectRatio()) {
            cropHeight = width * mAspectY / mAspectX;
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = height * mAspectX / mAspectY;
            }
        }
        mCropRect.set((width - cropWidth) / 2f, (height - cropHeight) / 2f,
                (width + cropWidth) / 2f, (height + cropHeight) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        mMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        mScale = Math.min((float) viewWidth / mBitmap.getWidth(), (float) viewHeight / mBitmap.getHeight());
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(getPaddingLeft() + (viewWidth - mBitmap.getWidth() * mScale) / 2f,
                getPaddingTop() + (viewHeight - mBitmap.getHeight() * mScale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);
        mMatrix.mapRect(mViewRect, mCropRect);
        // Dims the image around the crop rectangle.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mViewRect.top, mDimPaint);
        canvas.drawRect(mImageRect.left, mViewRect.bottom, mImageRect.right, mImageRect.bottom, mDimPaint);
        canvas.drawRect(mImageRect.left, mViewRect.top, mViewRect.left, mViewRect.bottom, mDimPaint);
        canvas.drawRect(mViewRect.right, mViewRect.top, mImageRect.right, mViewRect.bottom, mDimPaint);
        canvas.drawRect(mViewRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    moveCropRect((event.getX() - mLastX) / mScale, (event.getY() - mLastY) / mScale);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue from the finger that stays down, so the rectangle does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
        }
        return true;
    }

    /**
     * Moves the rectangle by (dx, dy) bitmap pixels, stopping at the image edges.
     */
    private void moveCropRect(float dx, float dy) {
        dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
        dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
        mCropRect.offset(dx, dy);
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float width = mCropRect.width();
            float height = mCropRect.height();
            // Largest size that still fits the image at the current ratio.
            float maxFactor = Math.min(mBitmap.getWidth() / width, mBitmap.getHeight() / height);
            float minSize = MIN_CROP_SIZE_DP * getResources().getDisplayMetrics().density / mScale;
            float minFactor = Math.min(1f, minSize / Math.min(width, height));
            float factor = Math.max(minFactor, Math.min(detector.getScaleFactor(), maxFactor));

            float centerX = mCropRect.centerX();
            float centerY = mCropRect.centerY();
            float newWidth = width * factor;
            float newHeight = height * factor;
            mCropRect.set(centerX - newWidth / 2f, centerY - newHeight / 2f,
                    centerX + newWidth / 2f, centerY + newHeight / 2f);
            // Pushes the grown rectangle back inside the image.
            mCropRect.offset(Math.max(0, -mCropRect.left) - Math.max(0, mCropRect.right - mBitmap.getWidth()),
                    Math.max(0, -mCropRect.top) - Math.max(0, mCropRect.bottom - mBitmap.getHeight()));
            invalidate();
            return true;
        }
    }
}
