package belviza.x5_gesture.listener;

import android.view.ScaleGestureDetector;

import belviza.x5_gesture.detector.MADGestureScaleDetector;

/**
 * @details 缩放手势监听器
 * <p>
 * Keeps the pinch scale (1 at the start) across gestures and reports it, kept inside the range
 * when one is set.
 */
public class MADScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private MADGestureScaleDetector.OnScaleListener mOnScaleListener;
    private boolean hasRange;
    private float mMinScale;
    private float mMaxScale;
    private float mScale = 1f;

    public void setOnScaleListener(MADGestureScaleDetector.OnScaleListener listener) {
        mOnScaleListener = listener;
    }

    public void setScaleRange(int minScale, int maxScale) {
        hasRange = true;
        mMinScale = minScale;
        mMaxScale = maxScale;
        mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale));
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScale *= detector.getScaleFactor();
        if (hasRange) {
            mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale));
        }
        if (mOnScaleListener != null) {
            mOnScaleListener.onScaleGesture(detector, mScale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
