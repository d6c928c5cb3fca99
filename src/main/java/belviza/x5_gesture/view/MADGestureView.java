/*
 * Full-view touch surface that hands every touch to a MADGestureDetector and turns system-gesture
 * callbacks into navigation: menu and back become injected key events, home starts the launcher,
 * and code 226 opens a separate super-menu app when it is installed. Construction enables system
 * gestures through Util, builds the detector with this view, registers the view as its own touch
 * listener, and then, when the current activity matches Util.IGNORE_GESTURE_ACTIVITY, swaps in a
 * callback that keeps only menu and back. Key injection runs on its own thread so the synchronous
 * call does not hold the caller.
 */
package belviza.x5_gesture.view;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import belviza.x5_gesture.Util;
import belviza.x5_gesture.callback.MADGestureSystemCallBack;
import belviza.x5_gesture.detector.MADGestureDetector;
import belviza.x5_gesture.listener.MADScaleGestureListener;
import belviza.x5_gesture.listener.MADTouchGestureListener;

public class MADGestureView extends View implements View.OnTouchListener, MADGestureSystemCallBack {
    private MADGestureDetector mMADGestureDetector;
    private static final String TAG = "MADGestureView";
    /**
     * Set to this view in init; the ignore-case callback forwards through it, so menu and back
     * still reach sendKeyEvent.
     */
    private MADGestureSystemCallBack mMADGestureSystemCallBack;

    public MADGestureView(Context context) {
        super(context);
        init(context);
    }

    public MADGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MADGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters: the detector must exist before ignoreGestureCase reads its touch listener,
     * and mMADGestureSystemCallBack must be set before the forwarding callback can use it.
     */
    private void init(Context context) {
        Util.EnableSystemGesture(context, true);
        mMADGestureSystemCallBack = this;
        mMADGestureDetector = new MADGestureDetector(this, this);
        attacthEventListener();
        ignoreGestureCase(context);
    }

    public void ignoreGestureCase(Context context) {
        Util.Package pack = Util.GetCurrentActivityName(context);
        Log.d(TAG, "Package.getPagekageName() = " + pack.getPagekageName());
        Log.d(TAG, "Package.getActivitName() = " + pack.getActivitName());
        // Only the activity name is compared, ignoring case; the package name is only logged.
        if (pack.getActivitName().equalsIgnoreCase(Util.IGNORE_GESTURE_ACTIVITY)) {
            Log.d(TAG, "Package ignore activity = " + Util.IGNORE_GESTURE_ACTIVITY);
            getGestureListener().setSystemCallBack(new MADGestureSystemCallBack() {

                @Override
                public void onMenuPress() {
                    if (mMADGestureSystemCallBack != null) {
                        mMADGestureSystemCallBack.onMenuPress();
                    }
                }

                @Override
                public void onBackPress() {
                    if (mMADGestureSystemCallBack != null) {
                        mMADGestureSystemCallBack.onBackPress();
                    }
                }

                // Super-menu and home are dropped while the matching activity is in front.
                @Override
                public void onSuperMenuPress() {

                }

                @Override
                public void onHomePress() {

                }
            });
        } else {
            Log.d(TAG, "Package ignore activity false");
        }
    }

    /**
     * Same as commit: it only registers this view as its own touch listener.
     */
    public void attacthEventListener() {
        commit();
    }

    public void commit() {
        setOnTouchListener(this);
    }

    /**
     * ignoreGestureCase uses this to replace the system callback on the detector's touch listener.
     */
    public MADTouchGestureListener getGestureListener() {
        return mMADGestureDetector.getMADGestureTouchDetector().getMADTouchGestureListener();
    }

    public MADScaleGestureListener getScaleGestureListener() {
        return mMADGestureDetector.getMADGestureScaleDetector().getMADScaleGestureListener();
    }

    private void Log(String msg) {
        if (Util.DEBUG)
            Log.i(TAG, "" + msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the detector receives the whole gesture from
        // down onward and views under this one get none of these touches.
        mMADGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Home and 226 start activities and need a non-null context; any other code is injected as a
     * down/up key pair. Nothing happens for home or 226 with a null context, nor for 226 when the
     * target package is not installed.
     */
    public static void sendKeyEvent(Context context, final int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intent);
            }
        } else if (keyCode == 226) {
            if (context != null && Util.AppInstalledOrNot(context, "belviza.g200.supermenu")){
                Intent intent = new Intent();
                intent.setFlags(268435456);
                intent.setComponent(new ComponentName("belviza.g200.supermenu", "belviza.g200.supermenu.MainActivity"));
                context.startActivity(intent);
            }
        } else {
            // sendKeyDownUpSync waits for the event to be handled, so it runs on a new thread; any
            // exception is only logged.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(keyCode);
                    } catch (Exception e) {
                        Log.e("sendKeyEvent", "Exception = " + e.toString());
                    }
                }
            }).start();
        }
    }

    @Override
    public void onMenuPress() {
        sendKeyEvent(getContext(), KeyEvent.KEYCODE_MENU);
    }

    @Override
    public void onBackPress() {
        sendKeyEvent(getContext(), KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void onSuperMenuPress() {
        // 226 takes the activity-launch branch of sendKeyEvent rather than key injection.
        sendKeyEvent(getContext(), 226);
    }

    @Override
    public void onHomePress() {
        sendKeyEvent(getContext(), KeyEvent.KEYCODE_HOME);
    }
}
