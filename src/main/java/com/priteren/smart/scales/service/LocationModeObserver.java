/*
 * Works out whether location is on in a mode that uses GPS, and posts the answer to the given
 * handler as a Boolean object in a message with what 4 each time the observed content changes.
 * Older releases are judged by the allowed-providers list and newer ones by the location mode.
 * Unlike the sibling observers, a message is sent even when the setting cannot be read.
 */
package com.priteren.smart.scales.service;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationModeObserver extends ContentObserver {

    private Context context;
    private Handler handler;
    private static int locationWhat = 4;
    public LocationModeObserver(Context c, Handler h) {
        super(h);
        context = c;
        this.handler = h;
    }

    @Override
    public void onChange(boolean selfChange) {
        int mode = 0;
        boolean on = false;
        // Before API 19 there is no LOCATION_MODE, so the comma-separated provider list is
        // searched for the GPS provider name, and a null or empty list counts as off.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            String providers = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(providers)) {
                on = false;
            } else {
                on = providers.contains(LocationManager.GPS_PROVIDER);
            }
        } else {
            // If the setting is missing, mode keeps 0, which is LOCATION_MODE_OFF, so on stays
            // false.
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // Battery-saving mode counts as off because it uses network location only, and any
            // mode value not listed also leaves on false.
            switch (mode) {
                case Settings.Secure.LOCATION_MODE_OFF:
                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                    on = false;
                    break;
                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    on = true;
                    break;
            }
        }
        handler.obtainMessage(locationWhat, on).sendToTarget();
    }
}
