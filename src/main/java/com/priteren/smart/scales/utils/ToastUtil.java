/*
 * Shows short toasts with the application context from RBApplication, so callers need no activity;
 * each call shows a new toast.
 */
package com.priteren.smart.scales.utils;

import android.widget.Toast;

import com.priteren.smart.scales.app.RBApplication;

/**
 * Short toasts through the application context.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(int resId) {
        Toast.makeText(RBApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(RBApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
