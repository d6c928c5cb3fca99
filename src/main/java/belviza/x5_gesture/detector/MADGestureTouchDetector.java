/*
 * GestureDetector subclass that gives its MADTouchGestureListener the first look at every touch
 * event. It also declares the listener interfaces for taps, long presses, scrolls, swipes and raw
 * touches. SimpleGestureListener holds optional instances of these listeners.
 * SystemGestureListener wraps the tap and long-press listeners so the system callbacks (back,
 * home, menu, super menu) run alongside the user's own listeners. The same listener object is both
 * the raw-event pre-handler and GestureDetector's gesture callback.
 */
package belviza.x5_gesture.detector;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import belviza.x5_gesture.callback.MADGestureSystemCallBack;
import belviza.x5_gesture.listener.MADTouchGestureListener;

/**
 * @details 触摸手势侦听器
 * <p>
 * 响应onTouchEvent事件
 */
public class MADGestureTouchDetector extends GestureDetector {

    //触摸手势监听器
    MADTouchGestureListener mListener;

    public MADGestureTouchDetector(Context context, MADTouchGestureListener listener) {
        // Passing the listener to super registers it as GestureDetector's gesture callback; it is
        // also kept in mListener for the pre-check in onTouchEvent.
        super(context, listener);
        mListener = listener;
    }


    public MADTouchGestureListener getMADTouchGestureListener() {
        return mListener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean callPre = false;
        if (mListener != null) {
            callPre = mListener.onTouchEvent(event);
        }
        // The || short-circuits. When the listener returns true, super.onTouchEvent is skipped,
        // GestureDetector never sees that event, and true is returned. Otherwise GestureDetector's
        // own result is returned.
        return callPre || super.onTouchEvent(event);
    }

    /**
     * <h6>简单的手势监听器</h6>
     */
    public static class SimpleGestureListener {

        protected View mView; // 视图

        // 点击，双击，三击监听器
        protected OnTapListener mOnTapListener;
        // 长按点击监听器
        protected OnLongPressListener mOnLongPressListener;
        // 移动手势监听器
        protected OnScrollListener mOnScrollListener;
        // 滑动手势监听器
        protected OnSwipeListener mOnSwipeListener;

        protected OnTouchListener mOnTouchListener; // 触摸监听器


        /**
         * Every listener field starts null until its setter is called.
         */
        public SimpleGestureListener(View view) {
            this.mView = view;
        }


        public void setOnSwipeListener(OnSwipeListener swipeListener) {
            this.mOnSwipeListener = swipeListener;
        }

        public void setOnTapListener(OnTapListener tapListener) {
            this.mOnTapListener = tapListener;
        }

        public void setOnLongPressListener(OnLongPressListener longPressListener) {
            this.mOnLongPressListener = longPressListener;
        }


        public void setOnScrollListener(OnScrollListener scrollListener) {
            this.mOnScrollListener = scrollListener;
        }

        public OnSwipeListener getOnSwipeListener() {
            return mOnSwipeListener;
        }

        public OnTapListener getOnTapListener() {
            return mOnTapListener;
        }

        public OnLongPressListener getOnLongPressListener() {
            return mOnLongPressListener;
        }

        public OnTouchListener getOnTouchListener() {
            return mOnTouchListener;
        }

        /**
         * 设置触摸监听器
         */
        public void setOnTouchListener(OnTouchListener touchListener) {
            this.mOnTouchListener = touchListener;
        }

        public OnScrollListener getOnScrollListener() {
            return mOnScrollListener;
        }

    }


    /**
     * <h6>系统手势监听器</h6>
     * 在用户的点击和长按监听器之前调用系统回调（返回、主页、菜单、超级菜单）
     */
    public static class SystemGestureListener extends SimpleGestureListener {

        /**
         * These two system listeners are built once in the constructor and are called first inside
         * every wrapper, so they must be set before any event arrives.
         */
        private OnTapListener mSystemOnTapListener;
        private OnLongPressListener mSystemOnLongPressListener;
        private MADGestureSystemCallBack mSystemCallBack;
        private View mainView;

        public SystemGestureListener(View mainView, MADGestureSystemCallBack mADsystemCallBack) {
            super(mainView);
            this.mainView = mainView;
            mSystemCallBack = mADsystemCallBack;
            // The system listeners are built first. attachListener then installs wrappers with no
            // user listener, so system callbacks fire even if setOnTapListener or
            // setOnLongPressListener is never called.
            attachSystemListener();
            attachListener();
        }

        /**
         * The wrappers read mSystemCallBack when each event arrives, so a new callback applies
         * from the next event on. Passing null silences all four system actions.
         */
        public void setSystemCallBack(MADGestureSystemCallBack mADsystemCallBack) {
            mSystemCallBack = mADsystemCallBack;
        }

