/*
 * Builds a GradientDrawable either as a rounded solid fill with an optional border or as a
 * three-color vertical gradient.
 */
package elbetra.belviza_connector_phone.utils;

import android.graphics.drawable.GradientDrawable;

public class DynamicDrawble extends GradientDrawable {

    public DynamicDrawble(int bgColor, int strokeColor, int strokeWidth, float radius) {
        super();

        // A zero or negative width draws no border.
        if (strokeWidth > 0) {
            setStroke(strokeWidth, strokeColor);
        }

        setColor(bgColor);
        setCornerRadius(radius);
    }

    /**
     * With BOTTOM_TOP orientation the first color sits at the bottom, the second in the middle and
     * the last at the top.
     */
    public DynamicDrawble(int bT, int bC, int bB) {
        super(Orientation.BOTTOM_TOP, new int[]{bT, bC, bB});
    }
}
