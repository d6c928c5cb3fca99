package belviza.x5_gesture.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import belviza.x5_gesture.callback.MADGestureSystemCallBack;
import belviza.x5_gesture.detector.MADGestureTouchDetector;

/**
 * @details 触摸手势监听器
 * <p>
 * Every event goes to the touch listener first. Taps are counted here: a series of taps, each
 * starting within the double-tap timeout of the last, is reported once the series ends as a tap,
 * double tap or triple tap. A press held for the long-press timeout without moving is a long
 * press. The "tap" argument of both is the number of fingers used. Scrolls and flings come from
 * GestureDetector; a fling is also reported as a swipe in its main direction.
 */
public class MADTouchGestureListener extends MADGestureTouchDetector.SystemGestureListener
        implements GestureDetector.OnGestureListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private MotionEvent mDownEvent;
    private MotionEvent mTapEvent;
    private int mFingers;
    private int mTapFingers;
    private int mTapCount;
    private long mLastUpTime;
    private boolean mMoved;
    private boolean mLongPressed;

    public MADTouchGestureListener(View mainView, MADGestureSystemCallBack callBack) {
        super(mainView, callBack);
        mTouchSlop = ViewConfiguration.get(mainView.getContext()).getScaledTouchSlop();
    }

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            mTapCount = 0;
            if (mOnLongPressListener != null) {
                mOnLongPressListener.onLongPress(mFingers, mDownEvent);
            }
        }
    };

    private final Runnable mTapRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mTapCount;
            mTapCount = 0;
            if (mOnTapListener == null) return;
            if (count == 1) {
                mOnTapListener.onTapEvent(mTapFingers, mTapEvent);
            } else if (count == 2) {
                mOnTapListener.onDoubleTap(mTapFingers, mTapEvent);
            } else if (count >= 3) {
                mOnTapListener.onTripleTap(mTapFingers, mTapEvent);
            }
        }
    };

    /**
     * Returns what the touch listener returns: true keeps the event from GestureDetector.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mOnTouchListener != null && mOnTouchListener.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mTapRunnable);
                if (event.getEventTime() - mLastUpTime > ViewConfiguration.getDoubleTapTimeout()) {
                    mTapCount = 0;
                }
                if (mTapCount == 0) {
                    mTapFingers = 1;
                }
                mFingers = 1;
                mMoved = false;
                mLongPressed = false;
                mDownEvent = MotionEvent.obtain(event);
                mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mFingers = Math.max(mFingers, event.getPointerCount());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && mDownEvent != null
                        && (Math.abs(event.getX() - mDownEvent.getX()) > mTouchSlop
                        || Math.abs(event.getY() - mDownEvent.getY()) > mTouchSlop)) {
                    mMoved = true;
                    mTapCount = 0;
                    mHandler.removeCallbacks(mLongPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mMoved) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onMoveEnd(event);
                    }
                } else if (!mLongPressed) {
                    mTapCount++;
                    mTapFingers = Math.max(mTapFingers, mFingers);
                    mLastUpTime = event.getEventTime();
                    mTapEvent = MotionEvent.obtain(event);
                    mHandler.postDelayed(mTapRunnable, mTapCount >= 3 ? 0 : ViewConfiguration.getDoubleTapTimeout());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressRunnable);
                mHandler.removeCallbacks(mTapRunnable);
                mTapCount = 0;
                break;
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onStart(e);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onMove(e1, e2, distanceX, distanceY, true);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses are timed in onTouchEvent, which also sees presses with several fingers.
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onFling(e1, e2, velocityX, velocityY);
        }
        if (mOnSwipeListener != null) {
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {
                    mOnSwipeListener.onSwipeRight();
                } else {
                    mOnSwipeListener.onSwipeLeft();
                }
            } else if (velocityY > 0) {
                mOnSwipeListener.onSwipeDown();
            } else {
                mOnSwipeListener.onSwipeUp();
            }
        }
        return true;
    }
}