        private void attachListener() {
            setOnTapListener(null);
            setOnLongPressListener(null);
        }

        private void attachSystemListener() {

            // Mapping of counts to actions: onTapEvent with tap 2 calls onMenuPress, and
            // onDoubleTap with tap 1 calls onBackPress. Other counts, and every onTripleTap call,
            // trigger nothing.
            mSystemOnTapListener = new OnTapListener() {

                @Override
                public void onTapEvent(int tap, MotionEvent event) {
                    if (mSystemCallBack != null) {
                        if (tap == 2) {
                            mSystemCallBack.onMenuPress();
                        }
                    }
                }

                @Override
                public void onDoubleTap(int tap, MotionEvent event) {
                    if (tap == 1) {
                        if (mSystemCallBack != null) {
                            mSystemCallBack.onBackPress();
                        }
                    }
                }

                @Override
                public void onTripleTap(int tap, MotionEvent event) {
                }
            };

            // A long press with tap 1 calls onHomePress. The tap 2 case is handled in the wrapper
            // below, not here.
            mSystemOnLongPressListener = new OnLongPressListener() {

                @Override
                public void onLongPress(int tap, MotionEvent event) {
                    if (tap == 1) {
                        if (mSystemCallBack != null) {
                            mSystemCallBack.onHomePress();
                        }
                    }
                }
            };

        }

        @Override
        public void setOnLongPressListener(OnLongPressListener longPressListener) {
            // Order inside the wrapper: the system long-press handler, then the user's listener if
            // one is set, then the super-menu check. For example, onLongPress(1, e) fires
            // onHomePress before the user's listener. onLongPress(2, e) runs the user's listener
            // first and then onSuperMenuPress.
            this.mOnLongPressListener = new OnLongPressListener() {
                @Override
                public void onLongPress(int tap, MotionEvent event) {
                    mSystemOnLongPressListener.onLongPress(tap, event);
                    if (longPressListener != null) {
                        longPressListener.onLongPress(tap, event);
                    }

                    if (mSystemCallBack != null) {
                        if (tap == 2) {
                            mSystemCallBack.onSuperMenuPress();
                        }
                    }
                }
            };
        }

        @Override
        public void setOnTapListener(final OnTapListener tapListener) {

            // Each tap method runs the system handler first and the user's listener second.
            // Calling the setter again replaces only the user part; passing null keeps just the
            // system behavior.
            this.mOnTapListener = new OnTapListener() {

                @Override
                public void onTapEvent(int tap, final MotionEvent event) {

                    mSystemOnTapListener.onTapEvent(tap, event);
                    if (tapListener != null) {
                        tapListener.onTapEvent(tap, event);
                    }
                }

                @Override
                public void onDoubleTap(int tap, final MotionEvent event) {
                    mSystemOnTapListener.onDoubleTap(tap, event);
                    if (tapListener != null) {
                        tapListener.onDoubleTap(tap, event);
                    }

                }

                @Override
                public void onTripleTap(int tap, final MotionEvent event) {
                    mSystemOnTapListener.onTripleTap(tap, event);
                    if (tapListener != null) {
                        tapListener.onTripleTap(tap, event);
                    }
                }
            };
        }
    }

    /**
     * @details 触摸监听器
     */
    public static interface OnTouchListener {

        /**
         * 处理触摸
         */
        boolean onTouchEvent(MotionEvent event);
    }


    /**
     * @details 滑动监听器
     */
    public static interface OnSwipeListener {

        public void onSwipeRight();

        public void onSwipeLeft();

        public void onSwipeUp();

        public void onSwipeDown();
    }

    /**
     * <h6>点击，双击，三击事件监听器</h6>
     * 响应 <b>MotionEvent</b>
     */
    public static interface OnTapListener {

        /**
         * 单击事件
         */
        public void onTapEvent(int tap, MotionEvent event);


        /**
         * 双击事件
         */
        public void onDoubleTap(int tap, MotionEvent event);

        /**
         * 三击事件
         */
        public void onTripleTap(int tap, MotionEvent event);

    }

    /**
     * 长按点击监听器
     */
    public static interface OnLongPressListener {

        /**
         * 响应长按事件
         */
        public void onLongPress(int tapCount, MotionEvent event);
    }


    /**
     * @details 移动监听器
     */
    public static interface OnScrollListener {

        public void onStart(MotionEvent event);

        public void onMove(MotionEvent event1, MotionEvent event2, float f1, float f2, boolean onstart);

        public void onMoveEnd(MotionEvent event);

        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    }

}
