/*
 * Draws a circular gauge: a track arc from startAngle over sweepAngle, a progress arc of
 * `progress` degrees from the same start, a title at the centre and a subtitle below it. Taps on
 * either text are reported through OnTitleClickListener. Attributes are read once into angles,
 * colors and text sizes. onMeasure sets the radii and calls updateLayout, which rebuilds the arc
 * bounds, the paths and the tap regions. onDraw measures both texts, draws them, and then
 * recomputes the tap regions from the fresh text bounds that onTouchEvent tests on ACTION_UP. Each
 * setter changes one value, reruns updateLayout and invalidates.
 */
package com.priteren.smart.scales.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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

import com.priteren.smart.scales.ResourceIds;
import com.priteren.smart.scales.util.DimenUtils;

public class CircularProgressView extends View{

    /**
     * Tap areas in view coordinates, built by updateRegions. onTouchEvent reads them, so they
     * exist once the view has been measured.
     */
    private Region titleRegion;
    private Region subTitleRegion;
    private OnTitleClickListener  titleClickListener;

    public interface OnTitleClickListener {
        void onTitleClicked(CircularProgressView view);
        void onSubTitleClicked(CircularProgressView view);
    }

    /**
     * 背景圆弧路径
     */
    private Path backgroundArcPath;
    /**
     * 进度圆弧路径
     */
    private Path progressArcPath;

    /**
     * 背景圆绘制画笔
     */
    private Paint trackPaint;
    /**
     * 进度圆绘制画笔
     */
    private Paint progressPaint;
    /**
     * 标题绘制画笔
     */
    private Paint titlePaint;
    /**
     * 副标题绘制画笔
     */
    private Paint subTitlePaint;
    /**
     * 边框绘制画笔，debug
     */
    private Paint borderPaint;
    /**
     * 开始、结束角度
     */
    private float startAngle, endAngle;
    /**
     * 扫描角度
     */
    private float sweepAngle;
    /**
     * 进度角度
     */
    private float progress;
    /**
     * 圆弧的边界
     */
    private RectF arcBounds = new RectF();

    /**
     * 标题、副标题的边界
     */
    private Rect titleBounds = new Rect(), subTitleBounds = new Rect();

    /**
     * Half the measured size minus strokeWidth, set in onMeasure.
     */
    private float radiusX, radiusY;

    /**
     * 圆弧、进度条的线条宽度
     */
    private float strokeWidth;
    /**
     * 圆弧、进度条的颜色
     */
    private int trackColor, progressColor;
    /**
     * 标题颜色、文字大小
     */
    private int titleColor, titleSize;
    /**
     * 副标题颜色、文字大小
     */
    private int subTitleColor, subTitleSize;
    /**
     * 是否保持长宽相等
     */
    private boolean keepSquare;

    /**
     * 标题
     */
    private String title = "";
    /**
     * 副标题
     */
    private String subTitle = "00.00kbar";

