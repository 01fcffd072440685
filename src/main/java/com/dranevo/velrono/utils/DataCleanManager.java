package com.dranevo.velrono.utils;

import android.content.Context;

import java.io.File;

/**
 * Measures and empties the app's internal cache folder.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the cache folder, keeping the folder itself.
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Size of the folder and everything in it, in MB.
     */
    public static double getDirSize(File dir) {
        return getSize(dir) / 1024.0 / 1024.0;
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
