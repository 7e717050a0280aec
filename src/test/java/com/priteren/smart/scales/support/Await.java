package com.priteren.smart.scales.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: runs the main looper until a condition holds, as replies from the server
 * stand-ins arrive on other threads; drops the database helper that a test left open.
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

    /** OpenHelperManager's helper is static; a test that left it acquired would hand it on. */
    public static void releaseDatabase() {
        for (int i = 0; i < 10; i++) {
            OpenHelperManager.releaseHelper();
        }
    }
}
