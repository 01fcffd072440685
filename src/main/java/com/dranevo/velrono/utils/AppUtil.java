/*
 * Helpers for views and server results. One loads an image into an ImageView with Picasso, and
 * another checks through reflection on AppOpsManager whether notifications are allowed for this
 * app. Others size a view as percentages of screen width and test whether a ResultBean has status
 * "200", with or without a non-empty result.
 */
package com.dranevo.velrono.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dranevo.velrono.bean.ResultBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppUtil {

    //设置图片
    public static void setImage(Context context, String imgUrl, int defaultImage, ImageView src) {
        // Any exception from Picasso (an empty URL) is swallowed, and the view shows the default image.
        try {
            Picasso.with(context)
                    .load(imgUrl)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .into(src);
        } catch (Exception e) {
            src.setImageResource(defaultImage);
        }
    }

    /**
     * 判断通知栏权限是否打开
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name; any reflective
            // failure is printed and the method falls through to false.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // True only when the mode for this uid and package is MODE_ALLOWED; other modes such
            // as MODE_IGNORED or MODE_ERRORED give false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * 设置图片，文字占手机比例  例如手机1920*1080   这里是按照宽度井口比例设置长和宽的
     * 还有padding
     *
     * @param imageView
     * @param horizontalMargin 从屏幕宽度中减去的距离
     * @param imgWidth   按照宽度的百分比设置图片宽
     * @param imgHeight  按照宽度的百分比设置图片高
     * @param setPadding 内边距
     */
    public static void setWidthHeightPadding(View imageView, double horizontalMargin, double imgWidth, double imgHeight, int setPadding) {
        double widthScreen = imageView.getResources().getDisplayMetrics().widthPixels;
        // One percent of the usable width. For example, a 1080 px screen with horizontalMargin 80
        // gives 10 px, so imgWidth 50 gives 500 px.
        double divide = (widthScreen - horizontalMargin) / 100;
        // Truncated toward zero: with divide 10, imgHeight 25.5 gives 255 px.
        int fh = (int) (imgHeight * divide); //高
        int fw = (int) (imgWidth * divide); //宽
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A size that works out to 0 leaves that dimension as the layout already had it, so
        // passing 0 for imgWidth keeps the current width.
        if (fw != 0) {
            layoutParams.width = fw;
        }
        if (fh != 0) {
            layoutParams.height = fh;
        }
        // setLayoutParams, which requests a new layout, is called only when a dimension changed;
        // padding is applied in every case.
        if (fw != 0 || fh != 0) {
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setPadding(setPadding, setPadding, setPadding, setPadding);
    }



    /**
     * 判断服务器是否是正常的返回
     */
    public static boolean checkResultBean(ResultBean mresult) {
        // Null, a status other than "200" after trimming, or a result that is null or blank all
        // give false.
        if (mresult == null) {
            return false;
        } else if (!StringUtil.removeNull(mresult.status).equals("200")) {
            return false;
        } else if (StringUtil.removeNull(mresult.result).equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Same as checkResultBean but accepts an empty result, for responses where only the status
     * matters.
     */
    public static boolean checkResultBeanOnly200(ResultBean mresult) {
        if (mresult == null) {
            return false;
        } else if (!StringUtil.removeNull(mresult.status).equals("200")) {
            return false;
        }
        return true;
    }

}
