package elbetra.belviza_connector_phone.a100.fancycoverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover-flow: a Gallery whose items shrink and fade the further they are from the
 * centre, with an optional mirror image under each item.
 */
public class FancyCoverFlow extends Gallery {

    private static final float UNSELECTED_SCALE = 0.7f;
    private static final float UNSELECTED_ALPHA = 0.5f;
    private static final int REFLECTION_ALPHA = 70;

    private boolean reflectionEnabled = true;

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
        setClipChildren(false);
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // 0 at the centre of the flow, 1 at one item width away or further.
        float centre = getWidth() / 2f;
        float childCentre = child.getLeft() + child.getWidth() / 2f;
        float offset = child.getWidth() == 0 ? 0 : Math.min(1f, Math.abs(childCentre - centre) / child.getWidth());

        float scale = 1f - (1f - UNSELECTED_SCALE) * offset;
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * offset);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (reflectionEnabled && child.getHeight() > 0) {
            // The child drawn upside down right under its bottom edge, faded.
            int save = canvas.save();
            canvas.translate(child.getLeft(), child.getBottom() + child.getHeight());
            canvas.scale(1f, -1f);
            canvas.saveLayerAlpha(0, 0, child.getWidth(), child.getHeight(), REFLECTION_ALPHA);
            child.draw(canvas);
            canvas.restoreToCount(save);
        }
        return more;
    }
}
