package com.selsafen.ui2;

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

import com.besto.app.dialer.R;

/**
 * Image view that draws its drawable clipped to a circle, inside an optional border. It is sized
 * to the smaller side of the canvas.
 */
public class CircularImageView extends ImageView {

	/** The bitmap. */
	private Bitmap bitmap;
	
	/** The bitmap paint. */
	private Paint bitmapPaint;
	
	/** The border paint. */
	private Paint borderPaint;
	
	/** The border width. */
	private int borderWidth;
	
	/** The view size. */
	private int viewSize;

	/**
	 * Instantiates a new circular image view.
	 * 
	 * @param context
	 *            the context
	 */
	public CircularImageView(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new circular image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes
	 */
	public CircularImageView(Context context, AttributeSet attrs) {
		// Uses the theme attribute as the default style, so a theme can set the border and shadow.
		this(context, attrs, R.attr.circularImageViewStyle);
	}

	/**
	 * Instantiates a new circular image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes
	 * @param defStyle
	 *            the def style
	 */
	@SuppressWarnings("deprecation")
	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircularImageView, defStyle, 0);
		// indices: 0 show border, 1 border width, 2 border color, 3 draw shadow
		if (a.getBoolean(0, true)) {
			// The default border is 4dp rounded to the nearest pixel; at density 1.5, (int)(6 +
			// .5) = 6.
			setBorderWidth(a.getDimensionPixelOffset(
					1,
					(int) (4f * getContext().getResources()
							.getDisplayMetrics().density + .5f)));
			setBorderColor(a.getColor(2,
					Color.WHITE));
		}
		if (a.getBoolean(3, false)) {
			// Shadows are drawn on a software layer
			setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
			borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
		}
		a.recycle();
	}

	/**
	 * Inits the paints.
	 */
	private void init() {
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The bitmap is rebuilt and rescaled on every draw. Nothing is drawn when there is no
		// drawable.
		bitmap = drawableToBitmap(getDrawable());
		if (bitmap != null) {

			// move bitmap to canvas size
			viewSize = canvas.getWidth();
			if (canvas.getHeight() < viewSize)
				viewSize = canvas.getHeight();

			// Scaled to a square of the smaller side, so a non-square image is stretched, not
			// cropped.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, viewSize,
					viewSize, false);
			BitmapShader shader = new BitmapShader(resizedBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapPaint.setShader(shader);

			// Example: viewSize 100 and borderWidth 6 give circleCenter 44, so the circles are
			// centred at 50. The border radius is 46 and the image radius 40, keeping both 4px
			// inside the edge.
			int circleCenter = (viewSize - borderWidth * 2) / 2;

			canvas.drawCircle(circleCenter + borderWidth, circleCenter
					+ borderWidth, ((viewSize - borderWidth * 2) / 2)
					+ borderWidth - 4.0f, borderPaint);
			canvas.drawCircle(circleCenter + borderWidth, circleCenter
					+ borderWidth, ((viewSize - borderWidth * 2) / 2) - 4.0f,
					bitmapPaint);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getMeasurement(widthMeasureSpec);
		int height = getMeasurement(heightMeasureSpec);
		// Reports two pixels more height than the measured size.
		setMeasuredDimension(width, height + 2);
	}

	// Gets the image from drawable
	/**
	 * Drawable to bitmap.
	 * 
	 * @param drawable
	 *            the drawable
	 * @return the bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}
		// Other drawables are rendered at their intrinsic size, or at one pixel for drawables that
		// report none (-1), such as a colour.
		bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
				Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Gets the measurement.
	 * 
	 * @param measureSpec
	 *            the measure spec
	 * @return the measurement
	 */
	private int getMeasurement(int measureSpec) {
		// UNSPECIFIED falls back to viewSize, which stays 0 until the first draw with a bitmap.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			return specSize;
		} else {
			return this.viewSize;
		}
	
	}

	/**
	 * Sets the border color.
	 * 
	 * @param borderColor
	 *            the new border color
	 */
	public void setBorderColor(int borderColor) {
		if (borderPaint != null)
			borderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * Sets the border width.
	 * 
	 * @param borderWidth
	 *            the new border width
	 */
	public void setBorderWidth(int borderWidth) {
		// A width change affects layout, so both relayout and redraw are requested.
		this.borderWidth = borderWidth;
		this.requestLayout();
		this.invalidate();
	}
}
