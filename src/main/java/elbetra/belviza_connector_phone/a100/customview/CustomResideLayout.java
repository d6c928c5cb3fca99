package elbetra.belviza_connector_phone.a100.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The side menu: the first child is the menu, the second the screens, which slide aside to show
 * it. Swiping can be switched off (setDisableMenu) on screens that have no menu.
 */
public class CustomResideLayout extends SlidingPaneLayout {
    private boolean isDisableMenu = false;

    public CustomResideLayout(Context context) {
        this(context, null);
    }

    public CustomResideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomResideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSliderFadeColor(Color.TRANSPARENT);
    }

    public void setDisableMenu(boolean disableMenu) {
        isDisableMenu = disableMenu;
    }

    /** Only a menu slid into view counts as open (a pane that cannot slide is not a menu). */
    @Override
    public boolean isOpen() {
        return isSlideable() && super.isOpen();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDisableMenu && !isOpen()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDisableMenu && !isOpen()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
