/*
 * Base activity that wraps whatever content a subclass sets inside a three-layer RelativeLayout.
 * The caller's view goes into a bottom layer, and a MADGestureView goes into a top layer stacked
 * over it. Every setContentView overload routes through createGestureView, so subclasses get the
 * gesture overlay just by setting content as usual. The getters expose the layers and the gesture
 * view built by the most recent setContentView call.
 */
package belviza.x5_gesture.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import belviza.x5_gesture.view.MADGestureView;

/**
 * @details 手势返回Activity,所有需要加入手势的Activity需要继承一下这个Activity
 */
public abstract class MADGestureActivity extends Activity {

    //最上层Layout,监听手势
    private RelativeLayout mTopLayout;

    //底部Layout,展示普通View视图
    private RelativeLayout mBottomLayout;

    //手势View
    private MADGestureView mMadGestureView;

    @Override
    public void setContentView(View view) {
        super.setContentView(createGestureView(view));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout's root does not get layout params from a
        // parent. It is then added to the bottom layer with that layer's default params.
        super.setContentView(createGestureView(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The supplied LayoutParams are not passed on; the view is wrapped exactly as in the
        // single-argument overload.
        super.setContentView(createGestureView(view));
    }

    /**
     * Each call builds a new set of layers and overwrites all three fields, so earlier layers and
     * gesture views are dropped from these references.
     */
    private View createGestureView(View view) {
        RelativeLayout mainLayout = new RelativeLayout(this);
        mTopLayout = new RelativeLayout(this);
        mBottomLayout = new RelativeLayout(this);
        // Both overrides only call super, so this anonymous subclass behaves exactly like
        // MADGestureView. It gives a place to change back and home handling per activity.
        mMadGestureView = new MADGestureView(this) {
            @Override
            public void onBackPress() {
                super.onBackPress();
            }

            @Override
            public void onHomePress() {
                super.onHomePress();
            }
        };

        mBottomLayout.addView(view);
        mTopLayout.addView(mMadGestureView);

        mainLayout.addView(mBottomLayout);
        // The top layer is added after the bottom one, so it is drawn over the content and is
        // offered touch events before the content view.
        mainLayout.addView(mTopLayout);

        return mainLayout;
    }

    /**
     * Returns null until setContentView has been called at least once; the same holds for the
     * other two getters.
     */
    public RelativeLayout getTopLayout() {
        return mTopLayout;
    }

    public RelativeLayout getBottomLayout() {
        return mBottomLayout;
    }

    public MADGestureView getMadGestureView() {
        return mMadGestureView;
    }
}
