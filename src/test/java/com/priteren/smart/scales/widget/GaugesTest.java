/*
 * Builds the custom gauge views and the bottom button in a plain Activity, with native graphics so
 * drawing runs real Canvas code. Private fields are read by name through ReflectionHelpers to
 * check how attributes and setters become view state. show() measures at an exact size, lays out
 * and draws into a bitmap; taps are aimed from radiusX and radiusY, which the tests read only
 * after show(). Taps are fed straight to onTouchEvent and recorded in clicks, whose order the
 * tests compare.
 */
package com.priteren.smart.scales.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.priteren.smart.scales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaugesTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and an empty clicks
     * list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> clicks = new ArrayList<>();

    /**
     * Fields are read by name, so renaming one in a view breaks these tests.
     */
    private static Object field(Object view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    /** Measures, lays out and draws the view at the given size. */
    private static void show(View view, int width, int height) {
        // Both sides are EXACTLY, yet a view may still choose another size, as the ring does
        // below.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Drawing into a real bitmap runs onDraw with native graphics.
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Down and up at the same point and time, passed directly to onTouchEvent without touch
     * dispatch.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void circleProgressViewReadsItsAttributesDrawsAndReportsTitleTaps() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_trackColor, "#FF112233")
                .addAttribute(R.attr.cpv_strokeWidth, "4")
                .addAttribute(R.attr.cpv_progressColor, "#FF445566")
                .addAttribute(R.attr.cpv_title, "12.5")
                .addAttribute(R.attr.cpv_titleSuffix, "g")
                .addAttribute(R.attr.cpv_suffixSize, "12px")
                .addAttribute(R.attr.cpv_startAngle, "-90")
                .addAttribute(R.attr.cpv_endAngle, "180")
                .addAttribute(R.attr.cpv_progress, "45")
                .addAttribute(R.attr.cpv_keepSquare, "false")
                .build();
        CircleProgressView view = new CircleProgressView(activity, attrs);
        // The colour attributes end up in the fields as ARGB ints.
        assertEquals(0xFF112233, field(view, "backgroundColor"));
        assertEquals(0xFF445566, field(view, "progressColor"));
        assertEquals(4f, field(view, "strokeWidth"));
        // "12px" is read as a whole pixel size of 12.
        assertEquals(12, field(view, "suffixSize"));
        // The start angle -90 is held as 270, moved into 0 to 360.
        assertEquals(270f, field(view, "startAngle"));
        assertEquals(180f, field(view, "endAngle"));
        assertEquals(45f, field(view, "progress"));
        assertEquals("g", field(view, "titleSuffix"));

        show(view, 400, 300);
        assertEquals(400, view.getMeasuredWidth());
        // From start 270 to end 180: 180 - 270 + 360 = 270 degrees of sweep.
        assertEquals(270f, field(view, "sweepAngle"));
        // This view's setProgress takes a fraction and stores degrees: 0.5 gives 180.
        view.setProgress(0.5f);
        assertEquals(180f, field(view, "progress"));
        // 1.2 is held at the full 360.
        view.setProgress(1.2f);
        assertEquals(360f, field(view, "progress"));
        // Set after a draw, then drawn again, and changed once more with the view already laid
        // out.
        view.setTitle("20.0");
        assertEquals("20.0", field(view, "title"));
        show(view, 400, 300);
        view.setTitle("20.5");

        view.setOnTitleClickListener(v -> clicks.add("title"));
        float r = (Float) field(view, "radiusX");
        // radiusX and radiusY put the tap at the centre, where the title is drawn.
        tap(view, r, (Float) field(view, "radiusY"));
        // A tap near the corner must not count, so only one click is recorded.
        tap(view, 2, 2);
        assertEquals(1, clicks.size());
    }

    /**
     * Records title or subtitle taps with the given prefix, so several rings can share one list.
     */
    private CircularProgressView.OnTitleClickListener ringListener(final String prefix) {
        return new CircularProgressView.OnTitleClickListener() {
            @Override
            public void onTitleClicked(CircularProgressView v) {
                clicks.add(prefix + "title");
            }

            @Override
            public void onSubTitleClicked(CircularProgressView v) {
                clicks.add(prefix + "subtitle");
            }
        };
    }

    @Test
    public void circularProgressViewReadsItsAttributesDrawsAndReportsTitleAndSubtitleTaps() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_title, "1.000 Kg")
                .addAttribute(R.attr.cpv_subTitle, "2.00 KBar")
                .addAttribute(R.attr.cpv_subTitleColor, "#FF00FF00")
                .addAttribute(R.attr.cpv_subTitleSize, "14px")
                .addAttribute(R.attr.cpv_startAngle, "135")
                .addAttribute(R.attr.cpv_endAngle, "45")
                .build();
        CircularProgressView view = new CircularProgressView(activity, attrs);
        assertEquals("2.00 KBar", field(view, "subTitle"));
        assertEquals(0xFF00FF00, field(view, "subTitleColor"));
        assertEquals(14, field(view, "subTitleSize"));
        show(view, 400, 300);
        // At 400 by 300 the ring measures 300 wide, taking the smaller side.
        assertEquals(300, view.getMeasuredWidth());
        // From start 135 to end 45: 45 - 135 + 360 = 270 degrees.
        assertEquals(270f, field(view, "sweepAngle"));
        // This view takes degrees directly: 90 stays 90.
        view.setProgress(90);
        assertEquals(90f, field(view, "progress"));
        view.setTitle("3.000 Kg");
        view.setSubTitle("4.00 KBar");
        show(view, 300, 300);
        view.setProgress(120);

        view.setOnTitleClickListener(ringListener(""));
        float r = (Float) field(view, "radiusX");
        // The centre hits the title and a point two thirds of the radius below it hits the
        // subtitle; the corner tap hits neither.
        tap(view, r, r);
        tap(view, r, r + r * 2 / 3);
        tap(view, 1, 1);
        assertEquals("[title, subtitle]", clicks.toString());
    }

    @Test
    public void gaugesOfTwoSizesReportTapsOnWhatEachDrewOnceAndDrawNoGuides() {
        // Built without attributes, so all four rely on the defaults.
        CircleProgressView small = new CircleProgressView(activity);
        CircleProgressView large = new CircleProgressView(activity);
        CircularProgressView smallRing = new CircularProgressView(activity);
        CircularProgressView largeRing = new CircularProgressView(activity);
        smallRing.setTitle("5.000 Kg");
        smallRing.setSubTitle("1.00 KBar");
        assertEquals("5.000 Kg", field(smallRing, "title"));
        assertEquals("1.00 KBar", field(smallRing, "subTitle"));
        // Each view is drawn at 120 and at 400 pixels, so hit areas must follow each view's own
        // size.
        show(small, 120, 120);
        show(smallRing, 120, 120);
        show(large, 400, 400);
        show(largeRing, 400, 400);
        small.setOnTitleClickListener(v -> clicks.add("small"));
        large.setOnTitleClickListener(v -> clicks.add("large"));
        smallRing.setOnTitleClickListener(ringListener("small ring "));
        largeRing.setOnTitleClickListener(ringListener("large ring "));
        for (View view : new View[]{small, large}) {
            tap(view, (Float) field(view, "radiusX"), (Float) field(view, "radiusY"));
        }
        for (View view : new View[]{smallRing, largeRing}) {
            // The rings are aimed from their centre and radiusY, the subtitle two thirds of the
            // radius below the title.
            tap(view, view.getWidth() / 2, view.getHeight() / 2);
            tap(view, view.getWidth() / 2, view.getHeight() / 2 + (Float) field(view, "radiusY") * 2 / 3);
        }
        // Each view reports each tap once, in order, and only to its own listener.
        assertEquals("[small, large, small ring title, small ring subtitle, large ring title, large ring subtitle]", clicks.toString());

        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        largeRing.draw(new Canvas(bitmap));
        // The pixel halfway from the centre to the top edge stays fully transparent, so nothing is
        // drawn along that axis.
        assertEquals(0, bitmap.getPixel(200, 100));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void titleSizesInSpAreScaledOnce() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cpv_titleSize, "20sp").build();
        // A result of 40 within 0.5 shows the size was scaled once, not twice.
        assertEquals(40f, ((Paint) field(new CircleProgressView(activity, attrs), "titlePaint")).getTextSize(), 0.5f);
        assertEquals(40f, ((Paint) field(new CircularProgressView(activity, attrs), "titlePaint")).getTextSize(), 0.5f);
    }

    @Test
    public void circularProgressBarKeepsAndRestoresItsProgress() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.csb_progress, "25")
                .addAttribute(R.attr.csb_max, "50")
                .addAttribute(R.attr.csb_circleColor, "#FF0000FF")
                .addAttribute(R.attr.csb_pointerAlphaOnTouch, "300")
                .build();
        CircularProgressBar bar = new CircularProgressBar(activity, attrs);
        assertEquals(0xFF0000FF, bar.getCircleColor());
        // An alpha of 300 ends up as 100.
        assertEquals(100, field(bar, "pointerAlphaOnTouch"));
        // Hierarchy state is saved by view id; without one the bar saves nothing.
        bar.setId(R.id.content);
        show(bar, 200, 200);
        assertEquals(25, bar.getProgress());
        bar.setProgress(40);
        assertEquals(40, bar.getProgress());
        bar.setMax(30);
        // Lowering the max to 30 below the current 40 resets progress to 0.
        assertEquals(0, bar.getProgress());
        bar.setProgress(20);

        SparseArray<Parcelable> state = new SparseArray<>();
        bar.saveHierarchyState(state);
        // A fresh bar with the same id takes back max 30 and progress 20 from the saved state.
        CircularProgressBar restored = new CircularProgressBar(activity);
        restored.setId(R.id.content);
        restored.restoreHierarchyState(state);
        assertEquals(30, restored.getMax());
        assertEquals(20, restored.getProgress());
    }

    @Test
    public void bottomButtonSwapsItsLabelAndReportsClicks() {
        // The button wraps an inner Button found by R.id.bottom_btn; the checked state picks its
        // label.
        BottomButton key = new BottomButton(activity);
        Button inner = key.findViewById(R.id.bottom_btn);
        key.setChecked(true);
        assertTrue(key.getIsChecked());
        assertEquals("Stop", inner.getText().toString());
        key.setChecked(false);
        assertFalse(key.getIsChecked());
        assertEquals("Start", inner.getText().toString());
        key.setOnBBClickListener(() -> clicks.add("key"));
        // A click on the inner button reaches the listener set on the wrapper.
        inner.performClick();
        // Pressing the wrapper also presses the inner button.
        key.setPressed(true);
        assertTrue(inner.isPressed());
        assertEquals("[key]", clicks.toString());
    }
}
