/*
 * Slides an inflated message bar up from the bottom edge of the screen, holds it, then slides it
 * back down and removes it from its parent. Each constructor inflates the custom_toast layout into
 * this view and records the display height in pixels. show() animates the view's Y for 300 ms from
 * that height to 80 dp above it, then posts a collapse 2000 ms later. The collapse animates Y back
 * down and calls dismiss() when it finishes. The view has to be in a parent already to be seen and
 * to be removed.
 */
package elbetra.belviza_connector_phone.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class CustomToast extends LinearLayout {

    private TextView tvMessage;

    /**
     * Display height in pixels, read once at construction; both animations use it as the
     * off-screen Y, so it keeps that value after a rotation.
     */
    int mScreenHeight;

    public CustomToast(Context context) {
        super(context);
        init();
    }

    public CustomToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CustomToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children here, and must come before
        // findViewById or tvMessage would be null.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_toast,this);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Metrics come from the application's default display, not from the window this view is
        // attached to.
        wm.getDefaultDisplay().getMetrics(metrics);

        mScreenHeight = metrics.heightPixels;
    }

    private void expandAnimator(){
        // Example: height 1920 px at density 3 gives 80 dp = 240 px, so Y runs from 1920 to 1680;
        // the int cast drops fractional pixels.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScreenHeight,mScreenHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
            getResources().getDisplayMetrics()));
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // setY only moves the drawn position, so the parent's layout is not redone on each
                // frame.
                setY(value);
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void show() {
        expandAnimator();
        // The Handler binds to the calling thread's looper, so show() needs a looper thread such
        // as the main thread; calling show() twice schedules two collapses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseAnimator();
            }
        },2000);

    }

    public void dismiss() {
        ViewGroup viewParent = (ViewGroup) getParent();
        // With no parent this is a no-op, so a second dismiss after removal does nothing.
        if (null != viewParent) {
            viewParent.removeView(CustomToast.this);
            return;
        }
    }

    private void collapseAnimator(){
        // Same 80 dp offset as the expand, run in reverse so the bar ends fully below the screen.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScreenHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
            getResources().getDisplayMetrics()),mScreenHeight);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setY(value);
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal happens only when the slide completes; a cancelled animation leaves the
                // view attached.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

}
