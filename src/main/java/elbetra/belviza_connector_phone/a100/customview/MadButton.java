/*
 * A compound button that switches between a labelled button image and a progress indicator, and
 * can place a bottom-anchored copy of itself in a host view. init inflates the binding, tints the
 * progress drawable, applies the style set by the type attribute and starts in the non-loading
 * state. setLoading drives that switch; when isBlockTouch is set, it also lays a full-window view
 * over the activity that swallows taps, removed when loading ends or the button detaches.
 * createBottomButton adds the copy to a caller-supplied ViewGroup. After its first layout,
 * compareBottomViewPosition shows the copy only while this button lies lower in the window than
 * the copy.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.databinding.MadButtonBinding;
import elbetra.belviza_connector_phone.databinding.MadButtonBottomContainerBinding;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class MadButton extends RelativeLayout {

    private static final String TAG = MadButton.class.getSimpleName();
    MadButtonBinding mMadButtonBinding;
    MadButtonBottomContainerBinding mMadButtonBottomContainerBinding;

    private int mButtonType;
    private String mButtonText;
    private boolean isShowBottomButton = false;
    boolean  isLoading;
    /**
     * Defaults to true, so setLoading(true) covers the window unless
     * setLoadingAutoBlockTouch(false) was called first.
     */
    boolean  isBlockTouch = true;
    private View mBlockView;

    public MadButton(Context context){
        super(context);
        init();
    }

    public MadButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Index 0 is the label text and index 1 the style type; 1 selects the bound style, and any
        // other value, including the default 0, selects the normal style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.madButton);
        mButtonText = typedArray.getString(0);
        mButtonType= typedArray.getInteger(1,0);
        typedArray.recycle();
        // init runs after the attributes are read because setButtonStyle and setMessage use them;
        // the one-argument constructor leaves them at 0 and null.
        init();
    }

    public boolean isLoading(){
        return isLoading;
    }



    private void init(){
        isLoading = false;
        mMadButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.mad_button, this,  true);
        if(Build.VERSION.SDK_INT<21){
            Drawable wrapDrawable = DrawableCompat.wrap(mMadButtonBinding.ProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable,ContextCompat.getColor(getContext(), R.color.color_tiffany_blue));
            mMadButtonBinding.ProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        }else {
            mMadButtonBinding.ProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.color_tiffany_blue), PorterDuff.Mode.SRC_IN );
        }
        setButtonStyle();
        setMessage(mButtonText);
        // Leaves the view enabled, with the button image and label visible and the progress reveal
        // hidden; no block view exists yet, so removal does nothing.
        setLoading(false);

    }

    public void hideRightIcon(boolean hideRightIcon){
        if(hideRightIcon){
            mMadButtonBinding.imvRightIcon.setVisibility(GONE);
        }else{
            mMadButtonBinding.imvRightIcon.setVisibility(View.VISIBLE);
        }
    }
    public void setRightIcon(int id){
        mMadButtonBinding.imvRightIcon.setImageResource(id);
    }

    private void setButtonStyle(){
        if(mButtonType==1){
            mMadButtonBinding.message.setTextColor(ContextCompat.getColor(getContext(), R.color.button_style_bound_text_color));
            mMadButtonBinding.button.setImageResource(R.drawable.belviza_rounded_bound_btn);
        }else {
            mMadButtonBinding.message.setTextColor(ContextCompat.getColor(getContext(), R.color.button_style_normal_text_color));
            mMadButtonBinding.button.setImageResource(R.drawable.belviza_rounded_btn);
        }
    }

    public  void setMessage(String message){
        // A null message keeps the current label. The bottom copy is updated too, but only while
        // it exists and isShowBottomButton is set.
        if (message != null) {
            mMadButtonBinding.message.setText(message);
            if(isShowBottomButton&&mMadButtonBottomContainerBinding!=null){
                mMadButtonBottomContainerBinding.button.setText(mMadButtonBinding.message.getText());
            }
        }
    }


    /**
     * fullView is cast to ViewGroup, and the copy uses FrameLayout params with bottom gravity, so
     * it is pinned to the bottom when the host is a FrameLayout. An earlier copy is removed first,
     * so repeated calls with the same host leave one copy.
     */
    public void createBottomButton(View fullView ) {
        if(isShowBottomButton) {
            ViewGroup frameLayout = (ViewGroup)fullView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;

            if(mMadButtonBottomContainerBinding!=null){
                frameLayout.removeView(mMadButtonBottomContainerBinding.getRoot());
            }
            // Inflated with attachToRoot false so it can be added to fullView with the
            // bottom-gravity params instead of to this button.
            mMadButtonBottomContainerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.mad_button_bottom_container, this,  false);
            // Text, colors and pixel size are copied from the current label, so the copy matches
            // how this button looks at creation time.
            mMadButtonBottomContainerBinding.button.setText(mMadButtonBinding.message.getText());
            mMadButtonBottomContainerBinding.button.setTextColor(mMadButtonBinding.message.getTextColors());
            mMadButtonBottomContainerBinding.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMadButtonBinding.message.getTextSize());
            frameLayout.addView(mMadButtonBottomContainerBinding.getRoot(),params);
            // Window positions are only valid after layout, so the comparison waits for the first
            // global layout. The listener then removes itself so it runs once;
            // removeGlobalOnLayoutListener is the older name of the same call, used before
            // JELLY_BEAN.
            mMadButtonBottomContainerBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        mMadButtonBottomContainerBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else {
                        mMadButtonBottomContainerBinding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    compareBottomViewPosition();
                }
            });
        }
    }




    public int compareBottomViewPosition(){
        if(isShowBottomButton&&mMadButtonBottomContainerBinding!=null){
            Point bottomPoint = getPointOfView(mMadButtonBottomContainerBinding.button);
            Point normalPoint = getPointOfView(this);
            // The window y of this button minus that of the copy. With this button at y 1800 and
            // the copy at y 1700 the result is 100 and the copy shows; 0 or less hides it.
            int marginBottom = normalPoint.y-bottomPoint.y ;
            if(marginBottom <=0){
                mMadButtonBottomContainerBinding.getRoot().setVisibility(INVISIBLE);
            } else {
                mMadButtonBottomContainerBinding.getRoot().setVisibility(VISIBLE);
            }
            return marginBottom;
        }

        // Returned when no bottom copy is active.
        return -1;
    }


    /**
     * Switches visibilities at once, with no animation: the reveal view shows while the button
     * image and label hide, and isLoading becomes true.
     */
    public void animateToHideButton(){
        isLoading = true;
        mMadButtonBinding.reveal.setVisibility(View.VISIBLE);
        mMadButtonBinding.button.setVisibility(View.INVISIBLE);
        mMadButtonBinding.message.setVisibility(View.INVISIBLE);
    }

    public void animateToShowButton(){
        isLoading = false;
        mMadButtonBinding.reveal.setVisibility(View.INVISIBLE);
        mMadButtonBinding.button.setVisibility(View.VISIBLE);
        mMadButtonBinding.message.setVisibility(View.VISIBLE);
    }

    /**
     * Coordinates are relative to the window, so the two views compared in
     * compareBottomViewPosition must share a window.
     */
    public static Point getPointOfView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }



    public void setLoadingAutoBlockTouch(boolean isBlockTouch) {
        this.isBlockTouch = isBlockTouch;
    }

    public void setLoading(boolean loading){
        if(loading){
            // setEnabled on a RelativeLayout changes only this view's own enabled state, not its
            // children's.
            setEnabled(false);
            animateToHideButton();
            if(isBlockTouch){
                createBlockView();
            }


        }else {
            setEnabled(true);
            animateToShowButton();
            removeBlockView();
        }
    }

    private void removeBlockView() {
        if(mBlockView != null){
            final ViewGroup blockViewParent = (ViewGroup) mBlockView.getParent();
            if(blockViewParent!=null){
                blockViewParent.removeView(mBlockView);
            }
        }


    }

    private void createBlockView() {
        // Requires the button's context to be an Activity, because the context is cast directly.
        final Activity activity = (Activity) getContext();
        // The block view is added last to the window's decor view with match-parent params, so it
        // lies over all other content and receives taps first.
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (mBlockView==null){
            mBlockView = new View(getContext());
            mBlockView.setLayoutParams(params);
            // Setting a click listener makes the view clickable, so taps are consumed here instead
            // of reaching the views beneath; the handler only logs.
            mBlockView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.i(TAG,"onClick BlockView");
                }
            });
        }

        // A single block view is reused, and the parent check keeps repeated setLoading(true)
        // calls from adding it twice.
        if(mBlockView.getParent()==null){
            mBlockView.setVisibility(VISIBLE);
            parentView.addView(mBlockView);
        }



    }


    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing it on detach keeps the block view from covering the activity after the button
        // has left the window.
        removeBlockView();

    }
}
