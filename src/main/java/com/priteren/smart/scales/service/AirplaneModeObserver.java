/*
 * Reads the airplane-mode setting each time the observed content changes and posts it to the given
 * handler as a message with what 1 and the boxed int as its object. The same handler is passed to
 * ContentObserver, so onChange runs on that handler's thread.
 */
package com.priteren.smart.scales.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.priteren.core.log.Logger;

public class AirplaneModeObserver extends ContentObserver {

    private Context context;
    private Handler handler;

    private static int airplaneModeWhat = 1;

    public AirplaneModeObserver(Context c, Handler h) {
        super(h);
        context = c;
        handler = h;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            int airplaneMode;
            // Below API 17 the value is read through Settings.System, from API 17 on through
            // Settings.Global, both with the same key.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                airplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            } else {
                airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            }
            handler.obtainMessage(airplaneModeWhat, airplaneMode).sendToTarget();
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is only logged, and no message reaches the handler then.
            e.printStackTrace();
            Logger.logError(e, "SettingNotFoundException");
        }
    }
}
