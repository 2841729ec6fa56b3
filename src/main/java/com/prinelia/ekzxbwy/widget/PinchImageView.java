/*
 * Shows a drawable that can be pinched to zoom and dragged, using the MATRIX scale type. The drawn
 * matrix is the base fit-center matrix followed by the user matrix. onScale and onTouchEvent
 * change only the user matrix. applyMatrix then rebuilds the drawn matrix, shifts the user matrix
 * so the image stays in bounds, and hands the result to ImageView. A new drawable or size resets
 * both matrices, which drops any zoom.
 */
package com.prinelia.ekzxbwy.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 类描述：可双指缩放、拖动的图片。图片先居中适配视图，放大后可拖动，单击仍然触发点击事件。
 */
public class PinchImageView extends ImageView {

    /**
     * Upper bound on the user matrix's scale, relative to the fitted size, so 4 means four times
     * the fitted image.
     */
    private static final float MAX_SCALE = 4f;

    /** 居中适配的矩阵 */
    private Matrix mBaseMatrix;
    /** 用户缩放、拖动的矩阵 */
    private Matrix mSuppMatrix;
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps each step so the user scale stays between 1 and 4. At scale 3 a factor of
                // 2 becomes 4/3, and at scale 1.2 a factor of 0.5 becomes 1/1.2.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap with no movement reaches the view's OnClickListener through performClick.
                return performClick();
            }
        });
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时字段尚未初始化
        if (mBaseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the fit for the new content size, which also discards the user's zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 以所有手指的中心点拖动
        float x = 0, y = 0;
        int count = event.getPointerCount();
        // Index of the finger being lifted. Leaving it out makes the stored centroid match what
        // the next MOVE will report.
        int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int used = 0;
        for (int i = 0; i < count; i++) {
            if (i == up) continue;
            x += event.getX(i);
            y += event.getY(i);
            used++;
        }
        if (used > 0) {
            x /= used;
            y /= used;
        }
        // Pans only while zoomed, outside a pinch, and with the same finger count as the last
        // event, so adding or removing a finger never makes the image jump. Example: fingers at
        // (0,0) and (100,0) give (50,0); lifting the second stores (0,0) with count 1, and the
        // next MOVE pans from there.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && used == mLastPointerCount
                && !mScaleDetector.isInProgress() && getScale() > 1f) {
            mSuppMatrix.postTranslate(x - mLastX, y - mLastY);
            applyMatrix();
        }
        mLastX = x;
        mLastY = y;
        mLastPointerCount = used;
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Scale of the user matrix alone, so 1 means the fitted size whatever the drawable's real
        // size.
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a sized drawable, or before layout, the base matrix stays identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 限制图片不越出边界：比视图小时居中，比视图大时不留空白
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = offset(rect.left, rect.right, width);
            float dy = offset(rect.top, rect.bottom, height);
            if (dx != 0 || dy != 0) {
                // The correction also goes into the user matrix, so it carries over into the next
                // gesture.
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(mDrawMatrix);
    }

    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            // Example in a 100-wide view: an image 50 wide at left 10 shifts by 15 to sit
            // centered. One 200 wide at left 20 shifts by -20. One spanning -150 to 50 shifts by
            // 50, so its right edge meets 100.
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
