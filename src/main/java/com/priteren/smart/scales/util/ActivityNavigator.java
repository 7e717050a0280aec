package com.priteren.smart.scales.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts the app's screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void open(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAndFinish(Activity activity, Class<?> target) {
        open(activity, target);
        activity.finish();
    }

    public static void launchWithExtras(Activity activity, Class<?> target, Map<String, Object> extras) {
        activity.startActivity(withExtras(new Intent(activity, target), extras));
    }

    /**
     * Opens target for a result; animate fades from this screen to the next.
     */
    public static void openForResult(Activity activity, Class<?> target, Map<String, Object> extras,
                                     boolean animate, int requestCode) {
        activity.startActivityForResult(withExtras(new Intent(activity, target), extras), requestCode);
        if (animate) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Finishes the given screen and starts target anew, so that it is built with the current
     * settings.
     */
    public static void restart(Context context, Class<?> target) {
        open(context, target);
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private static Intent withExtras(Intent intent, Map<String, Object> extras) {
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(entry.getKey(), (String) value);
            } else {
                intent.putExtra(entry.getKey(), (Serializable) value);
            }
        }
        return intent;
    }
}
