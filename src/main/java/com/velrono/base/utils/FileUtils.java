package com.velrono.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The whole content of the file at path; empty when it can't be read.
     */
    public static byte[] fileToBytes(String path) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFileOrDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectory(child);
            }
        }
        file.delete();
    }
}
