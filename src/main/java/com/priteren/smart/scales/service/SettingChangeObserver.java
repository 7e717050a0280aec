/*
 * Forwards every change of the observed content to the given handler as a message with what 3 and
 * object 0. It reads no setting itself, so the message only signals that something changed.
 */
package com.priteren.smart.scales.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.priteren.core.log.Logger;

public class SettingChangeObserver extends ContentObserver {

    private Context context;
    private Handler handler;

    private static int settingChangeWhat = 3;
    public SettingChangeObserver(Context c, Handler h) {
        super(h);
        context = c;
        handler = h;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            handler.obtainMessage(settingChangeWhat, 0).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e, "SettingNotFoundException");
        }
    }
}
