/*
 * Row container for the wheel: a RelativeLayout holding one TextView, with layout params set on
 * itself so the row spans the full width.
 */
package belviza.x5_gesture.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WheelViewItem extends RelativeLayout {

    public WheelViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewItem(Context context, TextView textView) {
        super(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row is full width and as tall as its
        // text.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        this.setLayoutParams(lp);
        this.addView(textView);
    }

    public WheelViewItem(Context context, TextView textView, int lineHeight) {
        super(context);
        // A fixed non-zero height here is what WheelView reads as itemHeight when this is the
        // first row.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(-1, lineHeight);
        this.setLayoutParams(lp);
        this.addView(textView);
    }
}
