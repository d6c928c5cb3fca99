/*
 * Groups a touch detector and a scale detector built for one view, and sends each MotionEvent to
 * both. The constructor wires a MADTouchGestureListener, carrying the given system callback, into
 * the touch detector, and a new MADScaleGestureListener into the scale detector. Either detector
 * can be replaced or set to null through its setter, and onTouchEvent skips any that is null.
 * Callbacks reach the app only through those listeners, because the boolean results of both
 * detectors are discarded.
 */
package belviza.x5_gesture.detector;

import android.view.MotionEvent;
import android.view.View;

import belviza.x5_gesture.callback.MADGestureSystemCallBack;
import belviza.x5_gesture.listener.MADScaleGestureListener;
import belviza.x5_gesture.listener.MADTouchGestureListener;

/**
 * @details 手势监听Detector
 */
public class MADGestureDetector {

    private MADGestureTouchDetector mMADGestureTouchDetector;
    private MADGestureScaleDetector mMADGestureScaleDetector;

    private MADTouchGestureListener gestureListener;
    private MADScaleGestureListener scaleGestureListener;

    public MADGestureDetector(View mainView, MADGestureSystemCallBack mMADGestureSystemCallBack) {

        // mainView must be non-null: it is handed to the touch listener, and its context builds
        // both detectors.
        gestureListener = new MADTouchGestureListener(mainView, mMADGestureSystemCallBack);
        mMADGestureTouchDetector = new MADGestureTouchDetector(mainView.getContext(), gestureListener);

        scaleGestureListener = new MADScaleGestureListener();
        mMADGestureScaleDetector = new MADGestureScaleDetector(mainView.getContext(), scaleGestureListener);
    }

    public MADGestureTouchDetector getMADGestureTouchDetector() {
        return mMADGestureTouchDetector;
    }

    public void setMADGestureTouchDetector(MADGestureTouchDetector mMADGestureTouchDetector) {
        this.mMADGestureTouchDetector = mMADGestureTouchDetector;
    }

    public MADGestureScaleDetector getMADGestureScaleDetector() {
        return mMADGestureScaleDetector;
    }

    public void setMADGestureScaleDetector(MADGestureScaleDetector mMADGestureScaleDetector) {
        this.mMADGestureScaleDetector = mMADGestureScaleDetector;
    }

    /**
     * The touch detector gets each event before the scale detector, and both see every event.
     * Nothing is returned, so a caller cannot tell whether either one consumed it.
     */
    public void onTouchEvent(MotionEvent event) {
        if (mMADGestureTouchDetector != null) {
            mMADGestureTouchDetector.onTouchEvent(event);
        }
        if (mMADGestureScaleDetector != null) {
            mMADGestureScaleDetector.onTouchEvent(event);
        }
    }
}
