/*
 * Draws a progress arc centred in the view. Under it sit a filled interior and a track arc that
 * starts at startAngle and spans sweepAngle. The progress part is a blurred glow plus a sharp
 * stroke covering progress/max of that span, with a fixed text label. The constructors read the
 * styled attributes into density-scaled sizes, colors and normalized angles, then build the
 * Paints. onMeasure derives the two radii from the view size and calls recalculate, which
 * recomputes the angles, the bounds and both paths in a fixed order. onDraw only draws those
 * paths, so it needs a measure pass or a progress or max setter to have run first.
 */
package com.priteren.smart.scales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priteren.smart.scales.ResourceIds;

public class CircularProgressBar extends View{
    // 进度条颜色
    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);

    /* 指针颜色 */
    private static final int DEFAULT_POINTER_COLOR = Color.argb(235, 74, 138, 255);

    private static final int DEFAULT_HALO_COLOR = Color.argb(135, 74, 138, 255);

    private static final int DEFAULT_HALO_COLOR_ON_TOUCH = Color.argb(135, 74, 138, 255);

    /**
     * Display density used to turn attribute values given in dp into pixels. For example, a stroke
     * of 5.0 at density 2.0 becomes 10 px. As a field initializer it is set before any constructor
     * body runs, so loadAttributes can use it.
     */
    private final float density = getResources().getDisplayMetrics().density;

    private final float defaultSize = 48.0f;

    private float strokeWidth;

    private float boundWidth;

    private float boundHeight;

    private float pointerRadius;

    private float pointerStrokeWidth;

    private float haloWidth;

    private Paint circlePaint;

    private Paint textPaint;

    private Paint fillPaint;

    private Paint circleProgressPaint;

    private Paint glowPaint;

    /**
     * Track arc from startAngle over sweepAngle. rebuildPaths replaces it, and it stays null until
     * recalculate first runs.
     */
    private Path sweepPath;

    private Path progressPath;

    /**
     * Centred on the origin, because onDraw translates the canvas to the view's centre before
     * drawing.
     */
    private RectF arcBounds = new RectF();

    private Rect textBounds = new Rect();


    private int pointerColor = DEFAULT_POINTER_COLOR;
    private int pointerHaloColor = DEFAULT_HALO_COLOR;
    private int pointerHaloColorOnTouch = DEFAULT_HALO_COLOR_ON_TOUCH;
    private int circleColor = Color.DKGRAY;
    private int circleFillColor = Color.TRANSPARENT;
    private int circleProgressColor = DEFAULT_PROGRESS_COLOR;
    /**
     * Replaced in applyAttributes by the alpha channel of the halo color.
     */
    private int pointerAlpha = 135;
    private int pointerAlphaOnTouch = 100;

    /**
     * 是否是圆形的
     */
    private boolean isCircle;
    /**
     * 是否按照边框限制长度
     */
    private boolean boundedByDimensions;
    /**
     * Half-axes of the arc in pixels, set in onMeasure. When isCircle is true they are forced
     * equal.
     */
    private float radiusX;
    private float radiusY;
    private boolean lockEnabled = true;
    private boolean strokeFlag;
    /**
     * 起始角度
     */
    private float startAngle;
    /**
     * 终点角度
     */
    private float endAngle;
    /**
     * 扫描角度
     */
    private float sweepAngle;
    /**
     * 进度百分比
     */
    private int progress;

    private int max;

    /**
     * 当前角度
     */
    private float currentAngle;
    /**
     * 进度角度
     */
    private float progressSweep;
    private boolean pointerEnabled = true;

    /**
     * Filled by updateProgressPosition with the x and y at the end of the progress arc, in the
     * same centred coordinates as arcBounds.
     */
    private float[] position = new float[2];
    private float[] tangent = new float[2];

    /**
     * Calls private methods to initialize the view.
     * @param context Activity context
     */
    public CircularProgressBar(Context context) {
        super(context);
        loadAttributes(null, 0);
    }


    /**
     * Calls private methods to initialize the view.
     * @param context Activity context
     * @param attrs attribute set from the layout
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    /**
     * Calls private methods to initialize the view.
     * @param context Activity context
     * @param attrs attribute set from the layout
     * @param defStyleAttr default style attribute
     */
    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    /**
     * Loads the attributes from the layout xml file
     * and initializes paint objects for view.
     * @param attrs attribute set from the layout.xml
     * @param defStyleAttr default style attribute
     */
    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // All reads from the TypedArray must happen before recycle. initPaints comes last because
        // it reads the colors and widths just applied.
        final TypedArray array =
                getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.CircularSeekBar,
                        defStyleAttr, 0);

        applyAttributes(array);
        array.recycle();

        initPaints();
    }

    /**
     * Applies the attributes from the layout xml file.
     * @param array the styled attributes
     */
    private void applyAttributes(TypedArray array) {
        // Each index is a position in the CircularSeekBar styleable array. The float defaults are
        // dp values, scaled to pixels by density.
        boundWidth =
                array.getFloat(6, 30.0f) * density;
        boundHeight =
                array.getFloat(7, 30.0f) * density;
        pointerRadius =
                array.getFloat(9, 7.0f) * density;
        pointerStrokeWidth =
                array.getFloat(10, 6.0f) * density;
        haloWidth =
                array.getFloat(11, 2.0f) * density;

        strokeWidth =
                array.getFloat(8, 5.0f) * density;

        // A missing string leaves the field's initial color in place. A string that
        // Color.parseColor rejects falls back to the matching default constant.
        String pointerColorString =
                array.getString(14);
        if (pointerColorString != null) {
            try {
                pointerColor = Color.parseColor(pointerColorString);
            } catch (IllegalArgumentException e) {
                pointerColor = DEFAULT_POINTER_COLOR;
            }
        }
        String pointerHaloColorString =
                array.getString(15);
        if (pointerHaloColorString != null) {
            try {
                pointerHaloColor = Color.parseColor(pointerHaloColorString);
            } catch (IllegalArgumentException e) {
                pointerHaloColor = DEFAULT_HALO_COLOR;
            }
        }
        String pointerHaloColorOnTouchString =
                array.getString(16);
        if (pointerHaloColorOnTouchString != null) {
            try {
                pointerHaloColorOnTouch = Color.parseColor(pointerHaloColorOnTouchString);
            } catch (IllegalArgumentException e) {
                pointerHaloColorOnTouch = DEFAULT_HALO_COLOR_ON_TOUCH;
            }
        }

        String circleColorString =
                array.getString(12);
        if (circleColorString != null) {
            try {
                circleColor = Color.parseColor(circleColorString);
            } catch (IllegalArgumentException e) {
                circleColor = Color.DKGRAY;
            }
        }
        String circleProgressColorString =
                array.getString(13);
        if (circleProgressColorString != null) {
            try {
                circleProgressColor = Color.parseColor(circleProgressColorString);
            } catch (IllegalArgumentException e) {
                circleProgressColor = DEFAULT_PROGRESS_COLOR;
            }
        }
        String circleFillColorString =
                array.getString(20);
        if (circleFillColorString != null) {
            try {
                circleFillColor = Color.parseColor(circleFillColorString);
            } catch (IllegalArgumentException e) {
                circleFillColor = Color.TRANSPARENT;
            }
        }
        // With the default halo color this gives 135.
        pointerAlpha = Color.alpha(pointerHaloColor);
        pointerAlphaOnTouch = array.getInt(
                17,
                100);
        // Any value outside the 0 to 255 alpha range is replaced by 100.
        if (pointerAlphaOnTouch > 255 || pointerAlphaOnTouch < 0) {
            pointerAlphaOnTouch = 100;
        }
        max = array.getInt(1, 100);

        progress = array.getInt(0, 0);

        boundedByDimensions =
                array.getBoolean(4, false);

        isCircle =
                array.getBoolean(3, true);

        strokeFlag =
                array.getBoolean(2, false);

        lockEnabled = array.getBoolean(5, true);


        // Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any angle
        // into [0, 360). For example, -90 gives -90, then 270, then 270, and 450 gives 90.
        startAngle =
                ((array.getFloat(18, 270) % 360.0f) + 360.0f) % 360.0f;

        endAngle =
                ((array.getFloat(19, 270) % 360.0f) + 360.0f) % 360.0f;

        /*
         * Keeps the start and end angles apart.
         */
        if (startAngle == endAngle)
            endAngle = endAngle - 0.1f;
    }

    /**
     * Builds every Paint from the current color and width fields. Restore calls it again so that
     * restored colors take effect. The track and progress paints share strokeWidth and round caps
     * and joins.
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(circleFillColor);
        fillPaint.setStyle(Paint.Style.FILL);


        circleProgressPaint = new Paint();
        circleProgressPaint.setAntiAlias(true);
        circleProgressPaint.setDither(true);
        circleProgressPaint.setColor(circleProgressColor);
        circleProgressPaint.setStrokeWidth(strokeWidth);
        circleProgressPaint.setStyle(Paint.Style.STROKE);
        circleProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        circleProgressPaint.setStrokeCap(Paint.Cap.ROUND);


        glowPaint = new Paint();
        // Copies the progress paint's color and width as they are at this point, then adds a blur
        // of 5 dp. setCircleProgressColor later changes only circleProgressPaint.
        glowPaint.set(circleProgressPaint);
        glowPaint.setMaskFilter(new BlurMaskFilter(5.0f * density, BlurMaskFilter.Blur.NORMAL));

        textPaint = new Paint();
        textPaint.setColor(circleColor);
        textPaint.setAntiAlias(true);
        // The text size is 80 raw pixels and is not scaled by density.
        textPaint.setTextSize(80f);
    }

    private void computeSweepAngle() {
        // Clockwise span from start to end. With start 90 and end 270, 360 - (-180) = 540, and 540
        // % 360 gives 180. With start 270 and end 269.9 it gives 359.9. A result of 0 or below is
        // treated as a full 360.
        sweepAngle = (360.0f - (startAngle - endAngle)) % 360.0f;
        if (sweepAngle <= 0.0f) sweepAngle = 360.0f;
    }

    private void computeProgressAngle() {
        // Degrees from startAngle to currentAngle, wrapped to be non-negative. With start 270 and
        // current 45: 45 - 270 = -225, which becomes 135.
        progressSweep = currentAngle - startAngle;
        progressSweep = (progressSweep < 0) ? 360 + progressSweep : progressSweep;
    }

    private void computeCurrentAngle() {
        // Maps the progress fraction onto the sweep, then wraps. With progress 50, max 100, sweep
        // 180 and start 270: 0.5 × 180 + 270 = 360, and 360 % 360 = 0. computeProgressAngle then
        // turns that back into a 90° arc.
        currentAngle = ((progress / (float) max) * sweepAngle) + startAngle;
        currentAngle = currentAngle % 360;
    }

    private void updateProgressPosition() {
        // Takes the point at the far end of the progress arc. If that path gives no position, the
        // point at the start of the track arc is used instead.
        PathMeasure progressMeasure = new PathMeasure(progressPath, false);
        if (!progressMeasure.getPosTan(progressMeasure.getLength(), position, null)) {
            PathMeasure sweepMeasure = new PathMeasure(sweepPath, false);
            sweepMeasure.getPosTan(0, position, null);
        }
    }

    private void onUpdate() {

    }

    private void rebuildPaths() {
        sweepPath = new Path();
        // Android arcs start at the given angle measured from the positive x axis and run
        // clockwise on screen, because y points down.
        sweepPath.addArc(arcBounds, startAngle, sweepAngle);
        progressPath = new Path();
        progressPath.addArc(arcBounds, startAngle, progressSweep);
    }

    private void updateBounds() {
        arcBounds.set(-radiusX, -radiusY, radiusX, radiusY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2, getHeight() / 2);   //Move the origin to the center
        // The fill goes down first so the track and progress strokes draw over it.
        canvas.drawPath(sweepPath, fillPaint);
        canvas.drawPath(sweepPath, circlePaint);
        // The blurred glow goes under the sharp progress stroke, and both go over the track and
        // the fill.
        canvas.drawPath(progressPath, glowPaint);
        canvas.drawPath(progressPath, circleProgressPaint);

        // The label is a fixed string that does not follow progress. It is measured so it can be
        // shifted left by half its width; the x and y are offsets from the centre, both moved by
        // pointerRadius.
        String str = "30.000Kg";
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        canvas.drawText(str, pointerRadius - textBounds.width()/2, pointerRadius, textPaint);

    }

    public int getProgress() {
        // Derived from the drawn arc rather than from the progress field. For example, a
        // progressSweep of 90 over a sweepAngle of 180 with max 100 gives 50. Because of rounding
        // this can differ from the value passed to setProgress.
        return Math.round(max * this.progressSweep / this.sweepAngle);
    }

    public void setProgress(int progress) {
        // An unchanged value skips the path rebuild and the redraw.
        if (this.progress == progress) return;
        this.progress = progress;
        recalculate();
        invalidate();
    }

    private void setProgressBasedOnAngle(float angle) {
        // Inverse of computeCurrentAngle: an angle becomes progressSweep, then a rounded progress.
        // It does not rebuild the paths or redraw.
        currentAngle = angle;
        computeProgressAngle();
        progress = Math.round(max * this.progressSweep / this.sweepAngle);
    }

    private void recalculate() {
        // The order matters. The current angle uses sweepAngle, the progress sweep uses the
        // current angle, the paths need fresh bounds, and the end position is read from the new
        // progressPath.
        computeSweepAngle();
        computeCurrentAngle();
        computeProgressAngle();
        updateBounds();
        rebuildPaths();
        updateProgressPosition();
        onUpdate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // In circle mode the view is a square with the smaller side. The radii below are still
        // computed from the unsquared width and height, then equalized.
        if (isCircle) {
            int min = Math.min(width, height);
            setMeasuredDimension(min, min);
        } else {
            setMeasuredDimension(width, height);
        }

        // 圆弧半径，留出线宽、指针和光晕的空间
        radiusY = height / 2.0f - strokeWidth - pointerRadius - 1.5f * haloWidth;
        // The inset leaves room for the stroke, the pointer and one and a half halo widths. For
        // example, a width of 200 with stroke 10, pointer 14 and halo 4 gives 100 - 10 - 14 - 6 =
        // 70.
        radiusX = width / 2.0f - strokeWidth - pointerRadius - 1.5f * haloWidth;

        // A bound can only shrink a radius, never enlarge it.
        if (boundedByDimensions) {
            if (boundHeight - strokeWidth - pointerRadius - haloWidth < radiusY) {
                radiusY = boundHeight - strokeWidth - pointerRadius - 1.5f * haloWidth;
            }

            if (boundWidth - strokeWidth - pointerRadius - haloWidth < radiusX) {
                radiusX = boundWidth - strokeWidth - pointerRadius - 1.5f * haloWidth;
            }
        }

        if (isCircle) {
            // The smaller radius wins, so the arc fits both dimensions.
            radiusX = radiusY = Math.min(radiusY, radiusX);
        }

        // Rebuilds the paths for the new radii, so they exist before the first onDraw.
        recalculate();
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys written here must match the ones read in onRestoreInstanceState.
        // circleFillColor, the angles and the sizes are not saved.
        final Parcelable superState = super.onSaveInstanceState();
        final Bundle state = new Bundle();

        state.putParcelable("PARENT", superState);
        state.putInt("MAX", max);
        state.putInt("PROGRESS", progress);
        state.putInt("mCircleColor", circleColor);
        state.putInt("mCircleProgressColor", circleProgressColor);
        state.putInt("mPointerColor", pointerColor);
        state.putInt("mPointerHaloColor", pointerHaloColor);
        state.putInt("mPointerHaloColorOnTouch", pointerHaloColorOnTouch);
        state.putInt("mPointerAlpha", pointerAlpha);
        state.putInt("mPointerAlphaOnTouch", pointerAlphaOnTouch);
        state.putBoolean("lockEnabled", lockEnabled);

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle produced by onSaveInstanceState above.
        final Bundle savedState = (Bundle) state;

        final Parcelable superState = savedState.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);

        max = savedState.getInt("MAX");
        progress = savedState.getInt("PROGRESS");
        circleColor = savedState.getInt("mCircleColor");
        circleProgressColor = savedState.getInt("mCircleProgressColor");
        pointerColor = savedState.getInt("mPointerColor");
        pointerHaloColor = savedState.getInt("mPointerHaloColor");
        pointerHaloColorOnTouch = savedState.getInt("mPointerHaloColorOnTouch");
        pointerAlpha = savedState.getInt("mPointerAlpha");
        pointerAlphaOnTouch = savedState.getInt("mPointerAlphaOnTouch");
        lockEnabled = savedState.getBoolean("lockEnabled");

        // New paints pick up the restored colors. Fields not in the bundle keep the values from
        // construction.
        initPaints();
        recalculate();
    }

    /*
     * Setters and getters
     */

    /**
     * Sets the color of the circle / ring.
     */
    public void setCircleColor(int color) {
        this.circleColor = color;
        // Only the paint color changes, so no path rebuild is needed before redrawing.
        circlePaint.setColor(this.circleColor);
        invalidate();
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Sets the color of the circle progress.
     */
    public void setCircleProgressColor(int color) {
        this.circleProgressColor = color;
        circleProgressPaint.setColor(this.circleProgressColor);
        invalidate();
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    /**
     * Sets the circle fill color
     * @param color the fill color
     */
    public void setCircleFillColor(int color) {
        this.circleFillColor = color;
        fillPaint.setColor(this.circleFillColor);
        invalidate();
    }

    public int getCircleFillColor() {
        return circleFillColor;
    }

    public void setMax(int max) {
        // A max of zero or less is ignored, which keeps the division in computeCurrentAngle away
        // from zero. Progress at or above the new max resets to 0; for example, progress 80 with
        // setMax(50) becomes 0.
        if (max <= 0) return;
        if (max <= this.progress) this.progress = 0;
        this.max = max;
        recalculate();
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }
}
