/*
 * Measures and empties the app's cache folders: the internal cache dir always, and the external
 * one only while external storage reports MEDIA_MOUNTED. Sizes are summed recursively and then
 * turned into a short text such as "1.50KB"; clearing deletes everything inside the folders but
 * keeps the folders themselves.
 */
package com.priteren.smart.scales.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Null or missing paths count 0, a file counts its length, and a folder counts the sum over
     * its children; listFiles returning null is treated as an empty folder.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        // A null folder, a plain file or an unreadable folder gives null children, which ends the
        // recursion.
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, because File.delete fails on a folder that still holds
            // entries.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Below 1024 the raw byte count is shown, e.g. "512B"; 1536 divides once to 1.5 and gives
     * "1.50KB".
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        // The unit stops at GB, so 1024^4 bytes divides three times and prints "1024.00GB";
        // Locale.US keeps the decimal point a dot.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
