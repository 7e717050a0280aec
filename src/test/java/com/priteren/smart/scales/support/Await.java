package com.priteren.smart.scales.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: runs the main looper until a condition holds, as replies from the server
 * stand-ins arrive on other threads; fills and sends a form; counts what covers the screen; drops
 * the database helper that a test left open.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Types each text into the field before it (id, text, id, text, ...), clicks the button and waits
     * for a toast or for the screen to finish; returns the toast's text, if one came.
     */
    public static String submit(Activity activity, int button, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        until(() -> ShadowToast.getLatestToast() != null || activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** The views shown over the screen's layout, such as a loading spinner. */
    public static int overlays(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() - 1;
    }

    /** OpenHelperManager's helper is static; a test that left it acquired would hand it on. */
    public static void releaseDatabase() {
        for (int i = 0; i < 10; i++) {
            OpenHelperManager.releaseHelper();
        }
    }
}
