/*
 * Reads the Bluetooth-on setting each time the observed content changes and posts it to the given
 * handler as a message with what 2 and the boxed int as its object. The what code is what
 * separates this message from those of the sibling observers sharing a handler.
 */
package com.priteren.smart.scales.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.priteren.core.log.Logger;

public class BluetoothObserver extends ContentObserver {
    private Context context;
    private Handler handler;
    private static int bluetoothWhat = 2;
    public BluetoothObserver(Context c, Handler h) {
        super(h);
        context = c;
        this.handler = h;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {

            int bluetoothState;
            // Before API 17 the same key is read from Settings.System, later from Settings.Global.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bluetoothState = Settings.System.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON);
            } else {
                bluetoothState = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON);
            }
            handler.obtainMessage(bluetoothWhat, bluetoothState).sendToTarget();
        } catch (Settings.SettingNotFoundException e) {
            // If the setting is absent, nothing is sent and the error is only logged.
            e.printStackTrace();
            Logger.logError(e, "SettingNotFoundException");
        }
    }
}
