/*
 * Shows an ImageView that always measures as a square whose side is the width the layout allows.
 */
package elbetra.belviza_connector_phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 넓이를 주어진 인자 값만큼 리사이징
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: an exact width of 300 pixels gives a 300 by 300 view,
        // whatever height was asked for.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }

    // 바뀔때마다 높이를 넓이와 같게
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing w as the height as well keeps the size-change callback in line with the square
        // measure.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
