package com.priteren.smart.scales.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinner over the screen that takes no touches, while a request is under way; the
 * caller hides it when the request ends.
 */
public final class LoadingUtils {

    private static final String TAG = "loading";

    private LoadingUtils() {
    }

    public static void show(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        spinner.setTag(TAG);
        content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void hide(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.removeView(content.findViewWithTag(TAG));
    }
}
