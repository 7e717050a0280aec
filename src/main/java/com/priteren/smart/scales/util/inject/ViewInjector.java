/*
 * Fills an activity's @ViewId fields by reflection: with(activity) wraps the activity, and
 * inject() walks the fields and sets each annotated one to the view that findViewById returns for
 * its id.
 */
package com.priteren.smart.scales.util.inject;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Sets the @ViewId fields of an activity from its content view; call after setContentView.
 */
public final class ViewInjector {

    private final Activity activity;

    private ViewInjector(Activity activity) {
        this.activity = activity;
    }

    public static ViewInjector with(Activity activity) {
        return new ViewInjector(activity);
    }

    public void inject() {
        // getDeclaredFields lists only the activity's own class, so annotated fields declared in a
        // superclass are not set.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewId viewId = field.getAnnotation(ViewId.class);
            if (viewId == null) {
                continue;
            }
            // A non-zero id wins over value, so @ViewId(R.id.x) and @ViewId(id = R.id.x) both look
            // up R.id.x.
            int id = viewId.id() != 0 ? viewId.id() : viewId.value();
            field.setAccessible(true);
            try {
                field.set(activity, activity.findViewById(id));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot inject " + field.getName(), e);
            }
        }
    }
}
