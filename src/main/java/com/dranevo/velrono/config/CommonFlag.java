/*
 * Shared string constants: a log tag plus the names ISFRIST and TokenServer.
 */
package com.dranevo.velrono.config;

public class CommonFlag {
    public static final String TAG = "velrono";
    public static final String ISFRIST = "ISFRIST";
    public static final String TokenServer = "TokenServer";//登录Token服务
}
