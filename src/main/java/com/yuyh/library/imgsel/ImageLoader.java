package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws one image of the picker's grid. The caller supplies it, so the picker needs no image
 * library of its own.
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
