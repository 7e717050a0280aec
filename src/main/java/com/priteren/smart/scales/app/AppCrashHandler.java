package com.priteren.smart.scales.app;

import android.content.Context;

import com.priteren.core.log.Logger;

/**
 * Default uncaught-exception handler of the app: logs the crash, then hands it on to the handler
 * that was installed before.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static AppCrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private AppCrashHandler(Context context) {
        this.context = context.getApplicationContext();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler(context);
        }
        return instance;
    }

    public boolean hasInitialized() {
        return Thread.getDefaultUncaughtExceptionHandler() == this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error(throwable, "crash in " + thread.getName() + " of " + context.getPackageName());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
