/*
 * Builds full image URLs by prefixing relative paths with the file URL prefix held in
 * MyApplication.ossTokenResponse. It then appends an image-processing style chosen by
 * WebImageStyle, which for big and small images also depends on the current network type.
 */
package com.dranevo.velrono.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranevo.velrono.MyApplication;

/**
 * 文件的工具类
 */

public class WebImageUtil {

    public static String getWebImgurl(String fileUrl, WebImageStyle style) {
        // Without a prefix, every path, relative or not, yields "", as does a null path.
        if (fileUrl == null || MyApplication.ossTokenResponse == null || MyApplication.ossTokenResponse.fileUrlPrefix == null || "".equals(MyApplication.ossTokenResponse.fileUrlPrefix)) {
            return "";
        }
        String webUrl = MyApplication.ossTokenResponse.fileUrlPrefix;
        // Paths of four characters or fewer, or starting with "http", are returned unchanged.
        if (fileUrl != null && fileUrl.length() > 4 && !fileUrl.startsWith("http")) {
            // Any path containing ".gif" gets the prefix with no style.
            if (fileUrl.contains(".gif")) {//此处不做是否加载原图选择
                fileUrl = webUrl + fileUrl;
            } else if (style == WebImageStyle.PortraitStyle) {
                fileUrl = webUrl + fileUrl + "?x-oss-process=style/portrait";
            } else if (style == WebImageStyle.BigStyle) {
                // For example "a/b.jpg" on wifi ends in "?x-oss-process=style/wifi-large"; with no
                // connection the type is empty, giving "style/-large".
                fileUrl = webUrl + fileUrl + "?x-oss-process=style/" + GetNetworkType() + "-large";
            } else if (style == WebImageStyle.SmallStyle) {
                fileUrl = webUrl + fileUrl + "?x-oss-process=style/" + GetNetworkType() + "-small";
            } else {
                fileUrl = webUrl + fileUrl;
            }
        }
        return fileUrl;
    }

    public enum WebImageStyle {
        BigStyle,
        SmallStyle,
        PortraitStyle,
    }

    /**
     * 根据当前网络返回 wifi 或 4g，未连接或其他网络时返回空字符串
     */
    private static String GetNetworkType() {
        String strNetworkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                strNetworkType = "4g";
            }
        }
        return strNetworkType;
    }


}
