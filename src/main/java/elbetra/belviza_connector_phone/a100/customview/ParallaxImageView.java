/*
 * An image view drawn shifted down by a quarter of a translation value set from outside, so it
 * moves slower than that value.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ParallaxImageView extends AppCompatImageView {
    protected int mTranslation = 0;
    private static final int OFFSET = 4;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ParallaxImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void setTranslation(int translation) {
        mTranslation = translation;
        // Invalidating makes the new shift appear on the next draw.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Integer division truncates toward zero: 100 gives 25 px, -10 gives -2. Save and restore
        // keep the shift from reaching later drawing.
        canvas.translate(0, mTranslation / OFFSET);
        super.draw(canvas);
        canvas.restore();
    }
}
