/*
 * Turns GestureDetector callbacks into three app-level events, single click, double click and
 * fling, and forwards them to an optional Listener. It also logs most other gestures through
 * MadConnectorUtills.DebugLog. Every override returns whatever the base SimpleOnGestureListener
 * returns.
 */
package elbetra.belviza_connector_phone.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchAndGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final String TAG = "TouchAndGestureListener";
    /**
     * May be null; each forwarding callback checks it before use.
     */
    private Listener mListener;

    public interface Listener {
        /**
         * pointers is the pointer count of the event that triggered the click.
         */
        void onSingleClick(int pointers);

        void onDoubleClick(int pointers);

        void onFlingEvent(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY);

    }

    public TouchAndGestureListener(TouchAndGestureListener.Listener listener) {
        super();
        mListener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        MadConnectorUtills.DebugLog(TAG, "onSingleTapUp : " + e);
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        MadConnectorUtills.DebugLog(TAG, "onLongPress : " + e);
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls are passed through without logging or forwarding.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocities are those the detector computed, in pixels per second.
        MadConnectorUtills.DebugLog(TAG, "onFling : " + e1 + "|" + e2 + "|" + velocityX+ "|" + velocityY);
        if (mListener != null) {
            mListener.onFlingEvent(e1,e2,velocityX,velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        MadConnectorUtills.DebugLog(TAG, "onShowPress : " + e);
        super.onShowPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        MadConnectorUtills.DebugLog(TAG, "onDown : " + e);
        return super.onDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mListener != null) {
            // The pointer count comes from the event passed in, the down event of the first tap.
            mListener.onDoubleClick(e.getPointerCount());
        }
        MadConnectorUtills.DebugLog(TAG, "onDoubleTap : " + e);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Fires for each down, move and up event within the second tap, so one double tap can log
        // several lines here.
        MadConnectorUtills.DebugLog(TAG, "onDoubleTapEvent : " + e);
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        MadConnectorUtills.DebugLog(TAG, "onSingleTapConfirmed : " + e);
        if (mListener != null) {
            // Runs only after the detector rules out a double tap, so a double tap never also
            // produces a single click.
            mListener.onSingleClick(e.getPointerCount());
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onContextClick(MotionEvent e) {
        // Context clicks, such as from a stylus or mouse button, are logged only.
        MadConnectorUtills.DebugLog(TAG, "onContextClick : " + e);
        return super.onContextClick(e);

    }
}
