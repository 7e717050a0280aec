/*
 * Draws a circular gauge: a background arc from a start angle to an end angle, a progress arc over
 * it, a centered title, a smaller suffix to its right and a dropdown icon after that. The
 * constructors read the attributes once and build the paints. onMeasure sizes the view (square by
 * default) and runs updateGeometry, which rebuilds the sweep, arc bounds, paths and title touch
 * region from the radii. The setters change progress or text, rerun updateGeometry and invalidate.
 * onDraw draws around the view's center and then rebuilds the title region from the texts it
 * measured, and a touch released inside the title region is reported to the title listener.
 */
package com.priteren.smart.scales.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.ResourceIds;
import com.priteren.smart.scales.util.DimenUtils;

public class CircleProgressView extends View{
    //thickness in dp
    private float strokeWidth;
    private int backgroundColor;    //color of background arc
    private int progressColor;      //color of progress
    private float startAngle;       //beginning angle of arc
    private float endAngle;         //end of arc
    private float progress;         //progress in degree. e.g. 270.0
    /**
     * Half the measured width minus the raw strokeWidth, set in onMeasure; radiusY is the same for
     * the height.
     */
    private float radiusX;
    private float radiusY;
    /**
     * Sweep of the background arc in degrees, derived from the start and end angles in
     * updateSweep.
     */
    private float sweepAngle;
    private String title;           //title displayed in the middle of progress view
    private String titleSuffix;     //suffix displayed to the right of the title
    private int titleSize;          //title text size in pixels
    private int titleColor;         //title text color
    private int suffixSize;         //suffix text size in pixels
    private int suffixColor;        //suffix text color
    private Paint backgroundPaint;  //paint for drawing background
    private Paint progressPaint;    //paint for drawing progress
    private Paint titlePaint;
    private Paint suffixPaint;
    private Path progressPath;      //path for drawing progress
    private Path backgroundPath;    //path for drawing background
    private RectF arcBounds = new RectF();  //bounds for arcs
    private boolean keepSquare;
    private Paint outlinePaint;
    /**
     * Both rects are filled only in onDraw, so geometry computed before the first draw sees empty
     * bounds; onDraw then rebuilds the touch region.
     */
    private Rect titleBounds = new Rect();
    private Rect suffixBounds = new Rect();
    private OnTitleClickListener titleClickListener;
    /**
     * Each instance's own region, rebuilt by updateGeometry and after each draw.
     */
    private Region titleRegion;

