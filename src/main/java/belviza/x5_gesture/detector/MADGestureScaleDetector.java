/*
 * ScaleGestureDetector that keeps a reference to its MADScaleGestureListener, so callers can set
 * the scale callback and the allowed range through the detector. Both setters pass their values
 * straight to that listener.
 */
package belviza.x5_gesture.detector;

import android.content.Context;
import android.view.ScaleGestureDetector;

import belviza.x5_gesture.listener.MADScaleGestureListener;

/**
 * @details 缩放手势侦听器
 */
public class MADGestureScaleDetector extends ScaleGestureDetector {

    private MADScaleGestureListener mMADScaleGestureListener;

    public MADGestureScaleDetector(Context context, MADScaleGestureListener listener) {
        super(context, listener);
        mMADScaleGestureListener = listener;
    }


    public void setOnScaleListener(OnScaleListener listener) {
        mMADScaleGestureListener.setOnScaleListener(listener);
    }

    /**
     * Both ints go to the listener unchanged; how they limit the scale factor is decided by
     * MADScaleGestureListener.
     */
    public void setOnScaleRange(int minScale, int maxScale) {
        mMADScaleGestureListener.setScaleRange(minScale, maxScale);
    }

    public MADScaleGestureListener getMADScaleGestureListener() {
        return mMADScaleGestureListener;
    }

    /**
     * Callback that receives the detector together with a scale factor.
     */
    public interface OnScaleListener {
        void onScaleGesture(ScaleGestureDetector scaleGestureDetector, float scaleFactor);
    }
}
