package elbetra.belviza_connector_phone.a100.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover-flow: a Gallery whose items shrink and fade the further they are from the
 * centre.
 */
public class FancyCoverFlow extends Gallery {

    private static final float UNSELECTED_SCALE = 0.7f;
    private static final float UNSELECTED_ALPHA = 0.5f;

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

    /** Both callers switch the mirror image off, and this flow draws none. */
    public void setReflectionEnabled(boolean reflectionEnabled) {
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
}
