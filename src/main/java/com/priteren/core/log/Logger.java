package com.priteren.core.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logging over android.util.Log. init(tag) starts new settings for the tag; each message
 * carries the thread name unless hidden, and the calling methods, methodCount of them, after
 * skipping methodOffset frames.
 */
public final class Logger {

    private static Settings settings = new Settings("Logger");

    private Logger() {
    }

    public static Settings init(String tag) {
        settings = new Settings(tag);
        return settings;
    }

    public static void log(String message) {
        print(Log.VERBOSE, settings.tag, message, null);
    }

    public static void info(String message) {
        print(Log.INFO, settings.tag, message, null);
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void debug(String message) {
        print(Log.DEBUG, settings.tag, message, null);
    }

    public static void error(String message) {
        print(Log.ERROR, settings.tag, message, null);
    }

    public static void error(Throwable throwable, String... messages) {
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            builder.append(message).append(' ');
        }
        print(Log.ERROR, settings.tag, builder.toString().trim(), throwable);
    }

    public static void logError(Throwable throwable, String message) {
        error(throwable, message);
    }

    public static void logMessage(String message) {
        debug(message);
    }

    /**
     * Pretty-prints a JSON object or array; other text is printed as it is.
     */
    public static void logJson(String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException | NullPointerException e) {
            text = String.valueOf(json);
        }
        debug(text);
    }

    private static void print(int priority, String tag, String message, Throwable throwable) {
        Settings current = settings;
        if (current.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (current.showThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] is print and trace[1] the Logger method; the caller follows.
        int first = 2 + current.methodOffset;
        for (int i = first; i < first + current.methodCount && i < trace.length; i++) {
            StackTraceElement element = trace[i];
            builder.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':')
                    .append(element.getLineNumber()).append(")\n");
        }
        builder.append(message);
        if (throwable != null) {
            builder.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, builder.toString());
    }

    /**
     * Output settings, changed in a chain after init.
     */
    public static final class Settings {
        private final String tag;
        private int methodCount = 2;
        private int methodOffset = 0;
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;

        Settings(String tag) {
            this.tag = tag;
        }

        public Settings methodCount(int methodCount) {
            this.methodCount = Math.max(0, methodCount);
            return this;
        }

        public Settings hideThreadInfo() {
            this.showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Settings methodOffset(int methodOffset) {
            this.methodOffset = Math.max(0, methodOffset);
            return this;
        }
    }
}
