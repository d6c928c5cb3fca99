/*
 * Specialises WheelView for string rows: each row is a TextView wrapped in a WheelViewItem of
 * fixed height, optionally numbered, and selection is shown by recolouring rows. Colours,
 * numbering, row height and margin are plain fields read while rows are built, so they must be set
 * before commit. setContext must also run before commit, because the row factory builds its
 * TextViews with that context. The listener wrapper restyles the old and new rows on each index
 * change before passing the event on.
 */
package belviza.x5_gesture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belviza.x5_gesture.model.WheelViewItem;

public class DefaultWheelView<T> extends WheelView<String> {
    private Context mContext;
    private int selectedTextColor = 0xFF000000;
    private int unselectedTextColor = 0xFFFFFFFF;
    private boolean showIndexNumOnRow = false;
    private int lineHeight = 70;
    private int leftMargin = 30;

    public DefaultWheelView(Context context) {
        super(context);
    }

    public DefaultWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context c) {
        this.mContext = c;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public void setShowIndexNumOnRow(boolean showIndexNumOnRow) {
        this.showIndexNumOnRow = showIndexNumOnRow;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Installs the row factory before the base commit builds the rows, so every row comes from it.
     */
    public void commit() {
        this.initial();
        super.commit();
    }

    public void initial() {
        this.setOnWheelViewInterface(new WheelViewInteface<String>() {
            public View onCreateItemView(String item, int index) {
                TextView textView = new TextView(mContext);
                // The Integer index tag is how onScrollItemChanged finds this TextView inside its
                // WheelViewItem.
                textView.setTag(index);
                if(showIndexNumOnRow) {
                    // Numbering is 1-based: index 0 with item "Apple" shows "1. Apple".
                    textView.setText(index + 1 + ". " + item);
                } else {
                    textView.setText(item);
                }

                textView.setTextColor(unselectedTextColor);
                // setTextSize(float) uses scaled-pixel units, matching the explicit SP calls in
                // the listener below.
                textView.setTextSize((float)getTextSize());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(leftMargin, 0, 0, 0);
                textView.setLayoutParams(lp);
                // lineHeight becomes the wrapper's layout height, which the base class takes as
                // itemHeight for all rows.
                return new WheelViewItem(mContext, textView, lineHeight);
            }
        });
    }

    /**
     * A wrapper is always installed, even for a null listener, so rows are restyled on every index
     * change; it forwards only when a listener was given.
     */
    public void setOnWheelViewListener(final OnWheelViewListener<String> listener) {
        super.setOnWheelViewListener(new OnWheelViewListener<String>() {
            public void onSelected(int selectedIndex, String item) {
                if (listener != null) {
                    listener.onSelected(selectedIndex, item);
                }
            }

            public void onScrollItemChanged(int previousIndex, int currentIndex, String item, ArrayList<View> views) {
            	TextView textView;
            	
                // views holds the WheelViewItem rows in index order. The previous row is reset
                // before the current one is styled, so when both indices are equal the row ends up
                // selected.
                textView = (TextView)views.get(previousIndex).findViewWithTag(previousIndex);
                textView.setTextColor(getUnselectedTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)getTextSize());
                textView.setSelected(false);
                textView = (TextView)views.get(currentIndex).findViewWithTag(currentIndex);
                textView.setTextColor(getSelectedTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)getTextSize());
                textView.setSelected(true);
                if (listener != null) {
                    listener.onScrollItemChanged(previousIndex, currentIndex, item, views);
                }
            }
        });
    }
}
