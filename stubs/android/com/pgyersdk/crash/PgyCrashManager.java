/*
 * Stand-in for the Pgyer SDK's crash reporting, a service that can't be had here: registering
 * only logs that crash reports would start.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public final class PgyCrashManager {

    private PgyCrashManager() {
    }

    public static void register(Context context) {
        Log.i("PgyCrashManager", "crash reports of " + context.getPackageName() + " stay on the device");
    }
}
