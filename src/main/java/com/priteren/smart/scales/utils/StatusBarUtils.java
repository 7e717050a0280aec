/*
 * Tints an activity's system bars on Lollipop and later: the two setters only store colour
 * resource ids, and the enable methods read those ids at call time and set the colours on the
 * activity window. The setters must therefore run before the matching enable call; on older
 * versions both enable methods do nothing.
 */
package com.priteren.smart.scales.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints an activity's status and navigation bars with colour resources; 0 leaves a bar as it is.
 */
public class StatusBarUtils {

    private final Activity activity;
    /**
     * Both ids start at 0, which the enable methods treat as no colour chosen.
     */
    private int statusBarColorRes;
    private int navigationBarColorRes;

    public StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBarColorRes = colorRes;
    }

    public void setNavigationBarTintResource(int colorRes) {
        navigationBarColorRes = colorRes;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect; the flag is added even when no status colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (statusBarColorRes != 0) {
                window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
            }
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // Does nothing when disabled, when no colour resource is stored, or below Lollipop.
        if (enabled && navigationBarColorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
    }
}
