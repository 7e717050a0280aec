/*
 * Sets a locale on a context's resources by editing their current configuration and pushing it
 * back through updateConfiguration.
 */
package com.priteren.smart.scales.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the locale of a context's resources.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // getConfiguration returns the resources' own configuration object, which is changed here
        // and then applied with the current display metrics.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