    public CircleProgressView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the xml attributes and stores them in internal fields
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);

        // Values are read by index from the styleable array, and each read falls back to the given
        // default when the attribute is absent. The constructors without a defStyleAttr pass 0.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.CircularProgressView, defStyleAttr, 0);

        startAngle = attributeArray.getFloat(12, 270.0f);
        endAngle = attributeArray.getFloat(13, 270f);
        progress = attributeArray.getFloat(14, 0.0f);

        backgroundColor = attributeArray.getColor(0, 0x20FFFFFF);
        progressColor = attributeArray.getColor(2, 0x99FFFFFF);

        // Read as a plain float. The paints convert it from dp, while the radius and inset math
        // uses the raw value.
        strokeWidth = attributeArray.getFloat(1, 5.0f);

        titleColor = attributeArray.getColor(4, Color.WHITE);
        // These are pixel sizes, which initPaints uses as they are; the defaults are in sp.
        titleSize = attributeArray.getDimensionPixelSize(5, (int) DimenUtils.spToPx(context, 40));
        suffixColor = attributeArray.getColor(10, 0xFF00815E);
        suffixSize = attributeArray.getDimensionPixelSize(11, (int) DimenUtils.spToPx(context, 25));

        keepSquare = attributeArray.getBoolean(15, true);

        title = attributeArray.getString(3);
        if (TextUtils.isEmpty(title)) title = "--.---";

        titleSuffix = attributeArray.getString(9);
        if (TextUtils.isEmpty(titleSuffix)) titleSuffix = "Kg";

        attributeArray.recycle();

        // validate angles
        startAngle = (startAngle % 360.0f + 360.0f) % 360.0f;
        endAngle = (endAngle % 360.0f + 360.0f) % 360.0f;
        // With start and end both 270, the end becomes 269.9, and updateSweep then yields 360 -
        // 0.1 = 359.9 degrees.
        if (startAngle == endAngle) {
            endAngle -= 0.1f; // so it will draw full circle if start and end are equal.
        }

        // configure paints
        initPaints(context);
    }


    /**
     * A straightforward part of init. Initializes the paints
     * @param context
     */
    private void initPaints(Context context) {
        // background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(DimenUtils.dpToPx(context, strokeWidth));
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);

        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // progress paint
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DimenUtils.dpToPx(context, strokeWidth));
        // A butt cap ends the progress stroke flat at its angle, while the background uses round
        // caps.
        progressPaint.setStrokeJoin(Paint.Join.BEVEL);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);

        titlePaint = new Paint();
        titlePaint.setColor(titleColor);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleSize);

        suffixPaint = new Paint();
        suffixPaint.setColor(suffixColor);
        suffixPaint.setAntiAlias(true);
        suffixPaint.setTextAlign(Paint.Align.CENTER);
        suffixPaint.setTextSize(suffixSize);

        // paint for debug drawing
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Uses half the raw strokeWidth with no dp conversion; it is used only by the debug
        // overlay.
        outlinePaint.setStrokeWidth(strokeWidth / 2);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact or at-most spec, getDefaultSize returns the spec size. A 400x300 view with
        // keepSquare becomes 300x300, and with strokeWidth 5 both radii are 145.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int minSize = Math.min(width, height);
        if (keepSquare) {
            width = minSize;
            height = minSize;
        }
        setMeasuredDimension(width, height);
        radiusY = height / 2.0f - strokeWidth;
        radiusX = width / 2.0f - strokeWidth;
        // The paths and the touch region depend on the radii, so they are rebuilt on every
        // measure.
        updateGeometry();
    }

    /**
     * A sort of middleware. Computes all geometry
     */
    private void updateGeometry() {
        // The sweep, progress and arc bounds must be settled before updatePaths uses them;
        // updateTouchRegion reads titleBounds from the last draw.
        updateSweep();
        normalizeProgress();
        updateArcBounds();
        updatePaths();
        updateTouchRegion();
    }

    private void updateSweep() {
        // compute sweep of the progress arc
        sweepAngle = (360.0f - (startAngle - endAngle)) % 360.0f;
        if (sweepAngle <= 0.0f) {
            sweepAngle = 360.0f; // otherwise there is unwanted line from end to start points of arcs
        }
    }

    private void normalizeProgress() {
        // normalize progress
        progress = (progress < 0.0f) ? progress + 360.0f : progress;
    }

    private void updateArcBounds() {
        // bounds for arcs (for canvas.drawArc() method and paths)
        arcBounds.set(
                -radiusX + strokeWidth * 2.0f, -radiusY + strokeWidth * 2.0f,
                radiusX - strokeWidth * 2.0f, radiusY - strokeWidth * 2.0f
        );
    }

    private void updatePaths() {
        // path for background
        backgroundPath = new Path();
        backgroundPath.addArc(arcBounds, startAngle, sweepAngle);

        // path for progress
        progressPath = new Path();
        // progress is used as the sweep from startAngle, so 180 draws half a circle.
        progressPath.addArc(arcBounds, startAngle, progress);
    }

    private void updateTouchRegion() {
        // The region is in untranslated view coordinates to match the touch event's getX and getY.
        // It starts at the centered title's left edge, radiusX minus half its width, and extends
        // right to 2 * radiusX.
        int x = (int) (radiusX - titleBounds.width() / 2);
        int y = (int) (radiusY - titleBounds.height() / 2);
        int right = (int) (radiusX * 2);
        int bottom = (int) (radiusY + titleBounds.height() / 2);

        titleRegion = new Region(x, y, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division gives the center: 301 px wide translates by 150.
        canvas.translate(getWidth() / 2, getHeight() / 2);  //move drawing space

        canvas.drawPath(backgroundPath, backgroundPaint);
        canvas.drawPath(progressPath, progressPaint);

        if (TextUtils.isEmpty(title)) title = "--.---";
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        // The title is centered at minus half the suffix width. That width comes from the previous
        // frame, since suffixBounds is measured after this call. The baseline at half the text
        // height roughly centers the title on the horizontal axis.
        canvas.drawText(title,  -suffixBounds.width()/2, titleBounds.height()/2, titlePaint);

        if (TextUtils.isEmpty(titleSuffix)) titleSuffix = "Kg";
        suffixPaint.getTextBounds(titleSuffix, 0, titleSuffix.length(), suffixBounds);
        // The suffix center sits 10 px to the right of the title's right half; a title 80 px wide
        // puts it at x = 50.
        canvas.drawText(titleSuffix, titleBounds.width()/2+10,  titleBounds.height()/2, suffixPaint);
        updateTouchRegion();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dropdown_normal);
        // The icon's left edge goes past the suffix, at titleW/2 + 10 + suffixW/2 + 10, with its
        // top on the center line. It is decoded from resources on every draw.
        canvas.drawBitmap(bitmap, (titleBounds.width()/2+10)+(suffixBounds.width()/2+10), 0, new Paint());
        drawDebugOverlay(canvas, false);
    }

    private void drawDebugOverlay(Canvas canvas, boolean show) {
        if (show) {
            // bounds of arcs
            canvas.drawRect(arcBounds, outlinePaint);

            // main bounds box
            Rect bounds = new Rect();
            bounds.set(titleBounds);
            // Shifts the title bounds left by half the measured text width to line up with the
            // centered text.
            bounds.left = (int) (bounds.left - titlePaint.measureText(title) / 2.0f);
            bounds.right = (int) (bounds.right - titlePaint.measureText(title) / 2.0f);
            bounds.top = -titleBounds.height() / 2;
            bounds.bottom = titleBounds.height() / 2;
            canvas.drawRect(bounds, outlinePaint);

            // cross lines
            canvas.drawLine(-radiusX, 0, radiusX, 0, outlinePaint);
            canvas.drawLine(0, -radiusX, 0, radiusY, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event ensures this view receives the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                Log.i("CircularProgressView", "x=" + x + ",y=" + y
                        + ",mCircleWidth=" + radiusX + ",mCircleHeight"
                        + radiusY
                );
                // Only a release inside the title region counts as a title tap; other releases
                // just pass to super.
                if (titleRegion.contains((int) x, (int) y)) {
                    Log.e("CircularProgressView", "mTitleRegion touched !");
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(CircleProgressView.this);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            // Clamps the fraction to [0, 1], then truncates it to whole degrees: 0.5 gives 180,
            // 1.2 gives 360, and 0.333 gives 119.
            if (progress <= 0) {
                progress = 0.0f;
            } else if (progress >= 1) {
                progress = 1;
            }
            this.progress = (int) (progress * 360.0);
            updateGeometry();
            invalidate();
        }
    }

    public void setTitle(String text) {
        // Only unchanged text is skipped; null or empty text is accepted and onDraw then shows the
        // placeholder.
        if (!TextUtils.equals(title, text)) {
            this.title = text;
            updateGeometry();
            invalidate();
        }

    }

    public void setTitleSuffix(String suffix) {
        // Empty suffixes are rejected here, so the suffix always keeps its last non-empty value.
        if (!TextUtils.isEmpty(suffix) && !titleSuffix.equals(suffix)) {
            this.titleSuffix = suffix;
            updateGeometry();
            invalidate();
        }

    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        // A null listener is allowed; onTouchEvent checks for it before calling.
        titleClickListener = listener;
    }
    public interface OnTitleClickListener {
        void onTitleClick(CircleProgressView circleProgressView);
    }
}
