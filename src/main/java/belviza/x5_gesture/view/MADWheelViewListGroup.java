/*
 * Named subclass of WheelViewRecyclerView that adds nothing; each constructor passes straight to
 * the matching superclass constructor.
 */
package belviza.x5_gesture.view;

import android.content.Context;
import android.util.AttributeSet;

public class MADWheelViewListGroup extends WheelViewRecyclerView {
    public MADWheelViewListGroup(Context context) {
        super(context);
    }

    public MADWheelViewListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MADWheelViewListGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
