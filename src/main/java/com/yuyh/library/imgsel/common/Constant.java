package com.yuyh.library.imgsel.common;

import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;

/**
 * State shared between the picker and its callers: the config of the next run, the paths chosen
 * in the last run, and the folder for the caller's temporary images.
 */
public class Constant {

    public static ImgSelConfig config;

    public static ArrayList<String> imageList = new ArrayList<>();

    public static String urlPath;
}
