package com.velrono.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Image helpers for picked and uploaded pictures.
 */
public class BitmapUtils {

    public enum ImgStyle {
        networkImg, localImg
    }

    /**
     * A path naming a file on this device is local; anything else (an OSS path or a URL) is a
     * network image.
     */
    public static ImgStyle checkIsLocationPicture(String path) {
        return new File(path).exists() ? ImgStyle.localImg : ImgStyle.networkImg;
    }

    /**
     * True when the path is a local file that decodes as an image.
     */
    public static boolean checkBitmapNotNull(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * A new OSS key in the folder dir (empty, or ending with a separator) with the local file's
     * extension, e.g. "shop/3f2a...9c.jpg".
     */
    public static String mosaicImagePath(String localPath, String dir) {
        String name = new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        return dir + UUID.randomUUID().toString().replace("-", "") + extension;
    }

    /**
     * Writes the bitmap as a JPEG named name in the folder dir (made if missing) and returns the
     * file's path.
     */
    public static String saveMyBitmap(String dir, String name, Bitmap bitmap) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