    public CircularProgressView(Context context) {
        super(context);
        loadAttributes(context, null, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr);
    }


    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);
        final TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircularProgressView,
                defStyleAttr, 0);
        // Indices refer to the CircularProgressView styleable array. progress here is an angle in
        // degrees, not a percentage.
        startAngle = array.getFloat(12, 270);
        endAngle = array.getFloat(13, 270);
        progress =  array.getFloat(14, 0);

        trackColor = array.getColor(0, 0x20FFFFFF);
        progressColor = array.getColor(2, 0xff00815E);
        // Kept as the raw attribute number. The paints convert it with dpToPx, while onMeasure and
        // updateArcBounds use it as given.
        strokeWidth = array.getFloat(1, 5);

        titleColor = array.getColor(4, Color.WHITE);
        // Pixel sizes; the defaults are in sp.
        titleSize = array.getDimensionPixelSize(5, (int) DimenUtils.spToPx(context, 48));
        subTitleColor = array.getColor(7, Color.WHITE);
        subTitleSize = array.getDimensionPixelSize(8, (int) DimenUtils.spToPx(context, 20));

        keepSquare = array.getBoolean(15, true);
        // getString gives null when the attribute is absent. onDraw replaces a null or empty text
        // with a placeholder.
        title = array.getString(3);
        subTitle = array.getString(6);

        array.recycle();

        // Maps both angles into [0, 360), as in the progress bar: -90 becomes 270 and 450 becomes
        // 90.
        startAngle = ((startAngle % 360) + 360) % 360;
        endAngle = ((endAngle % 360) + 360) % 360;

        // Equal angles are pulled 0.1° apart; for example, 270 and 270 become 270 and 269.9, a
        // sweep of 359.9.
        if (startAngle == endAngle)
            endAngle -= 0.1f;
        initPaints(context);
    }

    private void initPaints(Context context) {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DimenUtils.dpToPx(context, strokeWidth));
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DimenUtils.dpToPx(context, strokeWidth));
        // Butt caps make the progress arc end exactly at its angle, while the track keeps round
        // caps.
        progressPaint.setStrokeJoin(Paint.Join.BEVEL);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);

        titlePaint = new Paint();
        titlePaint.setColor(titleColor);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleSize);

        subTitlePaint = new Paint();
        subTitlePaint.setColor(subTitleColor);
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(subTitleSize);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Half the raw strokeWidth in pixels. It is only used by drawBounds.
        borderPaint.setStrokeWidth(strokeWidth/2);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The radii are computed from the squared size. For example, 300×400 becomes 300×300, and
        // with strokeWidth 5 both radii are 145.
        if (keepSquare) {
            int min = Math.min(width, height);
            width = min; height = min;
        }
        setMeasuredDimension(width, height);

        radiusY = height / 2.0f - strokeWidth;
        radiusX = width / 2.0f - strokeWidth;

        updateLayout();
    }


    /**
     * Sweep and bounds come before the paths. Regions come last and use the text bounds measured
     * in the latest onDraw, which rebuilds them once it has measured the texts.
     */
    private void updateLayout() {
        computeSweep();
        normalizeProgressAngle();
        updateArcBounds();
        rebuildPaths();
        updateRegions();
    }


    /**
     * 刷新Title、SubTitle的位置区域
     */
    private void updateRegions() {
        // Regions are in view coordinates because the touch x and y in onTouchEvent are not
        // translated; onDraw draws around the view's center.
        float centerX = radiusX + strokeWidth, centerY = radiusY + strokeWidth;
        // The title's baseline sits at the centre, so its box reaches one text height above and
        // half a text height below. Worked through with centre 150 and a text of 100 by 40: left
        // 100, top 110, right 200, bottom 170.
        int left = (int) (centerX - titleBounds.width()/2);
        int top = (int) (centerY - titleBounds.height());
        int right = (int) (centerX + titleBounds.width()/2);
        int bottom = (int) (centerY + titleBounds.height()/2);

        titleRegion = new Region(left, top, right, bottom);

        left = (int) (centerX - subTitleBounds.width()/2);
        // The subtitle's baseline sits two thirds of radiusY below the centre, matching where
        // onDraw draws it.
        top = (int) (centerY + radiusY*2/3 - subTitleBounds.height());
        right = (int) (centerX + subTitleBounds.width()/2);
        bottom = (int) (centerY + radiusY*2/3 + subTitleBounds.height()/2);
        subTitleRegion = new Region(left, top, right, bottom);
    }

    /**
     * 更新绘制的路径
     */
    private void rebuildPaths() {
        backgroundArcPath = new Path();
        backgroundArcPath.addArc(arcBounds, startAngle, sweepAngle);

        progressArcPath = new Path();
        // The progress arc sweeps progress degrees from the start angle, independent of sweepAngle.
        progressArcPath.addArc(arcBounds, startAngle, progress);
    }

    /**
     * 根据strokeWidth重新设置圆弧的边界
     */
    private void updateArcBounds() {
        // Insets the arc by twice strokeWidth on each side inside the radii.
        arcBounds.set(-radiusX+2*strokeWidth, -radiusY+2*strokeWidth, radiusX-2*strokeWidth, radiusY-2*strokeWidth);
    }

    /**
     * 计算扫描的角度
     */
    private void computeSweep() {
        // Same clockwise span as in the progress bar. For example, start 90 and end 270 give 540 %
        // 360 = 180, and 0 becomes 360.
        sweepAngle = (360.0f - (startAngle - endAngle)) % 360.0f;
        sweepAngle = sweepAngle <= 0.0f ? 360.0f : sweepAngle;
    }

    private void normalizeProgressAngle() {
        // A negative progress wraps once; for example, -90 becomes 270. Values above 360 are left
        // as they are.
        progress = progress < 0 ? (360 + progress) : progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so an odd width puts the origin half a pixel left of the true centre.
        canvas.translate(getWidth() / 2, getHeight() / 2);   //Move the origin to the center

        canvas.drawPath(backgroundArcPath, trackPaint);
        canvas.drawPath(progressArcPath, progressPaint);

        // The placeholder is written into the field, so later setTitle comparisons see it rather
        // than null.
        if(TextUtils.isEmpty(title)){
            title = "00.000 Kg";
        }
        // These bounds feed updateRegions, so the tap regions follow the last drawn text.
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        canvas.drawText(title, 0, 0, titlePaint);

        if(TextUtils.isEmpty(subTitle)){
            subTitle = "00.00 KBar";
        }

        subTitlePaint.getTextBounds(subTitle, 0, subTitle.length(), subTitleBounds);
        // radiusY is cast to int before the 2/3 scaling. For example, 145.5 gives 145 × 2 / 3 = 96
        // in integer arithmetic.
        canvas.drawText(subTitle, 0, (int)radiusY *2/3, subTitlePaint);
        updateRegions();

        // Passing true instead outlines the arc bounds, both text boxes and the centre axes with
        // borderPaint.
        drawBounds(canvas, false);
    }

    private void drawBounds(Canvas canvas, boolean show){
        if(show){
            canvas.drawRect(arcBounds, borderPaint);
            // Title region
            Rect titleRect = new Rect();
            titleRect.set(titleBounds);
            titleRect.left = (int)(titleRect.left - titlePaint.measureText(title)/2);
            titleRect.right = (int)(titleRect.right - titlePaint.measureText(title)/2);
            titleRect.top = -titleBounds.height();

            canvas.drawRect(titleRect, borderPaint);

            // SubTitle Region
            Rect subTitleRect = new Rect();
            subTitleRect.set(subTitleBounds);
            subTitleRect.left = (int)(subTitleRect.left - subTitlePaint.measureText(subTitle)/2);
            subTitleRect.right = (int)(subTitleRect.right - subTitlePaint.measureText(subTitle)/2);
            subTitleRect.top = subTitleRect.top + (int)radiusY *2/3 - subTitleBounds.height()/2;
            subTitleRect.bottom = subTitleRect.bottom + (int)radiusY *2/3 + subTitleBounds.height()/2;

            canvas.drawRect(subTitleRect, borderPaint);

            canvas.drawLine(-radiusX, 0, radiusX, 0, borderPaint);
            canvas.drawLine(0, -radiusX, 0, radiusY, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Returning true on ACTION_DOWN keeps the later events of the gesture, including
        // ACTION_UP, coming to this view. On ACTION_UP the title is tested first, so a point
        // inside both regions counts as a title tap.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                Log.i("CircularProgressView", "x="+x + ",y="+ y + ",mCircleWidth="+ radiusX + ",mCircleHeight"+radiusY);
                if(titleRegion.contains((int)x, (int)y)){
                    Log.e("CircularProgressView", "mTitleRegion touched !");
                    if(titleClickListener!=null)
                    titleClickListener.onTitleClicked(this);
                }else if(subTitleRegion.contains((int)x, (int)y)){
                    Log.e("CircularProgressView", "mSubTitleRegion touched !");
                    if(titleClickListener!=null)
                        titleClickListener.onSubTitleClicked(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setProgress(int progress){
        // progress is a float, so an int argument is compared after widening.
        if (this.progress == progress) return;
        this.progress = progress;
        updateLayout();
        invalidate();
    }

    public void setTitle(String title) {
        // TextUtils.equals treats two nulls as equal and handles a null on one side.
        if (TextUtils.equals(this.title, title)) return;
        this.title = title;
        updateLayout();
        invalidate();
    }

    public void setSubTitle(String subTitle){
        if (TextUtils.equals(this.subTitle, subTitle)) return;
        this.subTitle = subTitle;
        updateLayout();
        invalidate();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener){
        this.titleClickListener = listener;
    }

}
