/*
 * An image view that tints its drawable while pressed and while disabled. It registers itself as
 * its own touch listener. ACTION_DOWN applies the pressed color, and ACTION_UP or ACTION_CANCEL
 * clears the filter. setEnabled applies or clears the disabled tint before passing the state on.
 * Each path checks for a drawable first, so a view without an image just skips tinting.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import elbetra.belviza_connector_phone.R;

public class ImageViewPressedEffect extends AppCompatImageView implements View.OnTouchListener {

    public ImageViewPressedEffect(Context context) {
        super(context);
        init();
    }

    public ImageViewPressedEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewPressedEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isDrawable()) {
            if(enabled){
                getDrawable().setColorFilter(null);
                getDrawable().clearColorFilter();
            } else{
                setImageFilter(ContextCompat.getColor(getContext(), R.color.button_disable_color));
            }
            invalidate();
        }
        // The parent call still runs when there is no drawable, so the enabled state changes even
        // if nothing is tinted.
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ImageView view = (ImageView) v;
                if (isDrawable()) {
                    setImageFilter(ContextCompat.getColor(getContext(), R.color.button_pressed_color));
                    view.invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ImageView view = (ImageView) v;
                if (isDrawable()) {
                    view.getDrawable().clearColorFilter();
                    view.invalidate();
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so normal press and click handling still
        // runs after the tint change.
        return false;
    }


    private void setImageFilter(int color) {
        // SRC_ATOP paints the color only over the drawable's non-transparent pixels, so the image
        // keeps its shape.
        getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private boolean isDrawable() {
        return getDrawable() != null;
    }
}
