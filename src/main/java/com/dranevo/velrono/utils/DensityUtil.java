/*
 * Converts between dp and px using the display density, and reads the screen's width and height in
 * pixels, with getWH also returning the density, as strings.
 */
package com.dranevo.velrono.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 类描述：根据手机的分辨率从 dp 的单位 转成为px(象素)  单位转化
 */
public class DensityUtil {


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * 根据屏幕密度，依照一定比例缩放
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp is 27.5 and
        // becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 3 is 33.33, plus 0.5 gives 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    public static int[] getDimension(Context context) {
        // Index 0 holds the width and index 1 the height of the default display.
        int screen[] = new int[2];
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        screen[0] = dm.widthPixels;
        screen[1] = dm.heightPixels;
        return screen;
    }


    /**
     * 获取宽高度和密度
     */
    public static String[] getWH(Context context) {
        String[] wh = new String[3];
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        wh[0] = StringUtil.removeNull(metrics.widthPixels);
        wh[1] = StringUtil.removeNull(metrics.heightPixels);
        wh[2] = StringUtil.removeNull(metrics.density);
        return wh;
    }

}
