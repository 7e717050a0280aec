package com.priteren.smart.scales.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinner over the screen that takes no touches and removes itself after a request's
 * time-out, since no caller hides it.
 */
public final class LoadingUtils {

    private static final long SHOWN_MILLIS = 2500;

    private LoadingUtils() {
    }

    public static void show(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        spinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(spinner);
            }
        }, SHOWN_MILLIS);
    }
}
