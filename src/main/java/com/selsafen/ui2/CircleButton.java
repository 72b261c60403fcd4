/*
 * Draws a round button made of a filled disc and a translucent ring that grows outward while the
 * button is pressed. onSizeChanged works out the centre and radii from the view size. setColor
 * works out the fill, pressed and ring colours. setPressed drives an ObjectAnimator that writes
 * the ring offset through setAnimationProgress, and each write triggers a redraw.
 */
package com.selsafen.ui2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.besto.app.dialer.R;

public class CircleButton extends ImageView {

    /**
     * Fill and ring colour at rest; init replaces it through setColor.
     */
    private int color = 0xFF000000;
    /**
     * Fill colour while pressed, derived from color in setColor.
     */
    private int pressedColor;
    private Paint fillPaint, strokePaint;
    private int centerX;
    private int centerY;
    private int outerRadius;
    private int innerRadius;
    /**
     * Ring offset in pixels: 0 at rest, up to strokeWidth when fully pressed.
     */
    private float progress;
    private int strokeWidth;
    private ObjectAnimator animator;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Stroke width defaults to 4dp in pixels, for example 8px at density 2. The
     * cb_pressedRingWidth attribute replaces it.
     */
    @SuppressWarnings("all")
    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // Local default that cb_color can override; setColor then copies it into the field.
        int color = 0xFF000000;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            color = ta.getColor(R.styleable.CircleButton_cb_color, color);
            strokeWidth = (int) ta.getDimension(R.styleable.CircleButton_cb_pressedRingWidth, strokeWidth);
            ta.recycle();
        }
        setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);

        // The animator finds its property by the name "animationProgress", which maps to
        // get/setAnimationProgress, so renaming those methods stops the animation. The 0,0 values
        // are replaced in setPressed before each start.
        int integer = this.getResources().getInteger(android.R.integer.config_shortAnimTime);
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        animator.setDuration(integer);
    }

    public float getAnimationProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn first so the fill disc covers its inner half; super.onDraw then paints
        // the image on top of both.
        canvas.drawCircle(centerX, centerY, innerRadius + progress, strokePaint);
        canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: 100x80 view with strokeWidth 8 gives outerRadius 40, innerRadius 28 and fill
        // radius 32. At rest the ring spans 24 to 32, hidden under the fill. At full press it sits
        // at radius 36 and spans 32 to 40, showing outside the disc.
        outerRadius = Math.min(w, h) / 2;
        innerRadius = outerRadius - strokeWidth - strokeWidth / 2;
    }

    public void setAnimationProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        // Each RGB channel is raised by 10 and capped at 255, while alpha is kept. Example:
        // 0xFF000000 becomes 0xFF0A0A0A.
        this.pressedColor = Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + 10), Math.min(255, Color.green(color) + 10), Math.min(255, Color.blue(color) + 10));
        fillPaint.setColor(this.color);
        strokePaint.setColor(this.color);
        // Alpha is set after setColor because setColor also overwrites alpha from the colour.
        strokePaint.setAlpha(75);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (fillPaint != null)
            fillPaint.setColor(pressed ? pressedColor : color);
        if (pressed) {
            // A press starts from the current offset, so pressing again during a release continues
            // from where the ring is. A release always runs from strokeWidth down to 0.
            animator.setFloatValues(progress, strokeWidth);
            animator.start();
        } else {
            animator.setFloatValues(strokeWidth, 0);
            animator.start();
        }
    }

}
