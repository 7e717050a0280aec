/*
 * Stand-in for the Pgyer SDK's update service, which can't be had here. The newest release is a
 * local setting: the JSON {"versionCode":..,"releaseNote":..,"downloadURL":..} under the key
 * "release" of the shared preferences "pgyer". It is offered when its versionCode is above the
 * app's; with no release set there is no update.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.pgyersdk.javabean.AppBean;

public final class PgyUpdateManager {

    public static final String PREFERENCES = "pgyer";
    public static final String KEY_RELEASE = "release";

    private PgyUpdateManager() {
    }

    public static void register(Activity activity, String authority, UpdateManagerListener listener) {
        String release = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE).getString(KEY_RELEASE, null);
        if (release == null) {
            listener.onNoUpdateAvailable();
            return;
        }
        AppBean bean = UpdateManagerListener.getAppBeanFromString(release);
        int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (bean.getVersionCode() > installed) {
            listener.onUpdateAvailable(release);
        } else {
            listener.onNoUpdateAvailable();
        }
    }
}
