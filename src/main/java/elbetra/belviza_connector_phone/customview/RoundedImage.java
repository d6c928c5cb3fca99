package elbetra.belviza_connector_phone.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import elbetra.belviza_connector_phone.R;

/**
 * ImageView that draws its bitmap drawable inside a circle, with a solid ring behind it. The
 * circle size comes from the width alone.
 */
public class RoundedImage extends ImageView {

	private Paint paint;
	private Paint paintBorder;
	private BitmapShader shader;
	private int borderWidth = 6;
	private int viewWidth;
	private int viewHeight;
	private Bitmap image;

	public RoundedImage(Context context) {
		super(context);
		setup();
	}

	public RoundedImage(Context context, AttributeSet attrs) {
		super(context, attrs);

		// load the styled attributes and set their properties
		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.RoundedImage, 0, 0);

		try {
			// Reads styled attribute index 0 as the border width in pixels, defaulting to 6. Any
			// exception keeps 6.
			borderWidth = attributes.getInteger(0, 6);
		} catch (Exception e) {

		}
		attributes.recycle();
		setup();
	}

	public RoundedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		// init paint
		paint = new Paint();
		paint.setAntiAlias(true);

		paintBorder = new Paint();
		setBorderColor(Color.WHITE);
		paintBorder.setAntiAlias(true);
		// Puts the whole view on a software layer, with paintBorder as the layer paint.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, paintBorder);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		this.invalidate();
	}

	public void setBorderColor(int borderColor) {
		if (paintBorder != null)
			paintBorder.setColor(borderColor);

		this.invalidate();
	}

	private void loadBitmap() {
		// Only a BitmapDrawable has a bitmap to load. Any other drawable, or none, keeps the
		// previously loaded bitmap.
		Drawable drawable = getDrawable();
		if(drawable instanceof BitmapDrawable) {
			image = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		// load the bitmap
		loadBitmap();

		// init shader
		if (image != null && canvas.getWidth() > 0 && canvas.getHeight()>0) {
			// The bitmap is rescaled to the full canvas on every draw, so shader pixels line up
			// with view coordinates.
			shader = new BitmapShader(Bitmap.createScaledBitmap(image,
					canvas.getWidth(), canvas.getHeight(), false),
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// Worked example: a 200 px view with border 6 gives viewWidth 188 and circleCenter 94.
			// Both circles are then centred at (100,100), with a ring radius of 96 and an image
			// radius of 90.
			int circleCenter = viewWidth / 2;

			// circleCenter is the x or y of the view's center
			// borderWidth is the width of the border
			// viewWidth is the width of the view.
			canvas.drawCircle(circleCenter + borderWidth, circleCenter
					+ borderWidth, circleCenter + borderWidth - 4.0f,
					paintBorder);
			canvas.drawCircle(circleCenter + borderWidth, circleCenter
					+ borderWidth, circleCenter - 4.0f, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

		// The inner size excludes the border on both sides. onDraw reads only viewWidth.
		viewWidth = width - (borderWidth * 2);
		viewHeight = height - (borderWidth * 2);

		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// The parent has determined an exact size for the child.
			result = specSize;
		} else {
			// Otherwise the drawable's own width and the border, within what the parent allows.
			result = resolveSize(getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() + borderWidth * 2, measureSpec);
		}

		return result;
	}

	private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpecHeight);
		int specSize = MeasureSpec.getSize(measureSpecHeight);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Otherwise the drawable's own height and the border, within what the parent allows.
			result = resolveSize(getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() + borderWidth * 2, measureSpecHeight);
		}

		// Adds 2 px to every height, exact ones included. For example, an exact 200 px spec
		// measures 202 px tall.
		return (result + 2);
	}

	public void loadImageFormUrl(String urlImage){
	}
}
