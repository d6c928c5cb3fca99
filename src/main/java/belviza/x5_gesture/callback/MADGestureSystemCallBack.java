/*
 * The four system actions that SystemGestureListener raises from tap and long-press counts.
 */
package belviza.x5_gesture.callback;

/**
 * @details 手势返回MADGestureSystemCallBack
 */
public interface MADGestureSystemCallBack {
    //短按事件
    public void onBackPress();

    public void onMenuPress();

    //长按事件
    public void onHomePress();

    public void onSuperMenuPress();
}
