package com.velrono.base.config;

import com.dranevo.velrono.MyApplication;

import java.io.File;

/**
 * Cache locations.
 */
public class CacheConfig {

    /**
     * Folder for camera shots and picked images, with a trailing separator so a file name can be
     * appended. Made when this class loads; writers make it again if it was deleted since.
     */
    public static final String TEMP_URL_PATH = makeDir(new File(MyApplication.getContext().getCacheDir(), "temp"));

    private static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
